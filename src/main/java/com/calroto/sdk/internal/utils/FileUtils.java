package com.calroto.sdk.internal.utils;

import java.io.File;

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
}
