/*
 * Drives the app under Robolectric against a stub server to check two password flows: resetting
 * from a link and changing a temporary password after sign-in. Each test seeds the stub user's
 * JSON record with a reset token or a temporary flag, walks the screens through AppDriver, then
 * reads that same record back to see what the server stored. openLink and resetScreen enter the
 * reset flow by resolving a URL, as a tapped link would, rather than by naming the activity.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.qualavia.em.ui.login.LoginActivity;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.password.ChangePasswordActivity;
import com.qualavia.em.ui.password.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;
import stubserver.StubServer;

/** Jobs 6 and 7: reset the password from the e-mailed link, change it when it is temporary. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /** Opens the link as Android does: the activity whose intent filter takes it. */
    private static Activity openLink(String link) {
        // The browsable category is added because links tapped in a browser or mail app carry it,
        // so only activities whose filters declare it can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity answers null when no filter takes the URL; the next line would then
        // throw and fail the test.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Naming the chosen class makes the intent explicit before it is launched.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return AppDriver.open(view);
    }

    private static Activity resetScreen(String link) {
        // The activity the link opens is not the reset screen itself: it starts another activity,
        // and that one must be ResetPasswordActivity.
        Intent reset = AppDriver.awaitStarted(openLink(link));
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        return AppDriver.open(reset);
    }

    @Test
    public void theEmailedLinkResetsThePassword() {
        StubServer server = AppDriver.server();
        JsonObject user = Routes.find(server.store(), "email", "ana.diaz@example.test");
        // The token is set on the object the server itself holds, so the link's token matches it,
        // and the later password check reads the same object.
        user.addProperty("reset_password_token", "reset-42");

        Activity reset = resetScreen("http://localhost:8089/users/password/edit?reset_password_token=reset-42");
        AppDriver.type(reset, R.id.password_input, "NewSecret9");
        AppDriver.type(reset, R.id.confirm_password_input, "NewSecret9");
        reset.findViewById(R.id.update_password_button).performClick();
        Intent login = AppDriver.awaitStarted(reset);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("NewSecret9", user.get("password").getAsString());
    }

    @Test
    public void resetChecksThePasswordsThenTheToken() {
        // No token is seeded here, so the server is expected to refuse "spent".
        AppDriver.server();
        Activity reset = resetScreen("http://localhost:8089/users/password/edit?reset_password_token=spent");
        // Five characters fail the app's own requirements check before any request is sent, so the
        // toast is read at once without waiting.
        AppDriver.type(reset, R.id.password_input, "short");
        AppDriver.type(reset, R.id.confirm_password_input, "short");
        reset.findViewById(R.id.update_password_button).performClick();
        assertEquals(reset.getString(R.string.VALIDATION_NEW_PASSWORD_REQUIREMENTS), ShadowToast.getTextOfLatestToast());

        AppDriver.type(reset, R.id.password_input, "NewSecret9");
        AppDriver.type(reset, R.id.confirm_password_input, "NewSecret8");
        reset.findViewById(R.id.update_password_button).performClick();
        assertEquals(reset.getString(R.string.VALIDATION_PASSWORDS_DO_NOT_MATCH), ShadowToast.getTextOfLatestToast());

        // Only the confirmation is retyped; the password field keeps NewSecret9, so both local
        // checks pass and the token reaches the server, whose answer comes asynchronously.
        AppDriver.type(reset, R.id.confirm_password_input, "NewSecret9");
        reset.findViewById(R.id.update_password_button).performClick();
        AppDriver.runUntil("the server's error", () -> "The reset link is invalid or was already used".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTemporaryPasswordMustBeChangedAfterSignIn() throws Exception {
        StubServer server = AppDriver.server();
        JsonObject user = Routes.find(server.store(), "email", "ana.diaz@example.test");
        // The flag on the stored user makes sign-in start ChangePasswordActivity instead of going
        // straight on.
        user.addProperty("temporary_password", true);
        Intent change = AppDriver.awaitStarted(AppDriver.signIn());
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        Activity screen = AppDriver.open(change);
        AppDriver.type(screen, R.id.old_password_input, "Wrong-one");
        AppDriver.type(screen, R.id.new_password_input, "Changed123");
        AppDriver.type(screen, R.id.confirm_password_input, "Changed123");
        screen.findViewById(R.id.update_password_button).performClick();
        AppDriver.runUntil("the server's error", () -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // Only the current password is retyped; the new and confirm fields keep Changed123.
        AppDriver.type(screen, R.id.old_password_input, "Secret123!");
        screen.findViewById(R.id.update_password_button).performClick();
        AppDriver.awaitFinished(screen);
        assertEquals(screen.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("Changed123", user.get("password").getAsString());

        // Once changed, the next start goes to Home without asking again.
        Activity again = AppDriver.open(AppDriver.awaitStarted(AppDriver.launch()));
        assertEquals(HomeActivity.class, again.getClass());
        // Waits 1.5 seconds of wall-clock time so that any redirect Home would start has had time
        // to happen; nextStarted answering null then shows Home stayed.
        long settled = System.currentTimeMillis() + 1500;
        AppDriver.runUntil("Home's start", () -> System.currentTimeMillis() > settled);
        assertNull(AppDriver.nextStarted(again));
    }
}
