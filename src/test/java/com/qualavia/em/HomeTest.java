/*
 * Robolectric tests that sign in against the stub server and drive Home. They cover switching
 * bottom tabs, the e-learning list with its three status filters and its refresh, opening a course
 * in the web player and coming back, and push messages. Each test starts its own server. Tests
 * change what the app fetches next by editing the server's JSON store in place. They poll with
 * AppDriver.runUntil wherever the app answers asynchronously. courses() blocks until Home's
 * container holds the e-learning list and returns that fragment, which the other helpers and tests
 * build on.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualavia.em.application.EmFireBaseMessagingService;
import com.qualavia.em.ui.elearning.ELearningActivity;
import com.qualavia.em.ui.main.ELearningListFragment;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.main.MoreFragment;
import com.qualavia.em.ui.main.ProfessionProfileFragment;
import com.qualavia.em.ui.qrcode.QRCodeFragment;
import com.qualavia.em.ui.scan.ScanDescriptionFragment;
import com.qualavia.em.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Routes;
import stubserver.StubServer;

/** Jobs 8, 9, 10 and 19: Home's tabs, the e-learning list, a course in the player, push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Finds the seeded user's record in the store by e-mail. The tests edit the returned object in
     * place and expect the server's later answers to change with it.
     */
    private static JsonObject ana(StubServer server) {
        return Routes.find(server.store(), "email", "ana.diaz@example.test");
    }

    /**
     * Whatever fragment currently sits in Home's container, or null when the container is empty.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ELearningListFragment courses(HomeActivity home) {
        // Polls because the fragment appears only after Home's transaction runs. The cast below is
        // reached only once the check has passed.
        AppDriver.runUntil("the e-learning tab", () -> shown(home) instanceof ELearningListFragment);
        return (ELearningListFragment) shown(home);
    }

    @Test
    public void eachTabShowsItsScreenUnderItsTitle() throws Exception {
        AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        courses(home);
        // The three arrays are read in step: index i gives a menu item, the fragment class it must
        // show, and its title. The order ends back on e-learning.
        int[] items = {R.id.navigation_profile, R.id.navigation_qrcode, R.id.navigation_scan, R.id.navigation_more, R.id.navigation_elearning};
        Class<?>[] screens = {ProfessionProfileFragment.class, QRCodeFragment.class, ScanDescriptionFragment.class, MoreFragment.class, ELearningListFragment.class};
        int[] titles = {R.string.title_profile, R.string.title_qrcode, R.string.title_scan, R.string.title_more, R.string.title_elearning};
        for (int i = 0; i < items.length; i++) {
            Class<?> screen = screens[i];
            tabs.setSelectedItemId(items[i]);
            // Requiring isResumed as well as the class makes each step wait until the new fragment
            // is fully started, not just added.
            AppDriver.runUntil(screen.getSimpleName(), () -> screen.isInstance(shown(home)) && shown(home).isResumed());
            assertEquals(home.getString(titles[i]), tabs.getMenu().findItem(items[i]).getTitle().toString());
        }
    }

    @Test
    public void theCoursesAreFiledByStatusUnderTheFiltersAndRefreshed() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        ELearningListFragment fragment = courses(home);
        TextView enrolled = home.findViewById(R.id.tab_active);
        TextView succeeded = home.findViewById(R.id.tab_all);
        TextView expired = home.findViewById(R.id.tab_completed);
        TextView selector = home.findViewById(R.id.tab_selector);
        RecyclerView list = home.findViewById(R.id.e_learning_recycler_view);
        // The counts come back from the server asynchronously, so only the first label is polled.
        // The other filter labels are asserted straight after, as filled by the same load.
        AppDriver.runUntil("the courses", () -> "Enrolled (3)".equals(enrolled.getText().toString()));
        assertEquals("Succeeded (1)", succeeded.getText().toString());
        assertEquals("Expired (2)", expired.getText().toString());
        // The selector repeats the chosen filter's label; Enrolled is selected at the start.
        assertEquals("Enrolled (3)", selector.getText().toString());
        assertEquals("My courses", ((TextView) home.findViewById(R.id.e_learning_header_text)).getText().toString());

        // Created, ongoing and ongoing_failed are enrolled, the nearest deadline first.
        assertEquals(3, list.getAdapter().getItemCount());
        // A row's texts come in view order: status, title, deadline, progress label, tries left,
        // duration and Details. Row 0 expires in Feb 2027 and row 1 in Mar 2027, which is the
        // nearest-first order under test.
        assertEquals(List.of("In progress", "Ladder safety", "Expires on Feb 28, 2027", "Progress", "1 try left", "20 min", "Details"), AppDriver.row(list, 0));
        assertEquals(List.of("New", "Working at heights", "Expires on Mar 31, 2027", "Progress", "3 tries left", "1 h", "Details"), AppDriver.row(list, 1));
        assertEquals("In progress", AppDriver.row(list, 2).get(0));

        // Note that tab_all is the Succeeded filter and tab_completed the Expired one. A click
        // moves the selector by re-anchoring its startToStart constraint to that filter, and swaps
        // the list's content.
        succeeded.performClick();
        assertEquals("Succeeded (1)", selector.getText().toString());
        assertEquals(R.id.tab_all, ((ConstraintLayout.LayoutParams) selector.getLayoutParams()).startToStart);
        assertEquals(List.of("Succeeded", "Fire extinguishers", "Completed on Oct 2, 2026", "Details"), AppDriver.row(list, 0));

        // Expired and failed are filed under expired.
        expired.performClick();
        assertEquals(R.id.tab_completed, ((ConstraintLayout.LayoutParams) selector.getLayoutParams()).startToStart);
        // Two courses are filed here, with the failed one listed before the expired one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("Failed", "First aid", "Completed on May 12, 2026", "Details"), AppDriver.row(list, 0));
        assertEquals(List.of("Expired", "Confined spaces", "Expired on Jan 31, 2026", "Details"), AppDriver.row(list, 1));
        assertEquals("My courses", ((TextView) home.findViewById(R.id.e_learning_header_text)).getText().toString());

        // Pull-to-refresh asks the server again; an empty enrolled list shows its message.
        enrolled.performClick();
        // Dropping the three course ids that made up the enrolled filter takes its count from 3 to
        // 0 on the next load.
        JsonArray ids = ana(server).getAsJsonArray("course_ids");
        ids.remove(new com.google.gson.JsonPrimitive(101));
        ids.remove(new com.google.gson.JsonPrimitive(102));
        ids.remove(new com.google.gson.JsonPrimitive(107));
        // Calls the fragment's refresh listener directly instead of simulating a swipe gesture.
        fragment.getRefreshListener().onRefresh();
        AppDriver.runUntil("the refreshed courses", () -> "Enrolled (0)".equals(enrolled.getText().toString()));
        // isShown is true only when the view and all its ancestors are visible, so this proves the
        // empty message actually displays.
        assertTrue(home.findViewById(R.id.no_courses_message).isShown());
    }

    @Test
    public void aCourseOpensInThePlayerSignedInAndTheListReloadsOnReturn() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        courses(home);
        RecyclerView list = home.findViewById(R.id.e_learning_recycler_view);
        // RecyclerView creates view holders only after a layout pass, so the first card is awaited
        // before it is tapped.
        AppDriver.runUntil("the course cards", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap must start the player. The captured intent is both opened below and later used
        // as the request key for the result.
        Intent open = AppDriver.awaitStarted(home);
        assertEquals(ELearningActivity.class.getName(), open.getComponent().getClassName());

        Activity player = AppDriver.open(open);
        WebView web = player.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL and extra headers instead of loading
        // anything. The test therefore replays the request itself through fetch.
        String url = shadowOf(web).getLastLoadedUrl();
        String authorization = shadowOf(web).getLastAdditionalHttpHeaders().get("AUTHORIZATION");
        // Course 107 is the first card, the same course the fetched page below must title Ladder
        // safety.
        assertEquals("http://localhost:8089/elearning/courses/107", url);
        assertTrue(authorization.startsWith("Token token="));
        // The page the web view loads with that header; without it, or for another's course, the server refuses.
        assertTrue(fetch(url, authorization).contains("Ladder safety"));
        assertEquals("401", fetch(url, null));
        assertEquals("403", fetch("http://localhost:8089/elearning/courses/106", authorization));

        // Marks the seventh stored course as succeeded while the player is open. After the reload,
        // the Succeeded count must rise from 1 to 2.
        server.store().getAsJsonArray("courses").get(6).getAsJsonObject().addProperty("status", "succeeded");
        // Back: Android's onBackPressed finishes the activity (Robolectric's shadow of it skips the activity's finish).
        player.finish();
        Intent result = AppDriver.awaitFinished(player);
        // The player must report COURSE_RETURN in the intent it finished with.
        assertTrue(result.getBooleanExtra("COURSE_RETURN", false));
        // Hands that intent to Home with RESULT_OK, as the answer to the request that started the
        // player.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, result);
        TextView succeeded = home.findViewById(R.id.tab_all);
        // Polled, because reloading asks the server again.
        AppDriver.runUntil("the reloaded list", () -> "Succeeded (2)".equals(succeeded.getText().toString()));
    }

    /** The page's body, or its status when the server refuses it. */
    private static String fetch(String url, String authorization) throws Exception {
        // getResponseCode sends the request, so the header must be set before it. Any status other
        // than 200 comes back as text, such as "401". Only a 200 body is read, decoded as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A null authorization sends no header at all, which is how the 401 case is produced.
        if (authorization != null) {
            connection.setRequestProperty("AUTHORIZATION", authorization);
        }
        if (connection.getResponseCode() != 200) {
            return String.valueOf(connection.getResponseCode());
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void pushSendsTheNewTokenAndShowsTheMessages() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver.signIn();
        // setupService creates the service and runs its onCreate, so its messaging callbacks can
        // be called directly.
        EmFireBaseMessagingService service = Robolectric.setupService(EmFireBaseMessagingService.class);
        service.onNewToken("device-token-7");
        // The new token reaches the server asynchronously. The test waits until the user's record
        // holds notification_token, then checks its value.
        AppDriver.runUntil("the token on the server", () -> ana(server).has("notification_token"));
        assertEquals("device-token-7", ana(server).get("notification_token").getAsString());

        service.onMessageReceived(new RemoteMessage.Builder("em@fcm").addData("title", "New course").addData("sub_title", "Working at heights").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New course", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Working at heights", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open SplashActivity, read through the shadow's saved
        // intent inside the PendingIntent.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Without a title the "default" text is the title; with neither, nothing is shown.
        service.onMessageReceived(new RemoteMessage.Builder("em@fcm").addData("default", "Reminder").build());
        assertEquals("Reminder", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Clearing every notification first means the zero count below measures only the message
        // that has neither title nor default text.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("em@fcm").addData("sub_title", "No title").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
