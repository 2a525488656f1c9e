/*
 * Stand-in for Firebase's FirebaseMessagingService: Firebase is served by no registry reachable
 * here. A plain service; the host hands each incoming message to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bare service; onMessageReceived does nothing unless overridden.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
