/*
 * Turns a messaging push broadcast into a notification that opens the splash screen for its
 * conversation, dropping cached session lists first; boot broadcasts are ignored.
 */
package com.pelvofen.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvofen.AppUtils;
import com.pelvofen.SplashActivity_;
import com.pelvofen.tutoring.model.TutoringSessionList;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

public class PushReceiver extends BroadcastReceiver {
    public PushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Every action other than boot completion is treated as a push.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            String pushMessage = intent.getStringExtra("layer-push-message");
            Uri conversationId = intent.getParcelableExtra("layer-conversation-id");

            Intent notifIntent = new Intent(context, SplashActivity_.class);
            // The splash activity receives the conversation URI under the same extra key.
            notifIntent.putExtra("layer-conversation-id", conversationId);

            // Drop the cached session lists so they are reloaded
            SpiceManager spiceManager = new SpiceManager(
                    Jackson2GoogleHttpClientSpiceService.class);
            spiceManager.a(context);
            spiceManager.a(TutoringSessionList.class, "BY_OWNER");
            spiceManager.a(TutoringSessionList.class, "BY_TUTOR");
            spiceManager.a();

            // The notification id is the conversation URI's hash, so every push for one
            // conversation passes the same id.
            AppUtils.showNotification(context, pushMessage, notifIntent, conversationId.hashCode());
        }
    }
}
