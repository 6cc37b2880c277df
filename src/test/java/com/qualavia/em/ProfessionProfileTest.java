/*
 * Checks the profession profile tab under Robolectric against a stub server: its two segments of
 * qualifications and training certificates, their paging and refresh, the hiring-client filter
 * chosen in a separate picker, certificate files shown as PDF or picture and saved, and what
 * happens when the session ends on the server. Each test signs in, uses tab() to select the tab
 * and wait for its list, then polls the list's adapter with AppDriver.runUntil because rows arrive
 * asynchronously. Results of started activities are handed back by hand with receiveResult, since
 * the other activities are not run inside Home.
 */
package com.qualavia.em;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity;
import com.qualavia.em.ui.certificate.CertificateFileActivity;
import com.qualavia.em.ui.login.LoginActivity;
import com.qualavia.em.ui.main.HomeActivity;
import com.qualavia.em.ui.main.ProfessionProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs 11 and 12: the profession profile tab, its hiring client, and a certificate's file. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionProfileTest {
    /**
     * Selecting the navigation item swaps the fragment asynchronously, and the fragment can be
     * attached before its recycler view exists, so the wait checks both conditions before the cast
     * below.
     */
    private static ProfessionProfileFragment tab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_profile);
        AppDriver.runUntil("the profession profile tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfessionProfileFragment
                && home.findViewById(R.id.profession_recycler) != null);
        return (ProfessionProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Reads the adapter afresh on every call so that the waits see whatever adapter the list holds
     * at that moment.
     */
    private static RecyclerView.Adapter<?> rows(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.profession_recycler)).getAdapter();
    }

    /**
     * Collects the first text of every row, following the adapter's count rather than the rows on
     * screen.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(AppDriver.row(list, i).get(0));
        }
        return names;
    }

    @Test
    public void theTabListsTheQualificationsAndTheCertificatesPageByPage() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        ProfessionProfileFragment fragment = tab(home);
        RecyclerView list = home.findViewById(R.id.profession_recycler);
        // With no hiring client selected the stub answers three qualifications for the user.
        AppDriver.runUntil("the qualifications", () -> rows(home).getItemCount() == 3);
        assertEquals("All hiring clients", ((TextView) home.findViewById(R.id.profession_selected_business_unit)).getText().toString());
        // A row's visible texts appear in order: name, the word "by", the issuer, then the expiry
        // date.
        assertEquals(List.of("Welder level 2", "by", "WeldCert", "Apr 1, 2027"), AppDriver.row(list, 0));

        // Five a page: the second page comes when the end of the list is shown, after the first.
        home.findViewById(R.id.profession_segment_trainings).performClick();
        AppDriver.runUntil("the first page", () -> rows(home).getItemCount() == 5);
        // Position 4 is the last row of the five-row first page; showing it requests page two,
        // which holds two more rows, making seven.
        list.scrollToPosition(4);
        AppDriver.runUntil("two pages of certificates", () -> rows(home).getItemCount() == 7);
        assertEquals(List.of("Fall protection", "First aid", "Confined spaces", "Forklift", "Scaffolding", "WHMIS", "Lockout tagout"), names(list));
        assertEquals("Training certificates", ((TextView) home.findViewById(R.id.profession_active_segment)).getText().toString());

        // Pull-to-refresh starts again from the first page; an empty segment says so.
        server.store().add("professional_qualifications", new com.google.gson.JsonArray());
        home.findViewById(R.id.profession_segment_qualifications).performClick();
        // Calls the listener the fragment exposes instead of performing a swipe gesture.
        fragment.getRefreshListener().onRefresh();
        // The wait needs both the emptied adapter and the visible empty label, since the list is
        // cleared before the label is shown.
        AppDriver.runUntil("the empty segment", () -> rows(home).getItemCount() == 0 && home.findViewById(R.id.profession_empty_label).isShown());
        assertEquals("No qualification found.", ((TextView) home.findViewById(R.id.profession_empty_label)).getText().toString());
    }

    @Test
    public void theHiringClientIsChosenFromThePagedSearchableList() throws Exception {
        AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        tab(home);
        home.findViewById(R.id.profession_business_unit_button).performClick();
        Intent pick = AppDriver.awaitStarted(home);
        assertEquals(SelectHiringClientActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = AppDriver.open(pick);
        RecyclerView clients = picker.findViewById(R.id.hiring_clients_recycler_view);
        // "All" first, then two pages of the user's eight hiring clients.
        AppDriver.runUntil("both pages", () -> clients.getAdapter().getItemCount() == 9);
        // One "All" row plus eight clients makes nine, over two pages.
        assertEquals(List.of("All hiring clients", "Refinery", "Plant A", "Plant B", "Depot", "Mill", "Warehouse", "Foundry", "Office"), names(clients));
        assertTrue(picker.findViewById(R.id.search_container).isShown());
        // No alert dialog is shown once the list has loaded.
        assertNull(((SelectHiringClientActivity) picker).getSupportFragmentManager().findFragmentByTag("alertDialogTag"));

        ((EditText) picker.findViewById(R.id.search_input)).setText("re");
        AppDriver.runUntil("the search", () -> names(clients).equals(List.of("Refinery", "Warehouse")));
        // After filtering, position 0 is Refinery.
        clients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectableContainer).performClick();
        Intent chosen = AppDriver.awaitFinished(picker);
        // getIntExtra answers 0 when the extra is absent, so 9 shows that the picked client's id
        // came back.
        assertEquals(9, chosen.getIntExtra("SELECTED_BUSINESS_UNIT_ID", 0));
        // The picker's result is delivered to Home by hand, as onActivityResult would receive it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("Refinery", ((TextView) home.findViewById(R.id.profession_selected_business_unit)).getText().toString());
        // With Refinery selected, the stub answers one qualification.
        AppDriver.runUntil("the Refinery's qualifications", () -> rows(home).getItemCount() == 1);

        // "All" again: the list is the user's whole list.
        home.findViewById(R.id.profession_business_unit_button).performClick();
        Intent again = AppDriver.awaitStarted(home);
        // The picker is opened with the current selection, which it uses to mark that client's
        // row.
        assertEquals(9, again.getIntExtra("SELECTED_BUSINESS_UNIT_ID", 0));
        Activity second = AppDriver.open(again);
        RecyclerView list = second.findViewById(R.id.hiring_clients_recycler_view);
        AppDriver.runUntil("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 1 is the selected client, so its check mark is shown.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selectableBusinessUnitCheckButton).isShown());
        // Row 0 is "All", which clears the filter.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectableContainer).performClick();
        Intent all = AppDriver.awaitFinished(second);
        shadowOf(home).receiveResult(again, Activity.RESULT_OK, all);
        assertEquals("All hiring clients", ((TextView) home.findViewById(R.id.profession_selected_business_unit)).getText().toString());
        AppDriver.runUntil("all qualifications", () -> rows(home).getItemCount() == 3);
    }

    @Test
    public void aCertificateOpensAsPdfOrPictureAndIsSaved() throws Exception {
        AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        tab(home);
        home.findViewById(R.id.profession_segment_trainings).performClick();
        RecyclerView list = home.findViewById(R.id.profession_recycler);
        AppDriver.runUntil("the certificates", () -> list.findViewHolderForAdapterPosition(0) != null);

        // The first certificate, Fall protection, has a PDF file.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qualification_link_button).performClick();
        Intent open = AppDriver.awaitStarted(home);
        assertEquals(CertificateFileActivity.class.getName(), open.getComponent().getClassName());
        CertificateFileActivity pdf = (CertificateFileActivity) AppDriver.open(open);
        AppDriver.runUntil("the PDF", () -> pdf.findViewById(R.id.certificate_pdf).isShown());
        assertEquals("Fall protection", ((TextView) pdf.findViewById(R.id.certificate_title)).getText().toString());

        pdf.findViewById(R.id.certificate_download).performClick();
        Intent save = AppDriver.awaitStarted(pdf);
        // Saving goes through the system's document-creation picker, which answers with a URI the
        // app writes into.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("application/pdf", save.getType());
        File chosen = File.createTempFile("saved", ".pdf");
        // A temporary file's URI stands for the place the user picked; the app copies the
        // downloaded bytes there, which the next assertion compares with the stub's file.
        shadowOf(pdf).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/fall_protection.pdf")), Files.readAllBytes(chosen.toPath()));

        // The second certificate, First aid, has a picture file.
        list.scrollToPosition(1);
        AppDriver.runUntil("the second certificate", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qualification_link_button).performClick();
        CertificateFileActivity picture = (CertificateFileActivity) AppDriver.open(AppDriver.awaitStarted(home));
        AppDriver.runUntil("the picture", () -> picture.findViewById(R.id.certificate_photo).isShown());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) picture.findViewById(R.id.certificate_photo)).getDrawable();
        assertNotNull(shown);
        // The bitmap's width shows the stub's picture was decoded and shown.
        assertEquals(96, shown.getBitmap().getWidth());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.certificate_download).getVisibility());
        // The picture's file name holds two dots: the name keeps the first one, the extension follows the last.
        picture.findViewById(R.id.certificate_download).performClick();
        Intent savePicture = AppDriver.awaitStarted(picture);
        assertEquals("application/png", savePicture.getType());
        // The name part before the digits keeps its inner dot; the digits vary from one save to
        // the next, so a pattern is matched rather than a fixed title.
        assertTrue(savePicture.getStringExtra(Intent.EXTRA_TITLE).matches("first_aid_card\\.2024_\\d+\\.png"));
    }

    @Test
    public void aSessionEndedOnTheServerOpensTheLoginScreenOnceWithoutAsking() throws Exception {
        StubServer server = AppDriver.server();
        HomeActivity home = AppDriver.signIn();
        ProfessionProfileFragment fragment = tab(home);
        AppDriver.runUntil("the qualifications", () -> rows(home).getItemCount() == 3);
        // Emptying the live entry set removes every stored session, so the next request is refused
        // as unauthenticated.
        server.store().getAsJsonObject("sessions").entrySet().clear();
        fragment.getRefreshListener().onRefresh();
        Intent login = AppDriver.awaitStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No sign-out alert is shown: the login screen opens directly.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(home.getSignOutAlertTag()));
        // Waits one second of wall-clock time for the other requests the refresh sent to be
        // refused too; nextStarted answering null shows only one login screen was started.
        long settled = System.currentTimeMillis() + 1000;
        AppDriver.runUntil("the other requests", () -> System.currentTimeMillis() > settled);
        assertNull(AppDriver.nextStarted(home));
    }
}
