/*
 * Robolectric tests for AdminApprovalActivity in its "surat" and "data" modes and for
 * AdminWebViewActivity. The MockWebServer here uses its plain queue, so each test enqueues replies
 * in the order the activity asks for them: the list page, then the reply to an approve or reject
 * POST, then the reloaded list. takeRequest hands recorded requests back in that same order, which
 * is why some tests discard the first one. Rows are written as table HTML whose last cell holds
 * the approve and reject forms, which supply the activity's action URLs.
 */
package com.brinolor.portal

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import app.portal.ApprovalItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.brinolor.portal.TestSupport.idle
import com.brinolor.portal.TestSupport.until

@RunWith(RobolectricTestRunner::class)
class AdminScreensTest {
    private val server = MockWebServer()
    private val forms = """<form action="/s/5/approve"></form><form action="/s/5/reject"></form>"""
    /**
     * A surat row has five cells: four text cells and the forms cell. The spaces around the
     * requester name must be trimmed to "Warga A".
     */
    private val letter = "<tr><td> Warga A </td><td>Surat Domisili</td><td>01-01-2025</td><td>Usaha</td><td>$forms</td></tr>"
    /**
     * Data-mode rows have three text cells plus the forms; the second and third cells are expected
     * to be joined as "Ganti alamat\nCatatan: Pindah".
     */
    private val update = "<tr><td>Warga B</td><td>Ganti alamat</td><td>Pindah</td><td>$forms</td></tr>"

    @Before fun start() = TestSupport.serve(server)

    @After fun stop() = server.shutdown()

    /**
     * By default the CSRF token comes from a meta tag; rowsNeedTheirCellsAndAnActionForm passes an
     * _token input instead to cover the other source.
     */
    private fun page(vararg rows: String, head: String = """<meta name="csrf-token" content="tok">""") =
        MockResponse().setBody("<html><head>$head</head><body><table><tbody>${rows.joinToString("")}</tbody></table></body></html>")

    /**
     * Replies are queued before the activity is built, and the helper returns once the first list
     * load has hidden the progress bar.
     */
    private fun open(type: String, vararg replies: MockResponse): AdminApprovalActivity {
        replies.forEach(server::enqueue)
        val intent = Intent(RuntimeEnvironment.getApplication(), AdminApprovalActivity::class.java).putExtra("type", type)
        val a = Robolectric.buildActivity(AdminApprovalActivity::class.java, intent).setup().get()
        until { a.progressBar.visibility == View.GONE }
        return a
    }

