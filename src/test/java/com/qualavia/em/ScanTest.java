/*
 * Robolectric tests that drive the app against the stub server for its QR features: the signed-in
 * user's own code, the Scan tab's camera permission and scanner, and the scanned employee's
 * compliance screen. Codes are never typed by hand. codeOf has the application draw the bitmap for
 * a pair of ids, and read decodes it with ZXing, so the tests scan exactly what the QR tab would
 * show. scanned and open drive ScannedEmployeeActivity, and rows flattens its list so that whole
 * rows can be compared as strings. The third test edits server.store() in place between scans, and
 * each new screen sees those edits because every stub route reads the store.
 */
package com.qualavia.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.qualavia.em.application.EmApplication;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.qrcode.QRCodeFragment;
import com.qualavia.em.ui.scan.ScanDescriptionFragment;
import com.qualavia.em.ui.scan.ScannedEmployeeActivity;
import com.qualavia.em.ui.scan.ScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import stubserver.Routes;
import stubserver.StubServer;

/** Jobs 17 and 18: my QR code, scanning an employee's, and that employee's compliance. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The text of a QR code picture, read as a scanner reads it. */
    private static String read(Bitmap code) throws Exception {
        // One ARGB int per pixel, row by row; passing the width as the stride packs the rows
        // without gaps, so a 300 x 300 code gives 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white before decoding. When no QR code is
        // found, QRCodeReader throws rather than returning, so a test fails at the read and not at
        // a later comparison.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    /** The code that the employee's own QR tab shows. */
    private static String codeOf(String userId, String employeeId) throws Exception {
        // The bitmap is taken only after generateQrCode has run for these ids, so the helper
        // returns what the app itself would draw for that employee, not a hand-built string.
        EmApplication application = (EmApplication) RuntimeEnvironment.getApplication();
        application.generateQrCode(userId, employeeId);
        return read(application.getQrCodeBitmap());
    }

    /** The scanned employee's screen for the code, once its answer is shown. */
    private static ScannedEmployeeActivity scanned(String code) {
        ScannedEmployeeActivity screen = (ScannedEmployeeActivity) AppDriver.open(
                new Intent(RuntimeEnvironment.getApplication(), ScannedEmployeeActivity.class).putExtra("SCANNED_URL", code));
        // Either outcome ends the wait: the spinner is gone and either the error view is shown or
        // a first name is filled in, so one helper serves both the found and the not-found cases.
        AppDriver.runUntil("the answer", () -> !screen.findViewById(R.id.scan_loading).isShown()
                && (screen.findViewById(R.id.scan_error).isShown() || text(screen, R.id.scan_first_name).length() > 0));
        return screen;
    }

    private static List<String> rows(ScannedEmployeeActivity screen) {
        RecyclerView list = screen.findViewById(R.id.scan_employee_list);
        List<String> rows = new ArrayList<>();
        // Walks every adapter position, not only the attached children, and joins each row's texts
        // with " | ". A row holding a qualification and its state becomes "Hot work permit |
        // Qualified", the form that the second test compares.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" | ", AppDriver.row(list, i)));
        }
        return rows;
    }

    /** Taps the section's header, which shows its rows. */
    private static void open(ScannedEmployeeActivity screen, String section) {
        RecyclerView list = screen.findViewById(R.id.scan_employee_list);
        // indexOf compares whole joined rows, so a header is found only when its row holds the
        // section name alone.
        int position = rows(screen).indexOf(section);
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition gives null until the scrolled-to row is laid out, so
        // the click waits for it.
        AppDriver.runUntil("the section " + section, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void myQrCodeShowsWhoIAmReadably() throws Exception {
        AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_qrcode);
        // Waits for the name as well as the fragment, so the asserts below do not read the tab
        // before the profile has filled it.
        AppDriver.runUntil("my QR code", () -> shown(home) instanceof QRCodeFragment && home.findViewById(R.id.qr_subtitle) != null
                && "Ana Diaz".equals(text(home, R.id.qr_subtitle)));
        assertEquals("Plant A", text(home, R.id.qr_description));
        // The decoded text carries user_id and employee_id, the two query names that the stub's
        // scan route matches against a user's id and uid.
        Bitmap code = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        assertEquals("http://localhost:8089/employees/details?user_id=42&employee_id=E-0042", read(code));
        int background = ((ColorDrawable) shown(home).getView().getBackground()).getColor();
        assertTrue(background != ((TextView) home.findViewById(R.id.qr_subtitle)).getCurrentTextColor());
    }

    @Test
    public void theScanTabGetsTheCameraThenAScanShowsTheEmployee() throws Exception {
        AppDriver.server();
        // Two cameras, ids "0" and "1", are registered in Robolectric's camera shadow, so the
        // switch button has a second camera to move to.
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        HomeActivity home = AppDriver.signIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_scan);
        AppDriver.runUntil("the scan description", () -> shown(home) instanceof ScanDescriptionFragment && home.findViewById(R.id.scan_btn_action) != null);
        assertEquals("Start scanning", text(home, R.id.scan_btn_action));

        // Refused for good: the description sends the user to the app's settings, where the camera is allowed.
        home.findViewById(R.id.scan_btn_action).performClick();
        // Robolectric only records permission requests, so the denial is delivered by hand with
        // the request code and permissions that the activity asked for.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Open the settings", text(home, R.id.scan_btn_action));
        home.findViewById(R.id.scan_btn_action).performClick();
        Intent settings = AppDriver.awaitStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The camera is granted while the settings screen is open, and the result comes back as
        // CANCELED, so the scanner can only appear if the app checks the permission again on
        // return.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppDriver.runUntil("the scanner", () -> shown(home) instanceof ScannerFragment && shown(home).isResumed());
        ScannerFragment scanner = (ScannerFragment) shown(home);
        assertTrue(scanner.getView().isShown());

        home.findViewById(R.id.scanner_switch_camera).performClick();
        assertEquals(1, scanner.getBarcodeView().getCameraSettings().getRequestedCameraId());

        // The camera reads the QR code that the second employee's own QR tab shows; the host plays the beep.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        String code = codeOf("43", "E-0043");
        // The decoded text reaches the scanner's callback directly, as a ZXing QR_CODE result with
        // no raw bytes, points or camera frame.
        scanner.getResultCallback().barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        Intent open = AppDriver.awaitStarted(home);
        assertEquals(ScannedEmployeeActivity.class.getName(), open.getComponent().getClassName());
        ScannedEmployeeActivity screen = (ScannedEmployeeActivity) AppDriver.open(open);
        AppDriver.runUntil("the employee", () -> "Ben".equals(text(screen, R.id.scan_first_name)));
        assertEquals("Roy", text(screen, R.id.scan_last_name));
        assertEquals("Date of birth 1985-09-14", text(screen, R.id.scan_dob));
        assertEquals(List.of("Not compliant", "First aid: required training expired", "Hot work: required training missing"),
                AppDriver.visibleTexts(screen.findViewById(R.id.scan_non_compliance)));
        open(screen, "Trainings");
        open(screen, "Certificates");
        List<String> rows = rows(screen);
        // containsAll ignores the order and any extra rows, and the message prints the whole list
        // on failure.
        assertTrue(rows.toString(), rows.containsAll(List.of("North / Plant A | Validated", "Specific qualifications", "Hot work permit | Qualified",
                "South / Refinery | Conditional", "T-501 Boiler maintenance | Nov 1, 2026 - Jan 31, 2027, 66 % | Not compliant", "Pipefitter journeyman | Validated",
                "Fall protection | SafeCo, Required | Validated", "First aid | Red Cross, Required | Expired", "Hot work | Required | Missing",
                "Rigging | LiftPro | Validated")));

        // Back on Home, the scanner is shown again, once.
        screen.finish();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        AppDriver.runUntil("the scanner again", () -> shown(home) instanceof ScannerFragment && shown(home) != scanner);
        // Exactly one ScannerFragment remains, so the old scanner was replaced rather than kept
        // under the new one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ScannerFragment).count());
    }

    @Test
    public void theVerdictFollowsTheRequiredTrainingsTheUnitAndABanishment() throws Exception {
        // The server handle lets the test edit the stub's store in place, and each stub route
        // reads that store on every request.
        StubServer server = AppDriver.server();
        AppDriver.signIn();
        // Routes.find matches the e-mail without regard to case and returns the stored object
        // itself, so the edits to ben change the store.
        JsonObject ben = Routes.find(server.store(), "email", "ben.roy@example.test");
        String code = codeOf("43", "E-0043");

        // Every required training in order: compliant, as the hiring client that the scanner is.
        JsonArray records = server.store().getAsJsonArray("training_certificates");
        // The stub marks a record expired when its expiration sorts before today's ISO date, so a
        // far-off date makes the next-to-last certificate validated.
        records.get(records.size() - 2).getAsJsonObject().addProperty("expiration", "2030-01-01");
        // The missing training comes from a copy of the first record given the employee's user_id
        // and the Hot work training; the copy keeps that record's other fields, its expiration and
        // unit included.
        JsonObject hotWork = records.get(0).getAsJsonObject().deepCopy();
        hotWork.addProperty("user_id", 43);
        hotWork.addProperty("training_id", 19);
        hotWork.addProperty("name", "Hot work");
        records.add(hotWork);
        ScannedEmployeeActivity compliant = scanned(code);
        assertTrue(compliant.findViewById(R.id.scan_hiring_client).isShown());
        assertTrue(!compliant.findViewById(R.id.scan_contractor).isShown() && !compliant.findViewById(R.id.scan_non_compliance).isShown());

        // The employee's status at the scanner's unit, and a banishment from it.
        ben.getAsJsonArray("employee_units").get(0).getAsJsonObject().addProperty("status", "suspended");
        // The stub sets banished only when a buyer_id, read as a string, equals the
        // business_unit_id query, so 7 must be the scanner's unit for the expected lines to
        // appear.
        ben.getAsJsonArray("banishments").get(0).getAsJsonObject().addProperty("buyer_id", 7);
        assertEquals(List.of("Not compliant", "Status at Plant A: Suspended", "Banished from Plant A"),
                AppDriver.visibleTexts(scanned(code).findViewById(R.id.scan_non_compliance)));

        // A code of nobody the server knows, or no employee's code at all.
        assertEquals("No employee matches this QR code", text(scanned(codeOf("999", "E-0999")), R.id.scan_error_text));
        assertEquals("No employee matches this QR code", text(scanned("https://example.org/hello"), R.id.scan_error_text));
    }
}
