/*
 * One Robolectric test of the splash screen. It shows the app version, asks for the notification
 * permission and opens login exactly once, even when the update info is delivered again. With the
 * stub config's Android minimum raised above the app's version, it shows an update dialog instead,
 * whose positive button views the config's update URL.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.qualavia.em.ui.login.LoginActivity;
import com.qualavia.em.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 1: the splash screen shows the version, loads the remote config, then logs in or asks to update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensLoginOrForcesTheUpdateFromTheServersMinimumVersion() {
        StubServer server = AppDriver.server();

        SplashActivity splash = (SplashActivity) AppDriver.launch();
        assertEquals("2.5.0.0", ((TextView) splash.findViewById(R.id.tv_app_version)).getText().toString());
        // The config's answer comes again while the notification permission is asked: one request, one login screen.
        AppDriver.runUntil("the permission request", () -> shadowOf(splash).getLastRequestedPermission() != null);
        // LiveData delivers a value that is set again even when it equals the current one, so this
        // repeats the config's answer while the permission request is pending.
        splash.getViewModel().getUpdateInfo().setValue(splash.getViewModel().getUpdateInfo().getValue());
        Intent next = AppDriver.awaitStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // nextStarted gives null when nothing more was started, which proves a single login
        // screen.
        assertNull(AppDriver.nextStarted(splash));
        // The config's answer coming once more after the start navigated opens nothing more.
        splash.getViewModel().getUpdateInfo().setValue(splash.getViewModel().getUpdateInfo().getValue());
        assertNull(AppDriver.nextStarted(splash));
        Activity login = AppDriver.open(next);
        assertTrue(AppDriver.visibleTexts(login.getWindow().getDecorView()).contains(login.getString(R.string.auth_button_sign_in)));

        JsonObject android = server.store().getAsJsonObject("config").getAsJsonObject("versions").getAsJsonObject("android");
        // The stub serves the config as it is stored, so the next launch reads this minimum.
        android.addProperty("min", "2.6.0");
        FragmentActivity outdated = (FragmentActivity) AppDriver.launch();
        DialogFragment alert = AppDriver.awaitDialog(outdated, "VERSION_UPDATE_ALERT_TAG");
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppDriver.awaitStarted(outdated);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(android.get("updateURL").getAsString(), store.getDataString());
    }
}
