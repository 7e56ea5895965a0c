/*
 * Robolectric tests for the finance, CCTV, IPL and free-internet screens, each fed canned HTML
 * from a MockWebServer. The constants hold only the markup each screen reads. Each test queues
 * replies in the order the screen will request them, because enqueued responses are served first
 * in, first out. A test opens a screen, checks the request path, then reads the activity's fields
 * or bound list rows. The failure tests check the empty state and the toast each screen picks for
 * a refused, empty or unreachable server.
 */
package com.brinolor.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brinolor.portal.TestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.portal.DeviceItem;
import app.portal.IplMonthItem;
import app.portal.IplUiUpdater;
import app.portal.ItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * Three summary cards give income, expense and balance in that order. Each row holds a date, a
     * bold description followed by the income or expense word, a category and a signed amount.
     */
    static final String FINANCE = "<div class='grid grid-cols-1 sm:grid-cols-3 gap-4'>"
            + "<div class='bg-white'><p class='text-xl'>Rp 1.950.000</p></div><div class='bg-white'><p class='text-xl'>Rp 875.000</p></div>"
            + "<div class='bg-white'><p class='text-xl'>Rp 1.075.000</p></div></div><table><tbody>"
            + "<tr><td>01 Apr 2025</td><td><div class='font-bold'>Iuran IPL April</div>Pemasukan</td><td>Iuran IPL</td><td>+Rp 1.450.000</td></tr>"
            + "<tr><td>12 Apr 2025</td><td><div class='font-bold'>Honor petugas</div>Pengeluaran</td><td>Operasional</td><td>-Rp 600.000</td></tr>"
            + "</tbody></table>";
    /**
     * The second camera has a name but no iframe, so the screen must drop it and show one camera.
     */
    static final String CCTV = "<div class='grid'><div><p class='text-sm font-bold'>Gerbang Utama</p>"
            + "<p class='text-xs text-gray-400'>📍 Pintu masuk</p><iframe src='https://cam.test/gerbang'></iframe></div>"
            + "<div><p class='text-sm font-bold'>Tanpa siaran</p></div></div>";
    /**
     * The grid has the three month states the screen tells apart: paid with an amount, unpaid, and
     * marked only by a dash.
     */
    static final String IPL = "<h1>Budi Santoso</h1><p class='text-brand-200 text-sm mt-1'>Blok A1 No. 5</p>"
            + "<div class='grid grid-cols-3 gap-3'><div><p class='text-xl'>1</p></div><div><p class='text-xl'>1</p></div>"
            + "<div><p class='text-base'>Rp 50.000</p></div></div><div class='grid grid-cols-3 gap-2'>"
            + "<div><p class='text-xs font-semibold'>Jan</p>LUNAS<p class='text-xs text-gray-400'>Rp 50.000</p></div>"
            + "<div><p class='text-xs font-semibold'>Feb</p>Belum bayar</div><div><p class='text-xs font-semibold'>Mar</p>-</div></div>";

    /**
     * Wraps device rows in an internet page; the csrf meta supplies the registration _token, and
     * the gradient card holds the hotspot name.
     */
    static String internet(String rows) {
        return "<meta name='csrf-token' content='tok123'><div class='bg-gradient-to-r from-green-500 to-emerald-600'>"
                + "<p class='text-xl'>RT03-Warga-Free</p></div><table><tbody>" + rows + "</tbody></table>";
    }

    static final String DEVICE = "<tr><td>AA:BB:CC:11:22:33</td><td>Budi Santoso</td><td>🟢 Aktif</td></tr>";

    MockWebServer server;

    @Before
    public void setUp() {
        serve(server = new MockWebServer());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Like until, but idles once before the first check, even when done already holds. */
    static void await(Function0<Boolean> done) {
        idle();
        until(done);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void financeShowsTotalsAndTransactions() throws Exception {
        server.enqueue(new MockResponse().setBody(FINANCE));
        FinanceActivity activity = open(FinanceActivity.class);
        assertEquals("/laporan-keuangan", server.takeRequest().getPath());
        assertEquals("Rp 1.950.000", activity.incomeText.getText().toString());
        assertEquals("Rp 875.000", activity.expenseText.getText().toString());
        assertEquals("Rp 1.075.000", activity.balanceText.getText().toString());
        View income = row(activity, R.id.rvTransactions, 0);
        // The date cell is split into separate day and month labels.
        assertEquals("01", text(income, R.id.txtTxDay));
        assertEquals("Apr", text(income, R.id.txtTxMonth));
        assertEquals("Iuran IPL April", text(income, R.id.txtTxDescription));
        assertEquals("Kategori: Iuran IPL", text(income, R.id.txtTxCategory));
        // Income amounts are coloured as success and expense amounts as dark text.
        assertEquals(color(R.color.success), ((TextView) income.findViewById(R.id.txtTxAmount)).getCurrentTextColor());
        View expense = row(activity, R.id.rvTransactions, 1);
        assertEquals("-Rp 600.000", text(expense, R.id.txtTxAmount));
        assertEquals(color(R.color.slate_900), ((TextView) expense.findViewById(R.id.txtTxAmount)).getCurrentTextColor());
        assertFalse(shown(activity, R.id.txtEmptyState));
        goesBack(activity);
        // A row without day or month hashes like its equal instead of throwing.
        assertEquals(new app.portal.TransactionItem(null, null, "a", "b", "c", true).hashCode(), new app.portal.TransactionItem(null, null, "a", "b", "c", true).hashCode());
    }

    @Test
    public void cctvShowsEachStreamInItsWebView() throws Exception {
        server.enqueue(new MockResponse().setBody(CCTV));
        CctvActivity activity = open(CctvActivity.class);
        assertEquals("/warga/cctv", server.takeRequest().getPath());
        assertEquals(1, activity.items.size());
        View camera = row(activity, R.id.rvCameras, 0);
        assertEquals("Gerbang Utama", text(camera, R.id.txtCameraName));
        assertEquals("📍 Pintu masuk", text(camera, R.id.txtCameraLocation));
        WebView web = camera.findViewById(R.id.webCctvFrame);
        assertEquals("https://cam.test/gerbang", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        goesBack(activity);
    }

    @Test
    public void iplShowsSummaryAndMonthGrid() throws Exception {
        server.enqueue(new MockResponse().setBody(IPL));
        IplActivity activity = open(IplActivity.class);
        assertEquals("/warga/ipl", server.takeRequest().getPath());
        assertEquals("Budi Santoso", activity.txtIplWargaName.getText().toString());
        assertEquals("Blok A1 No. 5", activity.txtIplWargaBlock.getText().toString());
        assertEquals("1", activity.txtIplPaidMonths.getText().toString());
        assertEquals("Rp 50.000", activity.txtIplTotalPaid.getText().toString());
        String[] shown = new String[activity.gridMonths.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each grid child is a card wrapping one vertical group: its first text is the month,
            // its second the icon and its third the status label.
            ViewGroup card = (ViewGroup) ((ViewGroup) activity.gridMonths.getChildAt(i)).getChildAt(0);
            shown[i] = ((TextView) card.getChildAt(0)).getText() + " " + ((TextView) card.getChildAt(2)).getText();
        }
        // The source words LUNAS, Belum bayar and a dash become LUNAS, BELUM and MENDATANG.
        assertEquals(Arrays.asList("Jan LUNAS", "Feb BELUM", "Mar MENDATANG"), Arrays.asList(shown));
        goesBack(activity);
    }

    @Test
    public void internetShowsHotspotAndDevices() throws Exception {
        server.enqueue(new MockResponse().setBody(internet(DEVICE)));
        InternetActivity activity = open(InternetActivity.class);
        assertEquals("/warga/internet-gratis", server.takeRequest().getPath());
        assertEquals("RT03-Warga-Free", activity.hotspotStatusText.getText().toString());
        View device = row(activity, R.id.rvDevices, 0);
        assertEquals("AA:BB:CC:11:22:33", text(device, R.id.txtDeviceMac));
        // The owner gains a prefix, and the status loses its emoji and is upper-cased.
        assertEquals("Pemilik: Budi Santoso", text(device, R.id.txtDeviceOwner));
        assertEquals("AKTIF", text(device, R.id.txtDeviceStatus));
        goesBack(activity);
    }

    @Test
    public void macFormRegistersDeviceAndReloads() throws Exception {
        // Replies in request order: the first page, the POST answer, then a reload that holds a
        // second device.
        server.enqueue(new MockResponse().setBody(internet(DEVICE)));
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody(internet(DEVICE
                + "<tr><td>AA-BB:CC-DD:EE-FF</td><td>Budi Santoso</td><td>🟢 Aktif</td></tr>")));
        InternetActivity activity = open(InternetActivity.class);
        // Surrounding spaces, lower case and mixed dash and colon separators are all accepted.
        activity.macAddressInput.setText(" aa-bb:cc-dd:ee-ff ");
        activity.registerButton.performClick();
        // The reloaded list and the hidden progress bar together mark the end of the
        // register-and-reload sequence.
        await(() -> activity.items.size() == 2 && activity.progressBar.getVisibility() == View.GONE);
        // Discards the first page GET so the next take is the POST.
        server.takeRequest();
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /warga/internet-gratis HTTP/1.1", post.getRequestLine());
        // The address is trimmed and upper-cased, colons are percent-encoded, and the token comes
        // from the page's csrf meta.
        assertEquals("mac_address=AA-BB%3ACC-DD%3AEE-FF&_token=tok123", post.getBody().readUtf8());
        assertEquals("Perangkat berhasil didaftarkan!", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.macAddressInput.getText().toString());
        assertTrue(activity.registerButton.isEnabled());
    }

    @Test
    public void macFormRejectsEmptyOrMalformedAddressWithoutPosting() throws Exception {
        server.enqueue(new MockResponse().setBody(internet(DEVICE)));
        InternetActivity activity = open(InternetActivity.class);
        // Empty, blank, five groups, a non-hex digit, no separators and seven groups are each
        // refused locally.
        for (String mac : new String[]{"", "   ", "AA:BB:CC:DD:EE", "GG:BB:CC:DD:EE:FF", "AABBCCDDEEFF", "AA:BB:CC:DD:EE:FF:00"}) {
            activity.macAddressInput.setText(mac);
            activity.registerButton.performClick();
        }
        // Six toasts prove every attempt was refused, though only the last text is checked; a
        // request count of 1 means none reached the server.
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals("Format MAC Address tidak valid. Gunakan format XX:XX:XX:XX:XX:XX", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());
        assertTrue(activity.registerButton.isEnabled());
    }

    @Test
    public void deviceStatusColours() {
        Context context = RuntimeEnvironment.getApplication();
        // Status matching ignores case and a leading emoji. Both active forms get brand colours,
        // and anything else gets slate text on a divider tint.
        ItemAdapter adapter = new ItemAdapter(2, Arrays.asList(new DeviceItem("m", "o", "🟢 Aktif"),
                new DeviceItem("m", "o", "aktif"), new DeviceItem("m", "o", "🔴 Menunggu")));
        int[][] expected = {{R.color.brand_primary, R.color.brand_primary_light}, {R.color.brand_primary, R.color.brand_primary_light},
                {R.color.slate_400, R.color.divider}};
        for (int i = 0; i < 3; i++) {
            // The FrameLayout only serves as the parent for inflation.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            TextView status = holder.itemView.findViewById(R.id.txtDeviceStatus);
            assertEquals(color(expected[i][0]), status.getCurrentTextColor());
            assertEquals(color(expected[i][1]), status.getBackgroundTintList().getDefaultColor());
        }
    }

    @Test
    public void iplMonthCardFollowsItsStatus() throws Exception {
        // A 500 leaves the page unfilled, so the updater below is the only thing writing the
        // header and grid.
        server.enqueue(new MockResponse().setResponseCode(500));
        IplActivity activity = open(IplActivity.class);
        // One Ref holder is passed for all three counters, each reading 1.
        Ref.ObjectRef paid = new Ref.ObjectRef();
        paid.element = "1";
        ArrayList<IplMonthItem> months = new ArrayList<>(Arrays.asList(new IplMonthItem("Jan", "Lunas", "Rp 50.000", ""),
                new IplMonthItem("Feb", "Belum", "Rp 50.000", ""), new IplMonthItem("Mar", "Mendatang", "", "")));
        // An empty name and block fall back to fixed default texts.
        new IplUiUpdater(activity, "", "", paid, paid, paid, months).run();
        assertEquals("Warga RT 03", activity.txtIplWargaName.getText().toString());
        assertEquals("Portal Warga", activity.txtIplWargaBlock.getText().toString());
        String[] icons = {"✅", "❌", "⏳"};
        int[] strokes = {R.color.brand_accent, R.color.error, R.color.slate_200};
        for (int i = 0; i < 3; i++) {
            MaterialCardView card = (MaterialCardView) activity.gridMonths.getChildAt(i);
            ViewGroup lines = (ViewGroup) card.getChildAt(0);
            assertEquals(icons[i], ((TextView) lines.getChildAt(1)).getText().toString());
            assertEquals(color(strokes[i]), card.getStrokeColor());
            // Only the paid card has a fourth line, its amount.
            assertEquals(i == 0 ? 4 : 3, lines.getChildCount());
        }
    }

    @Test
    public void emptyOrRefusedRepliesEndInEachScreensState() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(shown(open(FinanceActivity.class), R.id.txtEmptyState));
        // The redirect leads to a login form with no cameras, so the screen ends empty and shows
        // no error.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/login-warga"));
        server.enqueue(new MockResponse().setBody("<form action='/login-warga'><input name='_token'></form>"));
        assertTrue(shown(open(CctvActivity.class), R.id.txtEmptyState));
        server.enqueue(new MockResponse().setBody(""));
        InternetActivity internet = open(InternetActivity.class);
        // An empty page counts as no devices and raises no toast, while IPL below treats the same
        // empty page as a connection failure.
        assertTrue(shown(internet, R.id.txtEmptyState));
        assertEquals(0, ShadowToast.shownToastCount());
        server.enqueue(new MockResponse().setBody(""));
        open(IplActivity.class);
        assertEquals("Gagal terhubung ke server.", ShadowToast.getTextOfLatestToast());
        // The 500 answers the registration POST, and the typed address is kept so it can be
        // retried.
        server.enqueue(new MockResponse().setResponseCode(500));
        internet.macAddressInput.setText("AA:BB:CC:DD:EE:FF");
        internet.registerButton.performClick();
        await(() -> internet.registerButton.isEnabled());
        assertEquals("Gagal mendaftarkan: MAC sudah ada atau sesi kadaluarsa.", ShadowToast.getTextOfLatestToast());
        assertEquals("AA:BB:CC:DD:EE:FF", internet.macAddressInput.getText().toString());
    }

    @Test
    public void downServerEndsInEachScreensMessage() throws Exception {
        // With the server down, each screen shows its own fetch-failure toast, and the lists fall
        // back to the empty state.
        server.shutdown();
        assertTrue(shown(open(FinanceActivity.class), R.id.txtEmptyState));
        assertEquals("Gagal mengambil data keuangan.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(open(CctvActivity.class), R.id.txtEmptyState));
        assertEquals("Gagal mengambil data CCTV.", ShadowToast.getTextOfLatestToast());
        open(IplActivity.class);
        assertEquals("Gagal mengambil data IPL.", ShadowToast.getTextOfLatestToast());
        InternetActivity internet = open(InternetActivity.class);
        assertTrue(shown(internet, R.id.txtEmptyState));
        assertEquals("Gagal mengambil data internet.", ShadowToast.getTextOfLatestToast());
        internet.macAddressInput.setText("AA:BB:CC:DD:EE:FF");
        internet.registerButton.performClick();
        await(() -> internet.registerButton.isEnabled());
        // A failed connection gives a different message from the 500 refusal.
        assertEquals("Gagal mendaftarkan perangkat.", ShadowToast.getTextOfLatestToast());
    }
}
