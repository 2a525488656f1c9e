/*
 * Drives two flows against the shared Preferences file. The first passes Firebase data messages to
 * FireBaseMessagingService and checks the notification with id 1: its text, the screen its tap
 * intent opens and its raw sound resource. The second fills the three keys, builds each menu
 * screen, then clicks quit and the up item.
 */
package com.selrevo.app.elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndQuitTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

    @Test
    public void dataMessageNotifiesAndItsTapOpensAScreenByTitle() {
        // Four parallel cases read by index. Without a login, even an Absence message opens
        // LoginActivity. With one, the title picks the screen, and Anniversaire opens
        // JournalActivity with the anniversaire sound instead of notification.
        boolean[] loggedIn = {false, true, true, true};
        String[] titles = {"Absence", "Absence", "Paiement", "Anniversaire"};
        Class<?>[] opens = {LoginActivity.class, AbscenceActivity.class, ReglementActivity.class, JournalActivity.class};
        String[] sounds = {"notification", "notification", "notification", "anniversaire"};
        for (int i = 0; i < titles.length; i++) {
            // Cleared every round so the previous case's login cannot leak into the logged-out
            // case.
            prefs.edit().clear().commit();
            if (loggedIn[i]) {
                prefs.edit().putString("login", "amina").putString("pwd", "amina2026").commit();
            }
            Map<String, String> data = new HashMap<>();
            data.put("title", titles[i]);
            data.put("message", "Message " + i);
            // The message carries only a data map, which is handed straight to onMessageReceived.
            Robolectric.setupService(FireBaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

            // Every case reads id 1, so each new message must replace the last one's notification.
            Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
            assertEquals("Message " + i, shadowOf(shown).getContentText().toString());
            assertEquals(opens[i].getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            // The last segment of the sound URI is a resource id, turned back into its name for
            // the comparison.
            int sound = Integer.parseInt(shown.sound.getLastPathSegment());
            assertEquals("com.selrevo.app.elite:raw/" + sounds[i], app.getResources().getResourceName(sound));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quitClearsThePreferencesAndOpensHomeAndUpGoesBack() {
        Class<?>[] screens = {JournalActivity.class, AbscenceActivity.class, EmploiActivity.class,
                ReglementActivity.class, CalendrierActivity.class};
        for (Class<?> screen : screens) {
            // Refilled on every loop because quit empties the preferences.
            prefs.edit().putString("login", "amina").putString("pwd", "amina2026").putString("numstag", "1001").commit();
            Activity shown = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            Menu menu = new RoboMenu(shown);
            shown.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(R.id.quit));

            shadowOf(shown).clickMenuItem(R.id.quit);
            assertTrue(prefs.getAll().isEmpty());
            assertEquals(AccueilActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
            // The up item, android.R.id.home, must finish the screen.
            shadowOf(shown).clickMenuItem(android.R.id.home);
            assertTrue(shown.isFinishing());
        }
    }
}
