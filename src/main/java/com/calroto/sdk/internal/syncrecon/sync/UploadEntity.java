/*
 * Streams a file to an HTTP request from a byte offset on, so a partly sent upload can go on where
 * it stopped. Each getContent opens a new stream and skips to the offset, which lets the entity
 * report itself repeatable. writeTo copies that stream out and then closes it.
 */
package com.calroto.sdk.internal.syncrecon.sync;

import com.calroto.sdk.internal.utils.FileUtils;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The body of a content upload: a file's bytes from an offset on, so an upload can resume.
 */
public class UploadEntity extends AbstractHttpEntity {
    private final File file;
    private final long offset;

    public UploadEntity(File file, long offset, String contentType) {
        this.file = file;
        this.offset = offset;
        setContentType(contentType);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // For a 1000-byte file and offset 400, the length is 600.
        return file.length() - offset;
    }

    @Override
    public InputStream getContent() throws IOException {
        InputStream in = new FileInputStream(file);
        long skipped = 0;
        // skip may move fewer bytes than asked, so it is repeated until the offset is reached.
        while (skipped < offset) {
            skipped += in.skip(offset - skipped);
        }
        return in;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = getContent();
        try {
            FileUtils.copy(in, out);
        } finally {
            in.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
