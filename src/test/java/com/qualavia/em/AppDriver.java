/*
 * Test helpers that play Android's and the user's parts around the app, on Robolectric's main
 * looper. launch and open build activities. runUntil advances the looper in real time until a
 * condition holds. awaitStarted, awaitFinished and returnResult move intents and results between
 * activities as the system would. signIn chains these helpers through the whole sign-on, and
 * signOnInBrowser stands in for the browser with a real HTTP request. Each permission request is
 * answered only once, which ANSWERED tracks across calls.
 */
package com.qualavia.em;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app under Robolectric as Android and a user would: launcher intent, started activities, permission answers. */
public final class AppDriver {
    /**
     * An identity set, so a request object counts as answered by reference, not by equality. It is
     * static, so it keeps every answered request for as long as the class is loaded.
     */
    private static final java.util.Set<Object> ANSWERED = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private AppDriver() {
    }

    /** The stub server, started on first use, with its store back to the data file. */
    public static StubServer server() {
        // The reset runs on every call, not only the first, so changes made by earlier tests are
        // dropped.
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Starts the manifest's launcher activity from the launcher intent, once its content providers run, as at a process start. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        startProviders(app);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher match is used. With no match, get(0) throws and the test fails.
        ResolveInfo launcher = launchers.get(0);
        // Naming the class makes the intent explicit, which controller needs to know which
        // activity to build.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static void startProviders(Application app) {
        try {
            // GET_PROVIDERS fills info.providers with the providers the manifest declares.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // A provider already reachable by its authority is left running, and the client
                // acquired to check it is closed again.
                ContentProviderClient running = app.getContentResolver().acquireContentProviderClient(provider.authority);
                if (running == null) {
                    // Otherwise the provider is built from its class name and created with its
                    // manifest info.
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                } else {
                    running.close();
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing package or class fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the intent names, as Android does for startActivity. */
    public static Activity open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is shown
        // before it is returned.
        return controller(intent).setup().get();
    }

    /** Runs the main looper as time goes by, and lets background work go on, until done or 20 seconds passed. */
    public static void runUntil(String what, BooleanSupplier done) {
        // The deadline is on the wall clock because the loop also sleeps for real, and the
        // looper's virtual time alone would not bound the wait.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            // Each turn advances the paused main looper by 10 ms and runs what falls due, then
            // sleeps 10 ms so work on other threads can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs tasks that are already due, so work queued by the step that met the
        // condition is done before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity's pending permission request as a user who allows it; false if none. */
    public static boolean allowRequestedPermission(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The last requested permission stays reported after it is answered. ANSWERED stops the
        // same request from being answered again on every poll.
        if (request == null || !ANSWERED.add(request)) {
            return false;
        }
        // The grant comes first, so checks made inside the callback see the permissions as held;
        // then every result entry is marked granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Waits for the activity to start another one, answering permission requests on the way. */
    public static Intent awaitStarted(Activity activity) {
        // A one-element array carries the intent out of the lambda, since a lambda can change an
        // array's contents but cannot assign to a local variable.
        Intent[] started = new Intent[1];
        runUntil("an activity started by " + activity.getClass().getSimpleName(), () -> {
            // Answering first lets an activity that waits for a permission go on and start the
            // next one.
            allowRequestedPermission(activity);
            started[0] = nextStarted(activity);
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for the activity to finish; answers the result it set. */
    public static Intent awaitFinished(Activity activity) {
        // Waits for finishing, not destruction, so the result can be read as soon as finish is
        // called. The result intent is null if the activity set none.
        runUntil(activity.getClass().getSimpleName() + " to finish", activity::isFinishing);
        return shadowOf(activity).getResultIntent();
    }

    /** The next activity that the activity started, past the host's permission screens; null if none. */
    public static Intent nextStarted(Activity activity) {
        // Started intents are taken in order. Permission-screen intents are consumed while
        // skipped, so later calls never see them.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The browser's part of sign-on, which is the host's: a browser is installed, the login screen's
     * authorization request is followed to the provider, and its redirect is handed back to the app
     * through the manifest's redirect receiver, as a browser would.
     */
    public static void signOnInBrowser(Activity login) throws IOException {
        // The browser is registered before the login screen's request is awaited.
        installBrowser();
        // The login screen's request names the authorization activity, which is built and set up
        // here in place of the system.
        Intent request = awaitStarted(login);
        ActivityController<? extends Activity> management = controller(request).setup();
        // That activity then starts the browser intent, whose data is the provider's authorization
        // address.
        Intent browse = awaitStarted(management.get());
        HttpURLConnection connection = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
        // Redirects are not followed, so the first answer's Location header, which points back to
        // the app, can be read.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        // Paused and stopped, as when a browser covers it.
        management.pause().stop();

        // The redirect is resolved like a browser link, so the manifest's matching receiver gets
        // it.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = login.getPackageManager().resolveActivity(redirect, 0);
        redirect.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
        // The receiver is opened, and it passes the response on by starting an activity; that
        // intent is captured here.
        Intent response = awaitStarted(open(redirect));
        // The response is handed to the paused authorization activity as a new intent, and then
        // the activity is brought back through restart, start and resume.
        management.newIntent(response).restart().start().resume();
        // Once the activity has handled the response and finished, its result code and intent go
        // back to the login screen as the answer to the login screen's request.
        runUntil("the end of the authorization", () -> management.get().isFinishing());
        shadowOf(login).receiveResult(request, shadowOf(management.get()).getResultCode(), shadowOf(management.get()).getResultIntent());
    }

    /** Signs in from the start as a user does: sign-on, then the first business unit of the list; answers the Home screen that opens. */
    public static com.qualavia.em.ui.main.HomeActivity signIn() throws IOException {
        // The launcher activity starts the login screen; awaitStarted captures that intent and
        // open builds the screen.
        Activity login = open(awaitStarted(launch()));
        // The click sends the authorization request that signOnInBrowser answers.
        login.findViewById(R.id.login_button).performClick();
        signOnInBrowser(login);
        // After sign-on the login screen starts the business-unit picker.
        Intent choose = awaitStarted(login);
        Activity units = open(choose);
        RecyclerView list = units.findViewById(R.id.business_units_recycler_view);
        // The list fills asynchronously, so the first row is clicked only once it exists.
        runUntil("the business units", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Picking finishes the picker, and its result goes back to the login screen, which starts
        // Home. Anything other than HomeActivity fails the cast.
        return (com.qualavia.em.ui.main.HomeActivity) open(returnResult(login, choose, units));
    }

    /** Hands the finished activity's result back to the one that started it, as Android does; answers what that one starts next. */
    public static Intent returnResult(Activity caller, Intent started, Activity finished) {
        Intent result = awaitFinished(finished);
        // Delivering the result is what makes the caller start its next activity, which is then
        // awaited.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), result);
        return awaitStarted(caller);
    }

    /**
     * Registers an installed package whose activity handles browsable VIEW intents for http and
     * https, so queries and starts for a browser find it.
     */
    private static void installBrowser() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.signatures = new Signature[] {new Signature(new byte[] {1})};
        packages.installPackage(browser);
        ComponentName page = new ComponentName(browser.packageName, browser.packageName + ".Browser");
        // The activity is registered before its filter is added to it.
        packages.addActivityIfNotPresent(page);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        // CATEGORY_DEFAULT is required because implicit startActivity resolves only activities
        // that declare it.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(page, web);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            // The intent must name its component; an implicit intent has none, and the lookup
            // fails here.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog fragment shown under the tag, once it is shown. */
    public static DialogFragment awaitDialog(FragmentActivity activity, String tag) {
        // The dialog counts as shown once its fragment is a DialogFragment whose dialog has been
        // created. Permission requests that come up meanwhile are answered.
        runUntil("the dialog " + tag, () -> {
            allowRequestedPermission(activity);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null;
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the text into the activity's field, as a user does. */
    public static void type(Activity activity, int field, String text) {
        ((android.widget.EditText) activity.findViewById(field)).setText(text);
    }

    /** The texts that the list's row at the position shows, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<String> row(RecyclerView list, int position) {
        // The adapter is driven directly: a new holder is created and bound for the position, so
        // rows not laid out on screen can be read too.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        List<String> texts = new ArrayList<>();
        collectVisible(holder.itemView, texts);
        return texts;
    }

    /**
     * Checks only each view's own visibility, not isShown, because the bound holder is never
     * attached to a window and isShown would report it hidden.
     */
    private static void collectVisible(View view, List<String> texts) {
        // A hidden view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisible(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown needs the view and every ancestor to be visible and the view to be attached, so
        // this also drops views hidden above the starting view.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A null or empty text adds nothing.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
