// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push
// message with a data map and an optional notification (title, body). Build one from a Bundle (as
// the real class does: "gcm.n.title"/"gcm.n.body" form the notification, other non-reserved
// String extras form the data) or with RemoteMessage.Builder, whose setNotification is a
// stand-in-only helper for tests.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new LinkedHashMap<>();
        String title = null;
        String body = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) continue;
                if (key.equals("gcm.n.title") || key.equals("gcm.notification.title")) {
                    title = (String) value;
                } else if (key.equals("gcm.n.body") || key.equals("gcm.notification.body")) {
                    body = (String) value;
                } else if (!isReserved(key)) {
                    map.put(key, (String) value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(map);
        this.notification = (title != null || body != null) ? new Notification(title, body) : null;
    }

    private RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notification;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    /** The data payload (empty when the message has none). */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Map<String, String> data = new LinkedHashMap<>();
        private Notification notification;

        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /** Stand-in only: attach a notification payload. */
        public Builder setNotification(String title, String body) {
            this.notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data, notification);
        }
    }
}
