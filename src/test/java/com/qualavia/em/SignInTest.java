/*
 * Robolectric tests of signing in against the stub server. The first follows one user from the
 * splash to login, the browser sign-on, a paged and searchable choice of business unit, and Home.
 * It then checks that the next launch opens Home directly and that signing out ends both the
 * server session and the sign-on. The second drops the server session and expects the app to send
 * the user to login exactly once.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity;
import com.qualavia.em.ui.login.LoginActivity;
import com.qualavia.em.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Job 2 and 14: sign-on from the login screen, the token login, then the business unit's choice. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signOnThenChooseTheBusinessUnitThenHomeOnTheNextStart() throws Exception {
        StubServer server = AppDriver.server();
        Activity splash = AppDriver.launch();
        Activity login = AppDriver.open(AppDriver.awaitStarted(splash));

        login.findViewById(R.id.login_button).performClick();
        // The stub's token route accepts only an access token that its sign-on issued for the same
        // e-mail, compared without regard to case.
        AppDriver.signOnInBrowser(login);
        Intent choose = AppDriver.awaitStarted(login);
        assertEquals(SwitchBusinessUnitActivity.class.getName(), choose.getComponent().getClassName());

        SwitchBusinessUnitActivity units = (SwitchBusinessUnitActivity) AppDriver.open(choose);
        RecyclerView list = units.findViewById(R.id.business_units_recycler_view);
        AppDriver.runUntil("the first page of units", () -> list.getAdapter().getItemCount() > 0);
        // Ten is every unit the user has, so this count is reached only after the list has fetched
        // its second page.
        AppDriver.runUntil("the second page of units", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(AppDriver.visibleTexts(list).contains("North / Plant A"));
        assertTrue(units.findViewById(R.id.search_container).isShown());

        EditText search = units.findViewById(R.id.search_input);
        search.setText("south");
        // The stub keeps the units whose resolved path contains the lowercased search text, and
        // each row gives an id and then a path.
        AppDriver.runUntil("the units of the search", () -> AppDriver.visibleTexts(list).equals(List.of("9", "South / Refinery*", "10", "South / Depot", "17", "South / Lab")));
        // Child 1 is the second row, unit 10, which is why the store's business_unit_id is 10
        // below.
        list.getChildAt(1).performClick();
        Intent firstHome = AppDriver.returnResult(login, choose, units);
        assertTrue(org.robolectric.Shadows.shadowOf(units).getResultIntent().getBooleanExtra("BUSINESS_UNIT_CHANGED", false));
        // The stub stores the chosen id only when it is one of the user's business_unit_ids, and
        // answers 422 otherwise.
        assertEquals(10, server.store().getAsJsonArray("users").get(0).getAsJsonObject().get("business_unit_id").getAsInt());
        assertEquals(HomeActivity.class.getName(), firstHome.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The session and the unit are kept, so a new launch skips login and starts Home.
        Intent start = AppDriver.awaitStarted(AppDriver.launch());
        assertEquals(HomeActivity.class.getName(), start.getComponent().getClassName());
        HomeActivity home = (HomeActivity) AppDriver.open(start);
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        assertTrue(tabs.isShown());
        assertEquals(R.id.navigation_elearning, tabs.getSelectedItemId());
        AppDriver.runUntil("the first tab", () -> home.getSupportFragmentManager().findFragmentByTag(home.getELearningListFragmentTag()) != null);

        // Sign out from the More tab, confirmed in its dialog: the server session and the sign-on end.
        tabs.setSelectedItemId(R.id.navigation_more);
        AppDriver.runUntil("the More tab", () -> home.findViewById(R.id.more_logout_btn) != null);
        home.findViewById(R.id.more_logout_btn).performClick();
        DialogFragment confirm = AppDriver.awaitDialog(home, home.getSignOutAlertTag());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent signedOut = AppDriver.awaitStarted(home);
        assertEquals(LoginActivity.class.getName(), signedOut.getComponent().getClassName());
        // The stub's sign-out route removes the request's token from sessions, so an empty table
        // shows that the app called it with its own token.
        assertEquals(0, server.store().getAsJsonObject("sessions").size());
        assertEquals(0, server.store().getAsJsonObject("sso_tokens").size());
        assertEquals(LoginActivity.class.getName(), AppDriver.awaitStarted(AppDriver.launch()).getComponent().getClassName());
    }

    @Test
    public void aSessionThatTheServerEndedSendsTheUserBackToLogin() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver.signIn();
        // With the sessions table empty, every stub route that needs a signed-in user answers 401.
        server.store().getAsJsonObject("sessions").entrySet().clear();

        Activity home = AppDriver.open(AppDriver.awaitStarted(AppDriver.launch()));
        Intent login = AppDriver.awaitStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A 1.5 s wall-clock wait lets Home's other requests fail too; the null below then shows
        // that several 401 answers still open login only once.
        long settled = System.currentTimeMillis() + 1500;
        AppDriver.runUntil("the other requests of Home", () -> System.currentTimeMillis() > settled);
        assertNull("the login screen opens once", AppDriver.nextStarted(home));
        assertEquals(LoginActivity.class.getName(), AppDriver.awaitStarted(AppDriver.launch()).getComponent().getClassName());
    }
}
