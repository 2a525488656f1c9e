/*
 * Runs each screen that loads from the web service under Robolectric, against the local service
 * started once per class, with a logged-in trainee's three keys put in Preferences before every
 * test. Most tests build a screen and wait with until for its list to fill. Through loaded, they
 * then pull to refresh once, checking that the list view never sees an adapter count it was not
 * told about. Rows are then rendered straight from the adapter, and their text and colours are
 * compared with the service's replies. The last tests follow a tapped item to its detail screen
 * and check that a refreshed Firebase token reaches the service's token list.
 */
package com.selrevo.app.elite;

import static com.selrevo.app.elite.StandIn.refreshUnposted;
import static com.selrevo.app.elite.StandIn.snackbar;
import static com.selrevo.app.elite.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens that load from the web service, run against the stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {
    /**
     * Set again before each test; a test that needs to be logged out clears it itself.
     */
    private SharedPreferences prefs;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @Before
    public void loggedIn() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // The screens read these keys for their requests; failedRequestShowsTheSnackbar clears
        // them to make the request fail.
        prefs.edit().putString("login", "amina").putString("pwd", "amina2026").putString("numstag", "1001").commit();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the rows, then pulls to reload them: the list view is told of each change. */
    private static ListAdapter loaded(Activity screen, int list, final int rows) throws Exception {
        final ListView lv = (ListView) screen.findViewById(list);
        // The first wait is for the initial load to reach the expected row count.
        until(() -> lv.getAdapter().getCount() == rows);
        // During the reload, the ListView's own count must equal the adapter's at each check. A
        // mismatch means the adapter's data changed without a notification, which a real ListView
        // reports with an IllegalStateException at its next layout.
        refreshUnposted((SwipeRefreshLayout) lv.getParent(), () -> assertEquals(lv.getCount(), lv.getAdapter().getCount()));
        // The reload must end with the same count, so a refresh that appends instead of replacing
        // fails here; for example, 3 rows appended again would give 6.
        until(() -> lv.getAdapter().getCount() == rows);
        assertEquals(rows, lv.getAdapter().getCount());
        return lv.getAdapter();
    }

    private static View row(ListAdapter adapter, int position) {
        // There is no recycled view and no parent, so every call inflates a fresh row.
        return adapter.getView(position, null, null);
    }

    private LoginActivity login(String login, String pwd) {
        // A fresh screen for each attempt, so each Snackbar is read from its own activity.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtLogin)).setText(login);
        ((EditText) screen.findViewById(R.id.txtPwd)).setText(pwd);
        screen.findViewById(R.id.btnConnexion).performClick();
        return screen;
    }

    @Test
    public void loginStoresTheTraineeOrRefusesThePair() throws Exception {
        // Starts logged out so the refused pair can be shown to store nothing.
        prefs.edit().clear().commit();
        final LoginActivity empty = login("karim", "");
        until(() -> snackbar(empty) != null);
        assertEquals("Veuillez saisir votre login et votre mot de passe.", snackbar(empty));
        // The blank password was rejected before any task started, so no progress dialog was ever
        // created.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password reaches the service and is refused, leaving the preferences empty.
        final LoginActivity refused = login("karim", "k@rim");
        until(() -> snackbar(refused) != null);
        assertEquals("Login ou mot de passe incorrect.", snackbar(refused));
        assertTrue(prefs.getAll().isEmpty());

        // The accepted password contains & and @, so this also covers URL-encoding; sent raw, the
        // & would split the form body.
        final LoginActivity accepted = login("karim", "k@rim&co");
        // Waiting on numstag is enough, since the single commit stores it together with login and
        // pwd.
        until(() -> prefs.contains("numstag"));
        assertEquals("1002", prefs.getString("numstag", null));
        assertEquals("karim", prefs.getString("login", null));
        assertEquals("k@rim&co", prefs.getString("pwd", null));
        assertEquals(AccueilActivity.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void journalListsTheTraineesNotifications() throws Exception {
        // The journal lists three notifications. The first row's day and date fields show separate
        // parts of its dt.
        ListAdapter journal = loaded(Robolectric.buildActivity(JournalActivity.class).setup().get(), R.id.notifList, 3);
        View first = row(journal, 0);
        assertEquals("Absence", text(first, R.id.notifTitle));
        assertEquals("10", text(first, R.id.notifDay));
        assertEquals("2026-12", text(first, R.id.notifDate));
        assertEquals("Paiement", text(row(journal, 1), R.id.notifTitle));
    }

    @Test
    public void failedRequestShowsTheSnackbar() throws Exception {
        // With no stored keys the request fails, and the screen shows its empty-data Snackbar
        // instead of rows.
        prefs.edit().clear().commit();
        final Activity journal = Robolectric.buildActivity(JournalActivity.class).setup().get();
        until(() -> snackbar(journal) != null);
        assertTrue(snackbar(journal).startsWith("Aucune donnée à afficher."));
    }

    @Test
    public void absencesColourNbByNbabs() throws Exception {
        // Four modules: the first row's count is red and the second's is green, and the third
        // row's absNbA shows 0.
        ListAdapter absences = loaded(Robolectric.buildActivity(AbscenceActivity.class).setup().get(), R.id.listAbs, 4);
        View atMost = row(absences, 0);
        assertEquals("Algorithmique", text(atMost, R.id.absModule));
        assertEquals(Color.RED, ((TextView) atMost.findViewById(R.id.absNb)).getCurrentTextColor());
        assertEquals(Color.parseColor("#33cc33"), ((TextView) row(absences, 1).findViewById(R.id.absNb)).getCurrentTextColor());
        assertEquals("0", text(row(absences, 2), R.id.absNbA));
    }

    @Test
    public void timetableGroupsSessionsByDay() throws Exception {
        EmploiActivity screen = Robolectric.buildActivity(EmploiActivity.class).setup().get();
        // expListView and swE are read straight off EmploiActivity, so they must stay visible to
        // this package.
        final ExpandableListAdapter days = screen.expListView.getExpandableListAdapter();
        // Waits until the first day has its two sessions.
        until(() -> days.getChildrenCount(0) == 2);
        screen.expListView.expandGroup(0);
        // With group 0 open, the list has 6 day headers plus that day's sessions, for example 6 +
        // 2 = 8 rows. This must hold both before and after the reload's background work.
        refreshUnposted(screen.swE, () -> assertEquals(6 + days.getChildrenCount(0), screen.expListView.getCount()));
        until(() -> days.getChildrenCount(0) == 2);
        // Sessions per day in group order, seven in all across the six days.
        int[] sessions = {2, 1, 1, 1, 1, 1};
        for (int day = 0; day < sessions.length; day++) {
            assertEquals(sessions[day], days.getChildrenCount(day));
        }
        // Group 1 is Mardi, and its only session is given in Labo 2.
        assertEquals("Mardi", text(days.getGroupView(1, true, null, null), R.id.seanceJour));
        View session = days.getChildView(1, 0, true, null, null);
        assertEquals("Bases de données", text(session, R.id.seanceMatiere));
        assertEquals("Labo 2", text(session, R.id.seanceSalle));
    }

    @Test
    public void paymentsPastTheTenthMonthGoToTheSecondTab() throws Exception {
        Activity screen = Robolectric.buildActivity(ReglementActivity.class).setup().get();
        // The first tab holds ten payments and the second two, twelve in all.
        ListAdapter first = loaded(screen, R.id.lisReg1, 10);
        ListAdapter second = loaded(screen, R.id.lisReg2, 2);
        // Row 3 still owes money, so its remaining amount is 150.0 and shown in red.
        View owing = row(first, 3);
        assertEquals("Décembre 2026", text(owing, R.id.regMois));
        assertEquals("150.0", text(owing, R.id.regRest));
        assertEquals(Color.RED, ((TextView) owing.findViewById(R.id.regRest)).getCurrentTextColor());
        // The second tab's first row is paid, so its remaining amount is green.
        View paid = row(second, 0);
        assertEquals("Juillet 2027", text(paid, R.id.regMois));
        assertEquals(Color.parseColor("#33cc33"), ((TextView) paid.findViewById(R.id.regRest)).getCurrentTextColor());
    }

    @Test
    public void calendarShowsADashWithoutEnd() throws Exception {
        // Row 0 shows its end date as received; row 2 has no end and shows a dash.
        ListAdapter calendar = loaded(Robolectric.buildActivity(CalendrierActivity.class).setup().get(), R.id.calendrierList, 4);
        assertEquals("2027-01-03", text(row(calendar, 0), R.id.txtFin));
        assertEquals("Fête de la révolution", text(row(calendar, 2), R.id.txtOccasion));
        assertEquals("-", text(row(calendar, 2), R.id.txtFin));
    }

    @Test
    public void campusLifeFillsItsThreeTabs() throws Exception {
        // Events, formations and actus each have their own list, and each is loaded and refreshed
        // separately through loaded.
        Activity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        assertEquals("Journée portes ouvertes", text(row(loaded(screen, R.id.eventList, 2), 0), R.id.eventTitre));
        assertEquals("Atelier CV", text(row(loaded(screen, R.id.formList, 2), 1), R.id.eventTitre));
        // The actu row's date is checked too, since actus take it from another JSON key.
        View actu = row(loaded(screen, R.id.actutList, 2), 0);
        assertEquals("Nouvelle salle informatique", text(actu, R.id.eventTitre));
        assertEquals("2026-12-02", text(actu, R.id.eventDate));
    }

    @Test
    public void tappedRowOpensItsDetailWithTheImageOfItsTab() throws Exception {
        Activity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        // Parallel arrays by index: row 1 of the actu list and row 0 of the formation list are
        // tapped.
        int[] lists = {R.id.actutList, R.id.formList};
        String[] titles = {"Résultats du concours", "Excel avancé"};
        int[] widths = {200, 160};
        for (int i = 0; i < lists.length; i++) {
            final ListView lv = (ListView) screen.findViewById(lists[i]);
            until(() -> lv.getAdapter().getCount() == 2);
            int position = 1 - i;
            // No child view is passed; only the position and id reach the item click listener.
            lv.performItemClick(null, position, position);
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(DetailActuActivity.class.getName(), detail.getComponent().getClassName());
            // The detail screen is built from the very intent the tap started.
            Activity shown = Robolectric.buildActivity(DetailActuActivity.class, detail).setup().get();
            final ImageView image = (ImageView) shown.findViewById(R.id.imgActu);
            // The image is set later, so the test waits until a drawable appears.
            until(() -> image.getDrawable() != null);
            assertEquals(titles[i], ((TextView) shown.findViewById(R.id.titleActu)).getText().toString());
            assertTrue(((TextView) shown.findViewById(R.id.DescActu)).getText().length() > 0);
            // Widths 200 and 160 differ, so a matching bitmap width shows that each tab's detail
            // loaded its own image.
            assertEquals(widths[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void refreshedTokenIsRegistered() throws Exception {
        // Calls onTokenRefresh directly, as Firebase would on a new token.
        Robolectric.setupService(FireBaseToken.class).onTokenRefresh();
        // The same token, because getInstance always returns one shared instance.
        String token = FirebaseInstanceId.getInstance().getToken();
        BufferedReader tokens = new BufferedReader(new InputStreamReader(new URL("https://api.campus.example/notification.php").openStream()));
        // The service's token list is read back, and its first line must hold a JSON Token entry
        // with this value.
        assertTrue(tokens.readLine().contains("\"Token\":\"" + token + "\""));
    }
}
