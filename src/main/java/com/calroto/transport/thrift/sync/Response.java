package com.calroto.transport.thrift.sync;

import java.util.Set;

/**
 * The body of every sync reply and push: an error, or what the request asked for.
 */
public class Response {
    public Error error;
    public Event event;
    public Stream stream;
    public Set<Stream> streams;
    public StreamMetadata streamMetadata;
    public Set<Content> contents;

    public Set<Content> getContents() {
        return contents;
    }
}
