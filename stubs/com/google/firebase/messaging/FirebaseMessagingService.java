// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService): a
// plain android.app.Service whose onMessageReceived and onNewToken subclasses override. Nothing
// arrives from Google; a host or test delivers a push either by calling onMessageReceived(...)
// directly or by starting the service with an Intent of action MESSAGING_EVENT (its extras become
// the RemoteMessage, see RemoteMessage(Bundle)) or action NEW_TOKEN with a "token" extra. Delivery
// runs on the thread that calls onStartCommand (the main thread), not a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    /** Called for each push message delivered to this service. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when this install gets a new token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_NEW_TOKEN.equals(action)) {
                String token = intent.getStringExtra(EXTRA_TOKEN);
                if (token != null) onNewToken(token);
            } else if (ACTION_MESSAGING_EVENT.equals(action)) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
