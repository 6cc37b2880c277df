/*
 * Checks the profile screen opened from the More tab's card under Robolectric with native
 * graphics: the form's fields and pickers, the server's refusals, the unsaved-changes prompt, and
 * the avatar's crop, upload and display. Each test signs in through moreTab(), opens the profile
 * with openProfile(), and reads saved values back from the stub user's record in the server store.
 * The profile answers PROFILE_CHANGED when it finishes, and the test hands that result to Home
 * with receiveResult so the More tab's card reloads.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.main.MoreFragment;
import com.qualavia.em.ui.profile.ChopAvatarActivity;
import com.qualavia.em.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Routes;
import stubserver.StubServer;

/** Job 16: the profile, opened from the More tab's card: the form, its pickers, the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Looks up the stub user's record in the server store, the same object the server updates, so
     * saved values are read from it.
     */
    private static JsonObject ana(StubServer server) {
        return Routes.find(server.store(), "email", "ana.diaz@example.test");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the More fragment is in place and its card shows the user's name, which means
     * the profile has loaded.
     */
    private static HomeActivity moreTab() throws Exception {
        HomeActivity home = AppDriver.signIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more);
        AppDriver.runUntil("the profile card", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment
                && home.findViewById(R.id.more_name) != null && "Ana Diaz".equals(text(home, R.id.more_name)));
        return home;
    }

    /** Taps the More tab's card; answers the intent and the profile screen it opens, once loaded. */
    private static Object[] openProfile(HomeActivity home) {
        // Index 0 of the returned array is the intent, kept so the result can be handed back to
        // Home later; index 1 is the profile screen.
        home.findViewById(R.id.more_profile_card).performClick();
        Intent open = AppDriver.awaitStarted(home);
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        ProfileActivity profile = (ProfileActivity) AppDriver.open(open);
        // emailField holds the first name and provinceField the province; waiting on both means
        // the profile and its place lists have loaded.
        AppDriver.runUntil("the profile", () -> "Ana".equals(text(profile, R.id.emailField)) && "Quebec".equals(text(profile, R.id.provinceField)));
        return new Object[] {open, profile};
    }

    /**
     * Sends a single ACTION_UP at the origin; the pickers open from that touch, as the dialog
     * waits that follow it show.
     */
    private static void touch(Activity activity, int field) {
        activity.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Checks the item in the list, confirms, then idles the main looper so the dialog's callbacks
     * have updated the form before the caller asserts; the dialog is returned so its list can
     * still be read.
     */
    private static AlertDialog choose(ProfileActivity profile, String tag, int item) {
        AlertDialog dialog = (AlertDialog) AppDriver.awaitDialog(profile, tag).getDialog();
        dialog.getListView().setItemChecked(item, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theCardOpensTheProfileWhoseSaveRefreshesHome() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = moreTab();
        // The card shows the full name, e-mail, phone, profession and hiring client, in that
        // order.
        assertEquals(java.util.List.of("Ana Diaz", "ana.diaz@example.test", "555-0100", "Welder", "Plant A"),
                AppDriver.visibleTexts(home.findViewById(R.id.more_profile_card)));
        Object[] opened = openProfile(home);
        ProfileActivity profile = (ProfileActivity) opened[1];
        // phoneNumberField holds the last name and birthDateField an ISO date.
        assertEquals("Diaz", text(profile, R.id.phoneNumberField));
        assertEquals("1990-04-02", text(profile, R.id.birthDateField));
        assertEquals("Canada", text(profile, R.id.countryField));

        // postalField holds the phone number, as the server's stored phone shows after saving.
        AppDriver.type(profile, R.id.postalField, "555-0199");
        profile.findViewById(R.id.saveButton).performClick();
        Intent result = AppDriver.awaitFinished(profile);
        assertEquals(profile.getString(R.string.profile_success), ShadowToast.getTextOfLatestToast());
        // PROFILE_CHANGED tells Home that the card must be reloaded.
        assertTrue(result.getBooleanExtra("PROFILE_CHANGED", false));
        assertEquals("555-0199", ana(server).get("phone").getAsString());

        shadowOf(home).receiveResult((Intent) opened[0], Activity.RESULT_OK, result);
        AppDriver.runUntil("the refreshed card", () -> "555-0199".equals(text(home, R.id.more_phone)));
    }

    @Test
    public void thePickersFillTheFormAndTheServerChecksIt() throws Exception {
        StubServer server = AppDriver.server();
        ProfileActivity profile = (ProfileActivity) openProfile(moreTab())[1];

        // Another country: its own provinces are offered, the old province goes.
        touch(profile, R.id.countryField);
        // Item 1 of the country list is France.
        choose(profile, "countryPicker", 1);
        assertEquals("France", text(profile, R.id.countryField));
        // Changing the country clears the province that was chosen before.
        assertEquals("", text(profile, R.id.provinceField));
        // France's provinces are fetched from the server, so the picker is opened only once the
        // two have arrived.
        AppDriver.runUntil("France's provinces", () -> profile.getViewModel().getProvinces().getValue().size() == 2);
        touch(profile, R.id.provinceField);
        AlertDialog provinces = choose(profile, "provincePicker", 1);
        // Item 0 is Brittany, so item 1, the one checked, is Normandy.
        assertEquals("Brittany", provinces.getListView().getAdapter().getItem(0));
        assertEquals("Normandy", text(profile, R.id.provinceField));

        touch(profile, R.id.birthDateField);
        DatePickerDialog date = (DatePickerDialog) AppDriver.awaitDialog(profile, "datePicker").getDialog();
        // Months are zero-based in DatePickerDialog, so month 4 is shown as 05: 1991-05-20.
        date.updateDate(1991, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1991-05-20", text(profile, R.id.birthDateField));

        // What the server refuses is shown, and the screen stays.
        AppDriver.type(profile, R.id.emailField, "");
        profile.findViewById(R.id.saveButton).performClick();
        AppDriver.runUntil("the refusal", () -> "first name can't be blank".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.type(profile, R.id.emailField, "Ana");
        // languageField holds the e-mail; an address with nothing after the @ is refused by the
        // server.
        AppDriver.type(profile, R.id.languageField, "ana.diaz@");
        profile.findViewById(R.id.saveButton).performClick();
        AppDriver.runUntil("the refusal", () -> "email is invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        // Neither refused save reached the store: state_id is still the stored 11.
        assertEquals(11, ana(server).get("state_id").getAsInt());

        // Leaving with unsaved changes asks first.
        profile.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog leave = (AlertDialog) AppDriver.awaitDialog(profile, "saveAlert").getDialog();
        assertEquals(profile.getString(R.string.msg_dialog_confirmation), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        // The negative answer keeps the screen and the unsaved form open.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(profile.isFinishing());

        AppDriver.type(profile, R.id.languageField, "ana.diaz@example.test");
        profile.findViewById(R.id.saveButton).performClick();
        AppDriver.awaitFinished(profile);
        // Only this accepted save writes the country, the province and the birth date to the
        // server.
        assertEquals(73, ana(server).get("country_id").getAsInt());
        assertEquals(42, ana(server).get("state_id").getAsInt());
        assertEquals("1991-05-20", ana(server).get("birth_date").getAsString());
    }

    @Test
    public void theAvatarIsCroppedSentAndShown() throws Exception {
        StubServer server = AppDriver.server();
        // The host has no GPU to ask for its largest texture (EGL is native): the cropper is given its own default maximum, as a device's GPU would answer.
        java.lang.reflect.Field maximum = com.canhub.cropper.BitmapUtils.class.getDeclaredField("IMAGE_MAX_BITMAP_DIMENSION");
        java.lang.reflect.Field texture = com.canhub.cropper.BitmapUtils.class.getDeclaredField("mMaxTextureSize");
        maximum.setAccessible(true);
        texture.setAccessible(true);
        // Both fields are static, hence the null receiver; the value must be in place before the
        // cropper opens.
        texture.setInt(null, maximum.getInt(null));
        HomeActivity home = moreTab();
        Object[] opened = openProfile(home);
        ProfileActivity profile = (ProfileActivity) opened[1];
        android.graphics.drawable.Drawable placeholder = ((ImageView) profile.findViewById(R.id.photoView)).getDrawable();
        android.graphics.drawable.Drawable cardPlaceholder = ((ImageView) home.findViewById(R.id.more_avatar)).getDrawable();

        // A gallery app is installed; the chosen picture is a 200 x 120 file.
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        // Registering a gallery activity that accepts image content gives the photo chooser a
        // target to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, pick);
        File picture = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 125, 50));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is written as a lossless PNG so the cropper decodes the same 200 by 120
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.findViewById(R.id.changePhotoButton).performClick();
        Intent chooser = AppDriver.awaitStarted(profile);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's answer is handed back by hand, carrying the picture file's URI as the
        // selected image.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = AppDriver.awaitStarted(profile);
        assertEquals(ChopAvatarActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = AppDriver.open(crop);
        com.canhub.cropper.CropImageView view = cropper.findViewById(R.id.cropImageView);
        // The whole-image rectangle is null until the picture has loaded in the cropper, so saving
        // waits for it.
        AppDriver.runUntil("the picture in the cropper", () -> view.getWholeImageRect() != null);
        cropper.findViewById(R.id.crop_save).performClick();
        Intent cropped = AppDriver.awaitFinished(cropper);
        // The cropped result is handed back to the profile, which uploads it to the server.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);

        AppDriver.runUntil("the avatar on the server", () -> ana(server).has("avatar"));
        String url = ana(server).getAsJsonObject("avatar").get("url").getAsString();
        AppDriver.runUntil("the new avatar's address", () -> url.equals(profile.getViewModel().getAvatarState().getValue().getData()));
        // Fetches the uploaded picture from the stub server to check what was actually sent.
        Bitmap sent = android.graphics.BitmapFactory.decodeStream(new java.net.URL(url).openStream());
        // The cropped picture is square although the chosen file was 200 by 120.
        assertEquals(sent.getWidth(), sent.getHeight());
        // Compares by identity with the drawable from before, so any newly loaded image passes.
        AppDriver.runUntil("the new avatar shown", () -> ((ImageView) profile.findViewById(R.id.photoView)).getDrawable() != placeholder);

        // The avatar was changed without pressing save, yet finishing still answers
        // PROFILE_CHANGED.
        profile.finish();
        Intent result = AppDriver.awaitFinished(profile);
        assertTrue(result.getBooleanExtra("PROFILE_CHANGED", false));
        shadowOf(home).receiveResult((Intent) opened[0], Activity.RESULT_OK, result);
        // The card needs both the new avatar address in Home's view model and a drawable other
        // than the earlier one.
        AppDriver.runUntil("the card's avatar", () -> url.equals(home.getViewModel().getProfileInfo().getValue().getAvatarUrl())
                && ((ImageView) home.findViewById(R.id.more_avatar)).getDrawable() != cardPlaceholder);
    }
}
