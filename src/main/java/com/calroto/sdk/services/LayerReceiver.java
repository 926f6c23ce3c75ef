package com.calroto.sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;

import java.util.UUID;

/**
 * The SDK's receiver of device messages: the chat server's push of a message goes on to the app as
 * com.calroto.sdk.PUSH, in the app's category, with its text and its conversation's id. Also the
 * network state as the platform reports it.
 */
public final class LayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String streamId = intent.getStringExtra("layer-stream-id");
        // Other device messages are the app's own.
        if (streamId != null) {
            context.sendBroadcast(new Intent("com.calroto.sdk.PUSH").setPackage(context.getPackageName())
                    .addCategory(context.getPackageName())
                    .putExtra("layer-push-message", intent.getStringExtra("layer-push-message"))
                    .putExtra("layer-conversation-id", ConversationImpl.idOf(UUID.fromString(streamId))));
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
