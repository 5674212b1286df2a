// Stand-in for Firebase Cloud Messaging's message: the data pairs of a delivered intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Keeps every String extra; Firebase's RemoteMessage drops reserved keys such as from and
     * google.-prefixed ones.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public static class Notification {
        private final Bundle extras;

        Notification(Bundle extras) {
            this.extras = extras;
        }

        public String getTitle() {
            return extras.getString("title");
        }

        public String getBody() {
            return extras.getString("message");
        }
    }
}
