/*
 * Robolectric tests for the letter-request and environment-complaint screens, fed canned HTML by a
 * MockWebServer. Each test queues replies in the order the screen requests them: the first page,
 * then for a submission the POST answer and the reloaded page. The assertions cover what the
 * screens read from rows and cards and how each form builds its request with the page's csrf
 * token. They also cover which inputs are refused before any request, and the toast or empty state
 * each failure ends in, including a base URL that cannot be reached.
 */
package com.brinolor.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brinolor.portal.TestSupport.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuratLingkunganTest {
    /**
     * A finished letter: type with category, applicant with house, date, purpose with a note span,
     * status, and a site-relative download link.
     */
    static final String DONE = "<tr><td><p class='text-sm font-black'>Surat Keterangan Domisili</p><p class='text-[10px]'>Umum</p></td>"
            + "<td><p class='text-sm'>Budi Santoso</p><p class='text-[10px]'>A1/5</p></td><td><p class='text-xs'>2025-04-03</p></td>"
            + "<td>Rekening bank <span class='bg-blue-50'>Sudah ditandatangani</span></td><td>Selesai</td>"
            + "<td><a href='/warga/surat/1/download'>PDF</a></td></tr>";
    /**
     * A pending letter with no note span and no link.
     */
    static final String SKCK = "<tr><td><p class='text-sm font-black'>Surat Pengantar SKCK</p></td><td><p class='text-sm'>Budi Santoso</p></td>"
            + "<td><p class='text-xs'>2025-05-04</p></td><td>Melamar kerja</td><td>Pending</td></tr>";
    /**
     * A complaint card: status and timestamp, category, location, description, and a response
     * block.
     */
    static final String COMPLAINT = "<div><div><span>Diproses</span><span class='text-[10px]'>2025-05-01 08:10</span></div>"
            + "<p class='text-brand-600'>Kebersihan</p><h4>📍 Depan pos ronda</h4><p class='text-xs'>Sampah menumpuk.</p>"
            + "<div class='mt-4'><p class='text-xs'>Dijadwalkan Sabtu.</p></div></div>";
    /**
     * A finished complaint with no response block; its &amp; entity must be decoded back to an
     * ampersand.
     */
    static final String LAMP = "<div><div><span>Selesai</span><span class='text-[10px]'>2025-05-06 19:00</span></div>"
            + "<p class='text-brand-600'>Lampu Jalan &amp; Listrik</p><h4>📍 Jl. Melati</h4><p class='text-xs'>Lampu mati.</p></div>";

    MockWebServer server;

    /**
     * Each page kind carries its own csrf token, so a POST's _token shows which page it came from.
     */
    static String surat(String rows) {
        return "<meta name='csrf-token' content='tok1'><table><tbody>" + rows + "</tbody></table>";
    }

    static String complaints(String cards) {
        return "<meta name='csrf-token' content='tok2'><div class='space-y-4'>" + cards + "</div>";
    }

    @Before
    public void setUp() {
        serve(server = new MockWebServer());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    @Test
    public void suratShowsLettersAndOpensPdfOfFinishedOne() throws Exception {
        server.enqueue(new MockResponse().setBody(surat(DONE + SKCK)));
        SuratActivity activity = open(SuratActivity.class);
        assertEquals("/warga/surat", server.takeRequest().getPath());
        View done = row(activity, R.id.rvSurat, 0);
        assertEquals("Surat Keterangan Domisili", text(done, R.id.txtSuratType).getText().toString());
        // Applicant and house are joined into one subject line.
        assertEquals("Pemohon: Budi Santoso (A1/5)", text(done, R.id.txtSuratSubject).getText().toString());
        assertEquals("SELESAI", text(done, R.id.txtSuratStatus).getText().toString());
        // Only the span text becomes the note, not the purpose text around it.
        assertEquals("Sudah ditandatangani", text(done, R.id.txtSuratNotes).getText().toString());
        done.findViewById(R.id.btnDownloadPdf).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The relative href is resolved against BuildConfig.BASE_URL and opened as a view intent.
        assertEquals(BuildConfig.BASE_URL + "/warga/surat/1/download", view.getDataString());
        View pending = row(activity, R.id.rvSurat, 1);
        // A pending letter hides both the download button and the whole notes block.
        assertEquals(View.GONE, pending.findViewById(R.id.btnDownloadPdf).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.layoutSuratNotes).getVisibility());
        goesBack(activity);
    }

    @Test
    public void suratFormSendsTypeFieldsWithTokenAndReloads() throws Exception {
        server.enqueue(new MockResponse().setBody(surat("")));
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody(surat(SKCK)));
        SuratActivity activity = open(SuratActivity.class);
        server.takeRequest();
        // Position 1 is the SKCK letter, and idle lets the selection listener run so its extra
        // field is shown.
        activity.spinnerType.setSelection(1);
        idle();
        activity.edtKeperluan.setText("Melamar kerja");
        activity.edtKeteranganSkck.setText("PT Maju");
        activity.findViewById(R.id.btnSubmitSurat).performClick();
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /warga/surat HTTP/1.1", post.getRequestLine());
        // Fields go token first, then type, purpose and the type's extra field, with spaces
        // encoded as %20.
        assertEquals("_token=tok1&jenis_surat=Surat%20Pengantar%20SKCK&keperluan=Melamar%20kerja&keterangan_skck=PT%20Maju",
                post.getBody().readUtf8());
        // The list fills from the third reply, the reload after the POST.
        until(() -> activity.suratList.size() == 1);
        assertEquals("Pengajuan Surat Berhasil!", ShadowToast.getTextOfLatestToast());
        assertEquals("Surat Pengantar SKCK", text(row(activity, R.id.rvSurat, 0), R.id.txtSuratType).getText().toString());
    }

    @Test
    public void suratTypeShowsOnlyItsFieldAndBlankFieldsAreNotSent() throws Exception {
        server.enqueue(new MockResponse().setBody(surat("")));
        SuratActivity activity = open(SuratActivity.class);
        EditText[] fields = {activity.edtKeteranganSkck, activity.edtKeteranganSktm, activity.edtNamaBank};
        // Position 0 has no extra field, and positions 1 to 3 each show only the field at index
        // position minus 1.
        for (int type = 0; type < 4; type++) {
            activity.spinnerType.setSelection(type);
            idle();
            for (int f = 0; f < 3; f++) {
                assertEquals(type == f + 1, fields[f].getVisibility() == View.VISIBLE);
            }
        }
        // The loop leaves position 3 selected with its bank field blank, so this submission is
        // refused.
        activity.edtKeperluan.setText("Buka rekening");
        activity.findViewById(R.id.btnSubmitSurat).performClick();
        assertEquals("Keperluan dan keterangan surat wajib diisi.", ShadowToast.getTextOfLatestToast());
        activity.spinnerType.setSelection(0);
        idle();
        // A whitespace-only purpose is refused too; a request count of 1 shows neither attempt
        // reached the server.
        activity.edtKeperluan.setText("  ");
        activity.findViewById(R.id.btnSubmitSurat).performClick();
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void suratRefusedEmptyAndDownEachEndInEmptyStateOrMessage() throws Exception {
        // Replies for the first load, the explicit reload and the submission, in that order.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        server.enqueue(new MockResponse().setBody(surat("")));
        server.enqueue(new MockResponse().setResponseCode(419).setBody("expired"));
        SuratActivity activity = open(SuratActivity.class);
        assertEquals(View.VISIBLE, activity.txtEmptyState.getVisibility());
        activity.loadSurat();
        until(() -> activity.txtEmptyState.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Position 0 needs only the purpose, so this submission reaches the server and gets the
        // 419.
        activity.edtKeperluan.setText("Domisili");
        activity.findViewById(R.id.btnSubmitSurat).performClick();
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Gagal: Sesi kadaluarsa atau input tidak valid.", ShadowToast.getTextOfLatestToast());
        // BASE_URL is a mutable static. Pointing it here makes both the reload and the submission
        // fail to connect, each with its own toast.
        BuildConfig.BASE_URL = "http://127.0.0.1:1";
        activity.loadSurat();
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Gagal mengambil data surat.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.txtEmptyState.getVisibility());
        activity.findViewById(R.id.btnSubmitSurat).performClick();
        // Waits on the message itself, because the progress bar may already be hidden from the
        // previous step.
        until(() -> "Gagal mengirim pengajuan surat.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void lingkunganShowsComplaints() throws Exception {
        server.enqueue(new MockResponse().setBody(complaints(COMPLAINT + LAMP)));
        LingkunganActivity activity = open(LingkunganActivity.class);
        assertEquals("/warga/lingkungan", server.takeRequest().getPath());
        View first = row(activity, R.id.rvComplaints, 0);
        assertEquals("Kebersihan", text(first, R.id.txtComplaintCategory).getText().toString());
        assertEquals("DIPROSES", text(first, R.id.txtComplaintStatus).getText().toString());
        assertEquals("📍 Depan pos ronda", text(first, R.id.txtComplaintLocation).getText().toString());
        // The timestamp gets a prefix, and the status is upper-cased.
        assertEquals("Dilaporkan: 2025-05-01 08:10", text(first, R.id.txtComplaintDate).getText().toString());
        assertEquals("Sampah menumpuk.", text(first, R.id.txtComplaintDescription).getText().toString());
        assertEquals("Dijadwalkan Sabtu.", text(first, R.id.txtComplaintResponse).getText().toString());
        View second = row(activity, R.id.rvComplaints, 1);
        // A card without a response block hides the response layout.
        assertEquals(View.GONE, second.findViewById(R.id.layoutComplaintResponse).getVisibility());
        goesBack(activity);
    }

    @Test
    public void complaintDialogPostsMultipartWithTokenAndReloads() throws Exception {
        server.enqueue(new MockResponse().setBody(complaints("")));
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody(complaints(LAMP)));
        LingkunganActivity activity = open(LingkunganActivity.class);
        server.takeRequest();
        // The category comes from spinner position 1, sent as the decoded lamp category with its
        // ampersand.
        AlertDialog dialog = openDialog(activity, "Jl. Melati", "Lampu mati.");
        ((Spinner) dialog.findViewById(R.id.dialogSpinnerComplaintCategory)).setSelection(1);
        send(dialog);
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /warga/lingkungan HTTP/1.1", post.getRequestLine());
        // Complaints post multipart form data, unlike the url-encoded letter form.
        assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = post.getBody().readUtf8();
        String[] parts = {"category", "Lampu Jalan & Listrik", "location", "Jl. Melati", "description", "Lampu mati.", "_token", "tok2"};
        for (int i = 0; i < parts.length; i += 2) {
            // Each expected part ends its headers with a Content-Length equal to the value's
            // length, which matches the byte count because every value here is ASCII. Part order
            // is not checked.
            String part = "name=\"" + parts[i] + "\"\r\nContent-Length: " + parts[i + 1].length() + "\r\n\r\n" + parts[i + 1] + "\r\n";
            assertTrue(part, body.contains(part));
        }
        until(() -> activity.complaints.size() == 1);
        assertEquals("Laporan berhasil terkirim!", ShadowToast.getTextOfLatestToast());
        assertEquals("SELESAI", text(row(activity, R.id.rvComplaints, 0), R.id.txtComplaintStatus).getText().toString());
    }

    /**
     * Opens the create dialog and fills its two text fields, leaving the category spinner to the
     * caller.
     */
    static AlertDialog openDialog(LingkunganActivity activity, String location, String description) {
        activity.findViewById(R.id.btnCreateComplaint).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEdtComplaintLocation)).setText(location);
        ((EditText) dialog.findViewById(R.id.dialogEdtComplaintDescription)).setText(description);
        return dialog;
    }

    static void send(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the caller checks results.
        idle();
    }

    @Test
    public void complaintBlankFieldsRefusedAndDownPaths() throws Exception {
        // The first load is redirected to a plain login form, which yields no complaints and the
        // empty state. The 500 waits for the later submission.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/login-warga"));
        server.enqueue(new MockResponse().setBody("<form>login</form>"));
        server.enqueue(new MockResponse().setResponseCode(500));
        LingkunganActivity activity = open(LingkunganActivity.class);
        assertEquals(View.VISIBLE, activity.txtEmptyState.getVisibility());
        // A whitespace description is refused before sending, as the unchanged count of two
        // requests shows.
        send(openDialog(activity, "Pos ronda", " "));
        assertEquals("Lokasi dan Deskripsi tidak boleh kosong.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        send(openDialog(activity, "Pos ronda", "Gelap"));
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Gagal: Sesi kadaluarsa atau server error.", ShadowToast.getTextOfLatestToast());
        // From here the server cannot be reached, so loading and sending each end in their own
        // failure toast.
        BuildConfig.BASE_URL = "http://127.0.0.1:1";
        activity.loadComplaints();
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Gagal mengambil data aduan.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.txtEmptyState.getVisibility());
        send(openDialog(activity, "Pos ronda", "Gelap"));
        until(() -> "Gagal mengirim laporan.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusColoursFollowTheStatus() throws Exception {
        // Letter statuses, in order: finished, pending, rejected and in process.
        server.enqueue(new MockResponse().setBody(surat(DONE + SKCK + DONE.replace("Selesai", "Ditolak")
                + SKCK.replace("Pending", "Diproses"))));
        SuratActivity surat = open(SuratActivity.class);
        int[] expected = {R.color.brand_primary, R.color.warning, R.color.error, R.color.info};
        for (int i = 0; i < 4; i++) {
            TextView status = text(row(surat, R.id.rvSurat, i), R.id.txtSuratStatus);
            assertEquals(color(expected[i]), status.getCurrentTextColor());
            // Only the rejected status gets the divider background.
            assertEquals(color(i == 2 ? R.color.divider : R.color.brand_primary_light),
                    status.getBackgroundTintList().getDefaultColor());
        }
        // The rejected row still has a download link in its markup, yet its button stays hidden,
        // so the status decides.
        assertFalse(row(surat, R.id.rvSurat, 2).findViewById(R.id.btnDownloadPdf).getVisibility() == View.VISIBLE);
        server.enqueue(new MockResponse().setBody(complaints(COMPLAINT + LAMP + LAMP.replace("Selesai", "Disetujui")
                + LAMP.replace("Selesai", "Pending"))));
        LingkunganActivity lingkungan = open(LingkunganActivity.class);
        // For complaints, approved shares the finished colour, in process is info and pending is
        // warning.
        int[] complaintColours = {R.color.info, R.color.brand_primary, R.color.brand_primary, R.color.warning};
        for (int i = 0; i < 4; i++) {
            assertEquals(color(complaintColours[i]),
                    text(row(lingkungan, R.id.rvComplaints, i), R.id.txtComplaintStatus).getCurrentTextColor());
        }
    }
}
