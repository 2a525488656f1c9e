/*
 * Checks under Robolectric that the app's launcher intent targets AccueilActivity. It then clicks
 * each home button in turn and checks that the started intent names the matching screen. Each
 * target is also built and set up with that intent, so a screen that crashes in its lifecycle
 * fails the test.
 */
package com.selrevo.app.elite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccueilActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensEveryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AccueilActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(AccueilActivity.class, launch).setup().get();

        // Parallel arrays: button i must open screen i, so both must change together.
        int[] buttons = {R.id.btnJournal, R.id.btnAbsences, R.id.btnEmploi, R.id.btnReglement,
                R.id.btnCalendrier, R.id.btnVie, R.id.btnConnexion};
        Class<?>[] screens = {JournalActivity.class, AbscenceActivity.class, EmploiActivity.class,
                ReglementActivity.class, CalendrierActivity.class, EventActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Reading the next started intent consumes it, so each click's intent is taken before
            // the next click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity((Class<Activity>) screens[i], next).setup();
        }
    }
}
