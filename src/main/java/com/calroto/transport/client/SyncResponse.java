/*
 * Holds a result built by one of two static factories. fromSyncResponse fills the error details,
 * event, stream, stream list, stream metadata and contents from a sync Response.
 * fromPolicyResponse fills only the error details and timestamps from a policy Response. Fields a
 * factory does not set stay null, and there are no setters.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncResponse {
    private ErrorDetails syncState;
    private EventRecord event;
    private StreamRecord stream;
    private List<StreamRecord> streams;
    private StreamMetadata streamMetadata;
    private Map<String, Date> timestamps;
    private Set<Content> contents;

    public SyncResponse() {
    }

    public ErrorDetails getSyncState() {
        return this.syncState;
    }

    public EventRecord getEvent() {
        return this.event;
    }

    public StreamRecord getStream() {
        return this.stream;
    }

    public List<StreamRecord> getStreams() {
        return this.streams;
    }

    public StreamMetadata getStreamMetadata() {
        return this.streamMetadata;
    }

    public Map<String, Date> getTimestamps() {
        return this.timestamps;
    }

    public Set<Content> getContents() {
        return this.contents;
    }

    public static SyncResponse fromSyncResponse(Response protocolResponse) {
        SyncResponse response = new SyncResponse();
        // Unlike the policy factory, this makes no null check; the error field goes to
        // ErrorDetails.fromSyncError as it is.
        response.syncState = ErrorDetails.fromSyncError(protocolResponse.error);
        response.event = protocolResponse.event == null?null:new EventRecord(protocolResponse.event);
        response.stream = protocolResponse.stream == null?null:new StreamRecord(protocolResponse.stream);
        List<StreamRecord> streams = null;
        // A null stream set leaves streams null, while an empty set gives an empty list; entries
        // are wrapped in StreamRecord in the set's iteration order.
        if(protocolResponse.streams != null) {
            Set<Stream> protocolStreams = protocolResponse.streams;
            streams = new ArrayList<>();
            for (Stream s : protocolStreams) {
                streams.add(new StreamRecord(s));
            }
        }

        response.streams = streams;
        response.streamMetadata = protocolResponse.streamMetadata;
        response.contents = protocolResponse.getContents();
        return response;
    }

    public static SyncResponse fromPolicyResponse(com.calroto.transport.thrift.policy.Response protocolResponse) {
        SyncResponse response = new SyncResponse();
        // A null policy error gives a null syncState without calling fromPolicyError.
        response.syncState = protocolResponse.error == null?null:ErrorDetails.fromPolicyError(protocolResponse.error);
        Map<String, Date> timestamps = null;
        if(protocolResponse.getTimestamps() != null) {
            Map<String, Long> longTimestamps = protocolResponse.getTimestamps();
            timestamps = new HashMap<>();
            for (String key : longTimestamps.keySet()) {
                // Each value is read as milliseconds by new Date; a null value in the map throws
                // NullPointerException at longValue.
                timestamps.put(key, new Date(longTimestamps.get(key).longValue()));
            }
        }

        response.timestamps = timestamps;
        return response;
    }
}
