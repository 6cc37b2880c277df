/*
 * Robolectric tests for the More tab on Home: each row's action, picking a language, switching
 * business unit and access mode, and a sign-out the server refuses. moreTab() signs in and selects
 * More. page() taps a row, opens the WebViewActivity it starts, and checks the URL in the web view
 * and against the stub server. The tests change the seeded user's record in the server's JSON
 * store to steer the next answer. When a switch screen finishes, its result is handed back to Home
 * through Robolectric, and the test then waits for Home's view model to reload.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity;
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.main.MoreFragment;
import com.qualavia.em.ui.main.ProfessionProfileFragment;
import com.qualavia.em.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.Routes;
import stubserver.StubServer;

/** Jobs 4, 13, 14, 15 and 20 from Home: the More tab's entries, language, business unit, access mode, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Finds the seeded user's record by e-mail. Tests edit it in place to change what the server
     * answers next.
     */
    private static JsonObject ana(StubServer server) {
        return Routes.find(server.store(), "email", "ana.diaz@example.test");
    }

    private static HomeActivity moreTab() throws Exception {
        HomeActivity home = AppDriver.signIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more);
        // Waits for both the fragment and its sign-out row, so callers can find More's rows by id
        // right away.
        AppDriver.runUntil("the More tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment
                && home.findViewById(R.id.more_logout_btn) != null);
        return home;
    }

    /** Taps the row and answers the web page screen that it opens, once its page is loaded. */
    private static WebViewActivity page(HomeActivity home, int row) throws Exception {
        home.findViewById(row).performClick();
        Intent started = AppDriver.awaitStarted(home);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = (WebViewActivity) AppDriver.open(started);
        // The URL comes from the intent's WEB_SITE_URL extra. The page must have loaded exactly
        // that URL and show it as its address text.
        String url = started.getStringExtra("WEB_SITE_URL");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_page)).getLastLoadedUrl());
        assertEquals(url, ((TextView) page.findViewById(R.id.webview_url)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_icon).getVisibility());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the failure message here, naming the page whose request did not return 200.
        assertEquals(url, 200, connection.getResponseCode());
        // The body is read in full to prove it can be fetched; its content is not checked.
        new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return page;
    }

    @Test
    public void eachRowDoesItsJob() throws Exception {
        AppDriver.server();
        HomeActivity home = moreTab();
        // Every row that shows is labelled, and the labelled rows are the clickable ones.
        List<String> texts = AppDriver.visibleTexts((View) home.findViewById(R.id.more_logout_btn).getParent());
        assertTrue(texts.containsAll(List.of("Accounts", "Access mode", "E-learning", "Profession profile", "Alerts", "+Training videos", "+E-mail",
                "Language", "English", "Help and contact", "About us", "Privacy policy", "Terms and conditions", "+Sign out")));
        for (int row : new int[] {R.id.more_accounts_btn, R.id.more_access_mode_btn, R.id.more_curriculum_btn, R.id.more_call_service_tv,
                R.id.more_video_tutorial_btn, R.id.more_email_us_btn, R.id.more_language, R.id.more_help, R.id.more_logout_btn}) {
            // Each listed row must have a click listener attached.
            assertTrue(home.findViewById(row).hasOnClickListeners());
        }

        // Every one of these rows must open a web page that the server serves with status 200.
        int[] pages = {R.id.more_call_service_tv, R.id.more_video_tutorial_btn, R.id.more_alerts_btn, R.id.more_assignments_btn,
                R.id.more_calendar_btn, R.id.more_tools_btn, R.id.more_privacy, R.id.more_terms};
        for (int row : pages) {
            page(home, row);
        }
        // Privacy is opened once more to check that screen's details: its URL, the warning icon,
        // and the reload action.
        WebViewActivity privacy = page(home, R.id.more_privacy);
        assertEquals("http://localhost:8089/pages/privacy", privacy.getUrl());
        assertEquals(R.drawable.symbol_warning, shadowOf(((ImageView) privacy.findViewById(R.id.webview_icon)).getDrawable()).getCreatedFromResId());
        // Fires the toolbar's reload item as a menu tap would. The WebView shadow counts reload
        // calls, so exactly one is expected.
        privacy.getBinding().getToolbar().getMenu().performIdentifierAction(R.id.action_client_reload, 0);
        assertEquals(1, shadowOf(privacy.getBinding().getWebView()).getReloadInvocations());

        home.findViewById(R.id.more_help).performClick();
        // Help and About only show toasts, each compared with its string resource.
        assertEquals(home.getString(R.string.help_message), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.more_about).performClick();
        assertEquals(home.getString(R.string.about_us_message), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.more_email_us_btn).performClick();
        // E-mail us starts an ACTION_SENDTO intent. The first recipient and a subject naming the
        // app version must be set on it.
        Intent mail = AppDriver.awaitStarted(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on EM 2.5.0.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.more_resources_btn).performClick();
        // This row switches Home to the profession profile tab instead of starting a screen.
        AppDriver.runUntil("the profession profile tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfessionProfileFragment);
    }

    @Test
    public void theLanguageChosenOnHomeIsSentShownAndKept() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = moreTab();
        home.findViewById(R.id.more_language).performClick();
        // The picker is a dialog fragment found under Home's own tag. Its second row is taken to
        // be French, as the checks below expect.
        DialogFragment picker = AppDriver.awaitDialog(home, home.getLanguagePickerTag());
        ((ViewGroup) picker.getDialog().findViewById(R.id.language_list)).getChildAt(1).performClick();

        // The choice is sent to the server, seen as language fr on the user's record.
        AppDriver.runUntil("the language on the server", () -> "fr".equals(ana(server).get("language").getAsString()));
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        // Texts already on screen change without a restart: the tab titles and More's rows.
        assertEquals("Formation", tabs.getMenu().findItem(R.id.navigation_elearning).getTitle().toString());
        assertEquals("Langue", ((TextView) home.findViewById(R.id.more_language_label)).getText().toString());
        assertEquals("Français", ((TextView) home.findViewById(R.id.more_language_value)).getText().toString());
        assertEquals("Comptes", ((TextView) home.findViewById(R.id.more_accounts_btn)).getText().toString());

        tabs.setSelectedItemId(R.id.navigation_elearning);
        // The e-learning tab is re-created, so its views stay null until it attaches. Its Enrolled
        // count must then read in French.
        AppDriver.runUntil("the courses in French", () -> home.findViewById(R.id.tab_active) != null
                && "Inscrits (3)".equals(((TextView) home.findViewById(R.id.tab_active)).getText().toString()));

        // A fresh launch while signed in is expected to open Home directly, and its tab titles
        // must come back in French.
        HomeActivity again = (HomeActivity) AppDriver.open(AppDriver.awaitStarted(AppDriver.launch()));
        BottomNavigationView next = again.findViewById(R.id.bottom_navigation);
        AppDriver.runUntil("the titles", () -> "Formation".equals(next.getMenu().findItem(R.id.navigation_elearning).getTitle().toString()));
        // A screen opened from there shows its own texts in the chosen language.
        again.findViewById(R.id.navigation_more).performClick();
        AppDriver.runUntil("the More tab", () -> again.findViewById(R.id.more_accounts_btn) != null);
        again.findViewById(R.id.more_accounts_btn).performClick();
        Activity units = AppDriver.open(AppDriver.awaitStarted(again));
        // A screen opened from the relaunched Home titles itself in French too.
        assertEquals("Unité d'affaires", ((androidx.appcompat.widget.Toolbar) units.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void accountsAndAccessModeSwitchOnTheServerAndHomeRefreshes() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = moreTab();

        home.findViewById(R.id.more_accounts_btn).performClick();
        Intent choose = AppDriver.awaitStarted(home);
        assertEquals(SwitchBusinessUnitActivity.class.getName(), choose.getComponent().getClassName());
        Activity units = AppDriver.open(choose);
        RecyclerView unitList = units.findViewById(R.id.business_units_recycler_view);
        // Rows bind only after layout, so more than one child must exist before the second is
        // tapped.
        AppDriver.runUntil("the business units", () -> unitList.getChildCount() > 1);
        unitList.getChildAt(1).performClick();
        // Choosing a unit closes the screen with BUSINESS_UNIT_CHANGED. The server must now hold
        // unit 8 for the user.
        Intent unitChanged = AppDriver.awaitFinished(units);
        assertTrue(unitChanged.getBooleanExtra("BUSINESS_UNIT_CHANGED", false));
        assertEquals(8, ana(server).get("business_unit_id").getAsInt());
        // One course id is dropped before Home gets the result, so a refresh shows as active
        // courses going from 3 to 2.
        ana(server).getAsJsonArray("course_ids").remove(0);
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, unitChanged);
        AppDriver.runUntil("Home refreshed", () -> home.getViewModel().getActiveCourses().getValue().size() == 2);

        home.findViewById(R.id.more_access_mode_btn).performClick();
        Intent open = AppDriver.awaitStarted(home);
        assertEquals(SwitchAccessModeActivity.class.getName(), open.getComponent().getClassName());
        SwitchAccessModeActivity modes = (SwitchAccessModeActivity) AppDriver.open(open);
        RecyclerView list = modes.findViewById(R.id.access_mode_recycler_view);
        AppDriver.runUntil("the access modes", () -> list.getChildCount() == 2);
        assertEquals(List.of("Hiring client", "Contractor"), AppDriver.visibleTexts(list));
        // The first mode shows its check button, and the progress bar is hidden once the list is
        // in.
        assertTrue(list.getChildAt(0).findViewById(R.id.selectableAccessModeCheckButton).isShown());
        assertFalse(modes.findViewById(R.id.progress_bar).isShown());

        // A mode that the server refuses shows its error, and the screen stays.
        ana(server).getAsJsonArray("access_mode_ids").remove(1);
        // The second allowed mode was dropped from the user's record just before this tap, so the
        // server refuses the switch. The error appears as a fragment tagged alertDialogTag.
        list.getChildAt(1).performClick();
        AppDriver.runUntil("the error", () -> modes.getSupportFragmentManager().findFragmentByTag("alertDialogTag") != null);
        // A refused switch leaves the screen open.
        assertFalse(modes.isFinishing());

        ana(server).getAsJsonArray("access_mode_ids").add(2);
        // Id 2 is allowed again, and the error fragment is removed with commitNow so it is gone
        // before the retry.
        modes.getSupportFragmentManager().beginTransaction().remove(modes.getSupportFragmentManager().findFragmentByTag("alertDialogTag")).commitNow();
        list.getChildAt(1).performClick();
        Intent changed = AppDriver.awaitFinished(modes);
        assertTrue(changed.getBooleanExtra("ACCESS_MODE_CHANGED", false));
        assertEquals(2, ana(server).get("access_mode_id").getAsInt());
        // Another course id is dropped, so this refresh brings the active count from 2 to 1.
        ana(server).getAsJsonArray("course_ids").remove(0);
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, changed);
        AppDriver.runUntil("Home refreshed", () -> home.getViewModel().getActiveCourses().getValue().size() == 1);
    }

    @Test
    public void aSignOutThatFailsShowsItAndKeepsTheUserSignedIn() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = moreTab();
        // Emptying sso_tokens in the store makes the server refuse the sign-out request.
        server.store().getAsJsonObject("sso_tokens").entrySet().clear();
        home.findViewById(R.id.more_logout_btn).performClick();
        DialogFragment confirm = AppDriver.awaitDialog(home, home.getSignOutAlertTag());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil("the failure", () -> home.getString(R.string.sign_out_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No activity is started on failure, so the user stays on Home.
        assertNull(AppDriver.nextStarted(home));
        // The server still holds exactly one session for the user.
        assertEquals(1, server.store().getAsJsonObject("sessions").size());
        SharedPreferences network = home.getSharedPreferences("CBX_NETWORK_PREFS", 0);
        // The user token is still stored in these preferences. The empty default makes a missing
        // token fail this check.
        assertFalse(network.getString("user_token", "").isEmpty());
    }
}
