/*
 * Robolectric tests for the login screen's register, language and forgot-password paths, run
 * against the stub server. loginScreen() launches the app and opens the activity the launch screen
 * starts; relaunching through it later shows which settings were kept. Each test starts its own
 * server and polls with AppDriver.runUntil wherever an answer comes back from the server. Results
 * are checked through the server's JSON store (new accounts, sent e-mails), the error texts on the
 * input layouts, and Robolectric's record of the latest toast.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity;
import com.qualavia.em.ui.language.LanguagePickerFragment;
import com.qualavia.em.ui.password.ForgotPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;
import stubserver.StubServer;

/** Jobs 3, 4 and 5 on the login screen: register, the language, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * The launch screen must start exactly one activity, which is then opened. Calling this again
     * later is a fresh launch, used to check that a choice was kept.
     */
    private static Activity loginScreen() {
        return AppDriver.open(AppDriver.awaitStarted(AppDriver.launch()));
    }

    /**
     * The error currently set on the TextInputLayout, or null when the field passed.
     */
    private static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void registerCreatesAnAccountThatCanSignIn() throws Exception {
        StubServer server = AppDriver.server();
        Activity login = loginScreen();
        AppDriver.type(login, R.id.username_input, "new.hire@example.test");
        AppDriver.type(login, R.id.password_input, "Welcome123");
        login.findViewById(R.id.register_button).performClick();
        // Registration is asynchronous. The account appears in the store first, then the register
        // button being enabled again is taken as the end of the request.
        AppDriver.runUntil("the new account", () -> Routes.find(server.store(), "email", "new.hire@example.test") != null);
        AppDriver.runUntil("the end of the request", () -> login.findViewById(R.id.register_button).isEnabled());

        // Sets the e-mail that the stubbed browser sign-on answers with, so the following sign-in
        // is made as the newly registered account.
        server.store().getAsJsonObject("sso").addProperty("browser_email", "new.hire@example.test");
        login.findViewById(R.id.login_button).performClick();
        AppDriver.signOnInBrowser(login);
        // Reaching the business-unit chooser shows that the new account signed in.
        assertEquals(SwitchBusinessUnitActivity.class.getName(), AppDriver.awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerShowsTheFormsErrors() {
        AppDriver.server();
        Activity login = loginScreen();
        login.findViewById(R.id.register_button).performClick();
        // The errors are read right after the click without polling, so empty fields must be
        // rejected on the device, not by the server.
        assertEquals(login.getString(R.string.auth_username_required_error), error(login, R.id.username_layout));
        assertEquals(login.getString(R.string.auth_password_required_error), error(login, R.id.password_layout));

        AppDriver.type(login, R.id.username_input, "ab");
        AppDriver.type(login, R.id.password_input, "short");
        login.findViewById(R.id.register_button).performClick();
        assertEquals(login.getString(R.string.auth_username_too_short), error(login, R.id.username_layout));
        assertEquals(login.getString(R.string.auth_password_too_short), error(login, R.id.password_layout));

        AppDriver.type(login, R.id.username_input, "ana diaz");
        AppDriver.type(login, R.id.password_input, "LongEnough1");
        login.findViewById(R.id.register_button).performClick();
        // A username containing a space is rejected as invalid, while the 11-character password
        // now passes and its error is cleared.
        assertEquals(login.getString(R.string.auth_username_invalid_error), error(login, R.id.username_layout));
        assertNull(error(login, R.id.password_layout));

        AppDriver.type(login, R.id.username_input, "adiaz");
        login.findViewById(R.id.register_button).performClick();
        // The password is kept, and a well-formed username passes local checks, so the server is
        // asked and answers that the name is taken. String.valueOf turns a null error into "null",
        // so the poll never throws before the answer arrives.
        AppDriver.runUntil("the server's answer", () -> login.getString(R.string.auth_username_taken_error).equals(String.valueOf(error(login, R.id.username_layout))));
    }

    @Test
    public void theLanguagePickerChangesTheTextsAndIsKept() {
        AppDriver.server();
        FragmentActivity login = (FragmentActivity) loginScreen();
        login.findViewById(R.id.language_clickable_view).performClick();
        AppDriver.runUntil("the language picker", () -> picker(login) != null && picker(login).getDialog() != null);
        // The list's second row is taken to be French, as the assertions below expect.
        TextView french = (TextView) ((android.view.ViewGroup) picker(login).getDialog().findViewById(R.id.language_list)).getChildAt(1);
        french.performClick();
        AppDriver.runUntil("the French texts", () -> "Se connecter".equals(((TextView) login.findViewById(R.id.login_button)).getText().toString()));
        // The version line ends with the chosen language's name.
        assertEquals("v 2.5.0.0 / Français", ((TextView) login.findViewById(R.id.app_version)).getText().toString());
        // The username label may show as a visible text or only as the layout's hint, so either
        // one counts.
        assertTrue(AppDriver.visibleTexts(login.getWindow().getDecorView()).contains("Nom d'utilisateur ou courriel")
                || "Nom d'utilisateur ou courriel".contentEquals(((TextInputLayout) login.findViewById(R.id.username_layout)).getHint()));

        Activity again = loginScreen();
        // A fresh launch must still show French, so the choice has to be stored, not only applied
        // to the open screen.
        assertEquals("v 2.5.0.0 / Français", ((TextView) again.findViewById(R.id.app_version)).getText().toString());
    }

    /**
     * The first LanguagePickerFragment among the activity's fragments, or null while none has been
     * added, which the poll above depends on.
     */
    private static DialogFragment picker(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LanguagePickerFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void forgotPasswordSendsTheResetLinkFromBothPlaces() {
        StubServer server = AppDriver.server();
        Activity login = loginScreen();
        AppDriver.type(login, R.id.username_input, "ana.diaz@example.test");
        login.findViewById(R.id.forgot_password_button).performClick();
        // With a username filled in, the button sends the reset e-mail at once. It shows up as an
        // outbox entry in the store.
        AppDriver.runUntil("the reset e-mail", () -> server.store().has("outbox"));
        assertEquals("ana.diaz@example.test", outbox(server).get("to").getAsString());

        AppDriver.type(login, R.id.username_input, "");
        // With the field empty, the same button opens the forgot-password screen instead.
        login.findViewById(R.id.forgot_password_button).performClick();
        Intent forgot = AppDriver.awaitStarted(login);
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        Activity screen = AppDriver.open(forgot);
        AppDriver.type(screen, R.id.email_input, "ab");
        screen.findViewById(R.id.send_email_button).performClick();
        // Two letters fail a length check on the device and show a toast rather than an error on
        // the field.
        assertEquals(screen.getString(R.string.VALIDATION_EMAIL_TOO_SHORT), ShadowToast.getTextOfLatestToast());

        // The outbox is cleared so that outbox() below reads the new e-mail, not the one sent
        // earlier.
        server.store().remove("outbox");
        AppDriver.type(screen, R.id.email_input, "ana.diaz@example.test");
        screen.findViewById(R.id.send_email_button).performClick();
        // The screen must close after a successful send, and the latest toast confirms it.
        AppDriver.awaitFinished(screen);
        assertEquals(screen.getString(R.string.UIPW_EmailToast), ShadowToast.getTextOfLatestToast());
        assertTrue(outbox(server).get("link").getAsString().contains("reset_password_token="));
    }

    /**
     * The first entry of the store's outbox array. Callers wait for outbox to exist first, because
     * getAsJsonArray gives null for a missing key and get(0) would then throw.
     */
    static JsonObject outbox(StubServer server) {
        return server.store().getAsJsonArray("outbox").get(0).getAsJsonObject();
    }
}
