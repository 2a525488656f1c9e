/*
 * Stand-in for Firebase's RemoteMessage: Firebase is served by no registry reachable here. It
 * carries a message's data payload, made by the host from the data it received.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * getData returns the map given to the constructor.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
