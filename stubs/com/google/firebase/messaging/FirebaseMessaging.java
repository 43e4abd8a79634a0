// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): getToken()
// returns an already-completed task holding this install's token: a random UUID made on first use
// and kept in the SharedPreferences file "firebase_messaging_standin" of the running Application
// (found through android.app.ActivityThread.currentApplication(), which also works under
// Robolectric). Without an Application the token lives in memory for the process. No network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    static final String PREFS_NAME = "firebase_messaging_standin";
    static final String KEY_TOKEN = "token";

    private static FirebaseMessaging instance;

    private String memoryToken;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public synchronized Task<String> getToken() {
        Context context = currentApplication();
        if (context == null) {
            if (memoryToken == null) memoryToken = UUID.randomUUID().toString();
            return Tasks.forResult(memoryToken);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return Tasks.forResult(token);
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
