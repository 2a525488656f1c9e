/*
 * Turns each incoming push message into a system notification built from the "title" and "message"
 * keys of its data payload. showNotification picks the screen a tap opens from the title and from
 * whether login and pwd are saved in the shared "Preferences" file, which the quit actions of the
 * activities clear. The sound is also picked from the title.
 */
package com.selrevo.app.elite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBaseMessagingService extends FirebaseMessagingService {
    /**
     * One fixed id, so each new notification replaces the one still showing instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int REQUEST_CODE=1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read, through its "message" and "title" keys.
        showNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"));
        super.onMessageReceived(remoteMessage);

    }

    private void showNotification(String message, String title) {
        NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchNotifiactionIntent=null;
        SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
        // Both keys must be present; with only one of them saved, the tap still leads to
        // LoginActivity.
        if(settings.contains("login") && settings.contains("pwd")) {

            // JournalActivity is the default target; the exact titles "Absence" and "Paiement"
            // switch it to the absence or the payment screen.
            launchNotifiactionIntent = new Intent(FireBaseMessagingService.this,JournalActivity.class);
             if (title.equals("Absence"))
                  launchNotifiactionIntent =new Intent(FireBaseMessagingService.this,AbscenceActivity.class);
             else if (title.equals("Paiement"))
                 launchNotifiactionIntent =new Intent(FireBaseMessagingService.this,ReglementActivity.class);


        }
        else{

            launchNotifiactionIntent = new Intent(FireBaseMessagingService.this,LoginActivity.class);
        }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, launchNotifiactionIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(FireBaseMessagingService.this);

        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("CAMPUS : "+title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentTitle(title);

        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);

        builder.setAutoCancel(true);
        // Only the exact title "Anniversaire" gets the birthday sound; every other title uses the
        // raw notification sound.
        if (title.equals("Anniversaire"))
        builder.setSound(Uri.parse("android.resource://com.selrevo.app.elite/" + R.raw.anniversaire));
        else
            builder.setSound(Uri.parse("android.resource://com.selrevo.app.elite/" + R.raw.notification));
        // The accent colour is set only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#fe9b00"));
        }
        mNotification.notify(NOTIFICATION_ID, builder.build());
    }

}
