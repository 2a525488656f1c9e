/*
 * Stand-in for Firebase's FirebaseInstanceId: Firebase is served by no registry reachable here.
 * It holds one token for this app instance, made at random when it is first asked for.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Always a local random UUID here; Firebase's may return null.
     */
    public String getToken() {
        return token;
    }
}