    private fun row(a: AdminApprovalActivity): View = TestSupport.laidOut(a.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView

    private fun click(a: AdminApprovalActivity, id: Int) = row(a).findViewById<View>(id).performClick()

    /**
     * Searches depth-first and returns the first view of class c, used to reach the EditText
     * inside the reject dialog without knowing its id.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    private fun rejectWithReason(a: AdminApprovalActivity, reason: String) {
        click(a, R.id.btnReject)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        find(dialog.window!!.decorView, EditText::class.java)!!.setText(reason)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle runs the work the positive button posted to the main looper.
        idle()
    }

    @Test fun listsPendingLetters() {
        val a = open("surat", page(letter))
        // The surat list is read from /admin/administrasi/surat.
        assertEquals("/admin/administrasi/surat", server.takeRequest().path)
        assertEquals("Persetujuan Surat Warga", a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals("Warga A", row(a).findViewById<TextView>(R.id.txtApprovalRequester).text.toString())
        assertEquals(View.GONE, a.emptyStateText.visibility)
    }

    @Test fun approvePostsTheTokenAndReloads() {
        // The queue holds a list with one row, an empty 200 for the POST, then an empty list.
        // After approving, the item list therefore empties and the empty state shows.
        val a = open("surat", page(letter), MockResponse(), page())
        click(a, R.id.btnApprove)
        until { a.items.isEmpty() && a.emptyStateText.visibility == View.VISIBLE }
        assertEquals("Permohonan Berhasil Disetujui!", ShadowToast.getTextOfLatestToast())
        // The first recorded request is the list load and is skipped.
        server.takeRequest()
        val post = server.takeRequest()
        assertEquals("POST /s/5/approve", post.method + " " + post.path)
        // The token "tok" from the meta tag is the whole form body.
        assertEquals("_token=tok", post.body.readUtf8())
        assertEquals("/admin/administrasi/surat", server.takeRequest().path)
    }

    @Test fun rejectLetterSendsTheReason() {
        val a = open("surat", page(letter), MockResponse(), page())
        // The reason " Kurang " is sent trimmed, as rejected_reason=Kurang, ahead of the token.
        rejectWithReason(a, " Kurang ")
        until { a.items.isEmpty() && a.emptyStateText.visibility == View.VISIBLE }
        assertEquals("Permohonan Berhasil Ditolak.", ShadowToast.getTextOfLatestToast())
        server.takeRequest()
        val post = server.takeRequest()
        assertEquals("/s/5/reject rejected_reason=Kurang&_token=tok", post.path + " " + post.body.readUtf8())
    }

    @Test fun rejectDataUpdateAtOnce() {
        val a = open("data", page(update), MockResponse(), page())
        assertEquals("/admin/data-requests", server.takeRequest().path)
        // In data mode, reject posts at once with no reason dialog, so the body holds only the
        // token.
        click(a, R.id.btnReject)
        until { ShadowToast.getTextOfLatestToast() == "Permohonan Berhasil Ditolak." }
        val post = server.takeRequest()
        assertEquals("/s/5/reject _token=tok", post.path + " " + post.body.readUtf8())
    }

    @Test fun webViewLoadsThePathWithTheSession() {
        val ctx = RuntimeEnvironment.getApplication()
        // The stored cookie string includes a path attribute, and the activity is expected to set
        // it on CookieManager for BASE_URL. getCookie returns only the name=value part.
        ctx.getSharedPreferences("app_cookies", Context.MODE_PRIVATE).edit().putString("laravel_session", "laravel_session=abc; path=/").commit()
        val intent = Intent(ctx, AdminWebViewActivity::class.java).putExtra("title", "Keuangan RT").putExtra("path", "/admin/keuangan")
        val a = Robolectric.buildActivity(AdminWebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(a.webView)
        assertEquals("Keuangan RT", a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals(BuildConfig.BASE_URL + "/admin/keuangan", web.lastLoadedUrl)
        assertEquals("laravel_session=abc", CookieManager.getInstance().getCookie(BuildConfig.BASE_URL))
        // The client callbacks are called directly to check that the progress bar follows page
        // start and finish.
        web.webViewClient.onPageStarted(a.webView, web.lastLoadedUrl, null)
        assertEquals(View.VISIBLE, a.progressBar.visibility)
        web.webViewClient.onPageFinished(a.webView, web.lastLoadedUrl)
        assertEquals(View.GONE, a.progressBar.visibility)
        web.setCanGoBack(true)
        // With history available, back must call goBack once and keep the activity open.
        a.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
    }

    @Test fun rowsNeedTheirCellsAndAnActionForm() {
        val short = "<tr><td>x</td><td>y</td><td>z</td><td><form action=\"/s/1/approve\"></form></td></tr>"
        val noAction = "<tr><td>a</td><td>b</td><td>c</td><td>d</td><td><form action=\"/s/2/edit\"></form></td></tr>"
        val rejectOnly = "<tr><td>C</td><td>T</td><td>D</td><td>K</td><td><form action=\"/s/3/reject\"></form></td></tr>"
        // short has four cells and surat rows need five, so it is dropped. noAction has only an
        // edit form, so it is dropped too. rejectOnly is kept with an empty approve URL.
        val a = open("surat", page(short, noAction, letter, rejectOnly))
        assertEquals(listOf(ApprovalItem("Warga A", "Surat Domisili", "01-01-2025", "Usaha", "/s/5/approve", "/s/5/reject"),
            ApprovalItem("C", "T", "D", "K", "", "/s/3/reject")), a.items)
        // Removing the first cell leaves short with three cells, one fewer than a data row needs,
        // so only the update row remains. The token comes from the _token input as "tok2".
        val d = open("data", page(update, short.replace("<td>x</td>", ""), head = """<input name="_token" value="tok2">"""))
        assertEquals(listOf(ApprovalItem("Warga B", "Perubahan Data Warga", "Pendatang", "Ganti alamat\nCatatan: Pindah", "/s/5/approve", "/s/5/reject")), d.items)
        assertEquals("tok2", d.csrfToken)
    }

    @Test fun emptyReasonIsRefused() {
        val a = open("surat", page(letter))
        rejectWithReason(a, "   ")
        assertEquals("Alasan penolakan tidak boleh kosong.", ShadowToast.getTextOfLatestToast())
        // A blank reason is refused before any POST, so only the list request reached the server.
        assertEquals(1, server.requestCount)
    }

    @Test fun failuresKeepTheListAndSayWhy() {
        // A 419 on the approve POST must show the session-expired toast and keep the row.
        val a = open("surat", page(letter), MockResponse().setResponseCode(419))
        click(a, R.id.btnApprove)
        until { ShadowToast.getTextOfLatestToast() == "Gagal: Sesi kadaluarsa." }
        assertEquals(1, a.items.size)
        // A 500 on the list leaves no items and shows the empty state.
        val b = open("data", MockResponse().setResponseCode(500))
        assertTrue(b.items.isEmpty())
        assertEquals(View.VISIBLE, b.emptyStateText.visibility)
    }
}
