/*
 * Validates and stores one pushed event record. validate defaults a missing client sequence to 0
 * and rejects a record with no sequence. execute saves and then processes the record inside one
 * transaction. onError reports a failure to sync listeners as a single undefined sync failure.
 */
package com.calroto.sdk.internal;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.utils.ExecutorValidator;
import com.calroto.transport.client.EventRecord;

import java.util.Arrays;

class PushEventCallback implements ExecutorValidator.ValidatorCallback<Void> {

    final LayerClientImpl client;
    final EventRecord record;

    PushEventCallback(LayerClientImpl client, EventRecord record) {
        this.client = client;
        this.record = record;
    }

    @Override
    public void validate() {
        if (!record.hasClientSeq()) {
            record.setClientSeq(0);
        }
        if (!record.hasSeq()) {
            throw new IllegalArgumentException("Push event with no seq encountered");
        }
    }

    @Override
    public void execute(Void aVoid) {
        LayerSession session = client.getSession();
        // With no session or no persistence, the record is silently dropped.
        if (session == null) {
            return;
        }

        SyncPersistence syncPersistence = session.getSyncPersistence();
        if (syncPersistence == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            // If beginTransaction throws, db stays null and the finally block passes null to
            // endTransaction.
            db = syncPersistence.beginTransaction();
            // Events for streams that are not known locally are dropped
            if (syncPersistence.findStream(record.getStreamId()) == null) {
                return;
            }
            syncPersistence.saveEvent(db, record);
            syncPersistence.processEvent(db, record);
            // Reached only after both save and process succeed; the early return and any exception
            // skip it before endTransaction runs.
            db.setTransactionSuccessful();
        } finally {
            syncPersistence.endTransaction(db);
        }
    }

    @Override
    public void onError(Void aVoid, Throwable throwable) {
        // Wraps the throwable in a one-element list, using its message as the text.
        client.notifySyncError(Arrays.asList(new LayerException[]{new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, throwable.getMessage(), throwable)}));
    }
}
