/*
 * Runs the app from its launcher entry under Robolectric inside one JUnit test, and can also be
 * started as a plain program through main. The test starts the stub server and launches the app.
 * It then keeps idling the main looper and opening each activity of the app's own package that the
 * current one starts. This goes on until no new activity has appeared for three seconds, or thirty
 * seconds have passed. It prints the last activity's class and visible texts, plus those of any
 * dialog fragment on show, and paints both into one PNG under target.
 */
package com.qualavia.em;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: the stub server, then the app under Robolectric from the manifest's launcher intent,
 * following the activities it starts until it settles. It prints the screen reached (activity and
 * visible texts) and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Runs the test class through JUnitCore, so the launcher works without a test task. Each
     * failure's trace goes to stderr, and the exit status is 0 only when the whole run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        AppDriver.server();
        Activity screen = AppDriver.launch();
        // Worked timing: if a new activity opens 1 s in, quietSince is reset and the loop runs
        // until at least 4 s. A chain of screens that keeps starting new activities is still cut
        // off at 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            AppDriver.allowRequestedPermission(screen);
            Intent next = AppDriver.nextStarted(screen);
            // Intents with no explicit component, or aimed at another package, are never opened,
            // so the walk stays inside the app. Opening one restarts the quiet period.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                screen = AppDriver.open(next);
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test at once, without printing the screen or writing the
                // picture.
                return;
            }
        }

        View content = screen.getWindow().getDecorView();
        Dialog dialog = shownDialog(screen);
        System.out.println("Screen: " + screen.getClass().getName());
        print("texts", AppDriver.visibleTexts(content));
        if (dialog != null) {
            print("dialog", AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }

        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out still yields a 1×1 image instead of an exception.
        Bitmap image = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Fills the whole canvas with this colour over the screen already drawn, before the
            // dialog's window is painted on top.
            canvas.drawColor(0x80000000);
            // Centres the dialog's window on the image. For a 1080×1920 image and a 900×600
            // window, the canvas moves by (90, 660) before drawing.
            canvas.translate((image.getWidth() - window.getWidth()) / 2f, (image.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        Path png = Paths.get("target", "start-screen.png");
        // Creates target if it is missing, since FileOutputStream does not create parent
        // directories.
        Files.createDirectories(png.getParent());
        try (OutputStream out = new FileOutputStream(png.toFile())) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.toAbsolutePath());
    }

    /**
     * Returns the dialog of the first fragment in the support fragment manager that is a
     * DialogFragment with a dialog. Gives null for activities that are not FragmentActivity, or
     * when no such fragment exists.
     */
    private static Dialog shownDialog(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    return ((DialogFragment) fragment).getDialog();
                }
            }
        }
        return null;
    }

    private static void print(String label, List<String> texts) {
        System.out.println("  " + label + ":");
        for (String text : texts) {
            // Newlines become spaces, so each text stays on one printed line.
            System.out.println("    " + text.replace('\n', ' '));
        }
    }
}
