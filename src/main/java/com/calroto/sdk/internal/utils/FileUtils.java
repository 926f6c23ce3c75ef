package com.calroto.sdk.internal.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes what a folder holds, folders within included; true when all of it went. */
    public static boolean deleteContents(File folder) {
        File[] files = folder.listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteContents(file);
                }
                deleted &= file.delete();
            }
        }
        return deleted;
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    /** Writes what is left of the stream to the other; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
