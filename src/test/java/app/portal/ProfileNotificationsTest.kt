/*
 * Robolectric tests for the resident profile tab, the notification list screen and the start-up
 * update and announcement checks, all run against a local MockWebServer. The dispatcher records
 * every request path in requested and answers from the replies map by exact path, returning 404
 * for anything not registered. Each test stores a session with login, registers the bodies it
 * needs, then builds MainActivity or NotificationActivity and drives it with navigation, menu,
 * toolbar or dialog clicks. Replies are filled before an activity is built so they are present
 * when its requests arrive. Checks on view text, shadowed notifications, dialogs and toasts follow
 * a wait on the matching state.
 */
package app.portal

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.brinolor.portal.BuildConfig
import com.brinolor.portal.MainActivity
import com.brinolor.portal.NotificationActivity
import com.brinolor.portal.R
import com.brinolor.portal.TestSupport
import com.brinolor.portal.TestSupport.idle
import com.brinolor.portal.TestSupport.until
import com.google.android.material.appbar.MaterialToolbar
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ProfileNotificationsTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val replies = HashMap<String, String>()
    /**
     * The server's dispatcher thread writes this list while the test thread reads it in served and
     * contains, hence a copy-on-write list.
     */
    private val requested = CopyOnWriteArrayList<String>()

    /**
     * Builds one profile card: the label paragraph followed by the bold value paragraph inside the
     * styled div. The profile tests feed this markup shape to AuthParser.parseResidentDetails.
     */
    private fun card(label: String, value: String) =
        """<div class="bg-white rounded-2xl shadow-sm border border-gray-100 p-5"><p class="text-xs text-gray-400">$label</p><p class="text-base font-bold">$value</p></div>"""

    /**
     * Four cards plus a family table with one three-cell row. The tab is expected to show that row
     * as "• Anggota Satu (Anak)": the first cell, then the second in parentheses, with the third
     * left out.
     */
    private val profilePage = "<html><body>" + card("Nama Pemilik", "Pemilik Rumah") + card("Status Hunian", "Kontrak") +
        card("Alamat", "Blok A1 No. 5") + card("Nomor WhatsApp", "0812000") +
        """<table><tbody class="divide-y divide-gray-100"><tr><td>Anggota Satu</td><td>Anak</td><td>10</td></tr></tbody></table></body></html>"""

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path is recorded before the lookup, so requests answered with 404 still
                // count for served and contains.
                requested.add(request.path!!)
                return replies[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
        TestSupport.serve(server)
        // Granted up front so the start-up announcement can be posted; the update tests read it
        // back from the NotificationManager shadow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The root path always gets an empty page; the admin case uses its arrival as the sign
        // that start-up loading has run.
        replies["/"] = "<html><body></body></html>"
    }

    @After fun stop() = server.shutdown()

    /** Waits until [path] has been served [times] times, then lets its reply be handled. */
    private fun served(path: String, times: Int = 1) {
        until { requested.count { it == path } >= times }
        // Reaching the count only proves the request arrived. The 25 rounds of a 20 ms sleep plus
        // idle, about half a second, let the reply travel back and its main-thread callbacks run.
        repeat(25) { Thread.sleep(20); idle() }
    }

    /**
     * Every session carries block A1, house 5 and an admin name; user_type alone decides whether
     * the profile is a resident's or an admin's.
     */
    private fun login(type: String) =
        TestSupport.login("user_type" to type, "user_block" to "A1", "user_no_rumah" to "5", "admin_name" to "Admin RT")

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Titles come from the RecyclerView's children after TestSupport.laidOut, so only bound and
     * attached rows are counted, which covers the short lists used here.
     */
    private fun rowTitles(a: NotificationActivity): List<String> {
        val rv = TestSupport.laidOut(a.findViewById(R.id.rvNotifications))
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.txtNotificationTitle).text.toString() }
    }

    @Test fun profileTabShowsResidentDetailsAndFamily() {
        login("warga")
        replies["/warga/akun"] = profilePage
        val a = main()
        a.bottomNavigation.selectedItemId = R.id.nav_profile
        // The profile request only starts after the tab is selected, and the details layout
        // becomes visible once the reply is applied.
        until { a.layoutResidentDetails.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, a.profileTab.visibility)
        assertEquals("Warga Blok A1 / No. 5", a.txtProfileName.text.toString())
        assertEquals("Nama Warga: Pemilik Rumah", a.residentOwnerName.text.toString())
        assertEquals("Status Kependudukan: Kontrak (High Security)", a.residentHouseStatus.text.toString())
        // The address card value gets ", RT 03" appended, so "Blok A1 No. 5" becomes "Alamat: Blok
        // A1 No. 5, RT 03".
        assertEquals("Alamat: Blok A1 No. 5, RT 03", a.residentAddress.text.toString())
        assertEquals("WhatsApp: 0812000", a.residentWa.text.toString())
        assertEquals("• Anggota Satu (Anak)", (a.familyMembersContainer.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, a.progressBarProfile.visibility)
    }

    @Test fun profileFallbacksAndAdminLabel() {
        // A lapsed session lands on the login page: no profile.
        assertNull(AuthParser.parseResidentDetails("<html><form><input name=\"password\"></form></html>"))
        // Only the owner card is present, so the missing cards must come back as empty strings.
        // The family row has two cells instead of three and is dropped, leaving an empty array.
        val partial = AuthParser.parseResidentDetails("<html>" + card("Nama Pemilik", "Pemilik Rumah") +
            """<table><tbody class="divide-y divide-gray-100"><tr><td>Tanpa Umur</td><td>Anak</td></tr></tbody></table></html>""")!!
        assertEquals("Pemilik Rumah", partial.getString("ownerName"))
        assertEquals("", partial.getString("houseStatus"))
        assertEquals("", partial.getString("address"))
        assertEquals("", partial.getString("phone"))
        assertEquals(0, partial.getJSONArray("familyMembers").length())

        login("admin")
        val a = main()
        // An admin never requests the profile page, so the root reply is the only thing to wait
        // for before checking that /warga/akun was not asked for.
        served("/")
        assertEquals("Pengurus: Admin RT", a.txtProfileName.text.toString())
        assertEquals(View.GONE, a.layoutResidentDetails.visibility)
        assertFalse(requested.contains("/warga/akun"))

        login("warga")
        // A resident page without a family table must still show one placeholder line in the
        // family list.
        replies["/warga/akun"] = "<html>" + card("Nama Pemilik", "Pemilik Rumah") + "</html>"
        val resident = main()
        resident.bottomNavigation.selectedItemId = R.id.nav_profile
        until { resident.layoutResidentDetails.visibility == View.VISIBLE }
        assertEquals("• Belum ada data anggota keluarga.", (resident.familyMembersContainer.getChildAt(0) as TextView).text.toString())
    }

    @Test fun toolbarItemOpensNotificationsNewestFirst() {
        // Of the three items, the expected rows are "Baru" then "Lama", the higher id first; the
        // item with an empty title is not shown.
        replies["/warga/notifikasi"] = """[{"id":1,"title":"Lama","content":"a"},{"id":2,"title":"Baru","content":"b"},{"id":3,"title":"","content":"c"}]"""
        val main = main()
        shadowOf(main).clickMenuItem(R.id.action_notifications)
        // Under Robolectric the menu click only records the intent, so the test builds
        // NotificationActivity from that intent itself.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        until { a.progressBar.visibility == View.GONE }
        assertEquals(listOf("Baru", "Lama"), rowTitles(a))
        assertEquals(View.GONE, a.txtEmptyState.visibility)
        val toolbar = a.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun notificationEmptyStateAndFailureToast() {
        replies["/warga/notifikasi"] = "[]"
        val empty = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        until { empty.progressBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, empty.txtEmptyState.visibility)
        // An empty list shows the empty state without any toast, which separates it from the
        // failure case below.
        assertNull(ShadowToast.getTextOfLatestToast())

        // With the server down the next load fails; the screen must still end on the empty state
        // and add the failure toast.
        server.shutdown()
        val failed = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        until { failed.progressBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, failed.txtEmptyState.visibility)
        assertEquals("Gagal memuat notifikasi.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun startUpShowsNewerUpdateAndPostsAnnouncement() {
        // One version above BuildConfig.VERSION_CODE counts as newer; with isMandatory false the
        // dialog offers the "Nanti" negative button.
        replies["/app-update.json"] = """{"versionCode":${BuildConfig.VERSION_CODE + 1},"downloadUrl":"https://example.org/app.apk","isMandatory":false}"""
        replies["/app-notifications.json"] = """{"enabled":true,"title":"Kerja Bakti","body":"Minggu pagi"}"""
        val a = main()
        // The update dialog and the announcement come from separate requests, so the test waits
        // for both.
        until { ShadowDialog.getLatestDialog() != null && notifications().isNotEmpty() }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Versi terbaru (${BuildConfig.VERSION_CODE + 1})"))
        assertEquals("Nanti", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // The positive button must start an ACTION_VIEW intent for downloadUrl.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/app.apk", view.dataString)

        val posted = notifications().single()
        assertEquals("warga_announcements", posted.channelId)
        assertEquals("Kerja Bakti", posted.extras.getString("android.title"))
        // A posted announcement is also stored by title and body in DatabaseHelper.
        assertTrue(DatabaseHelper(a).isNotificationStored("Kerja Bakti", "Minggu pagi"))
    }

    @Test fun announcementStoredOnceAndNoDialogForCurrentVersion() {
        // The version code equals the build's, so no update dialog may appear.
        replies["/app-update.json"] = """{"versionCode":${BuildConfig.VERSION_CODE},"downloadUrl":"https://example.org/app.apk"}"""
        replies["/app-notifications.json"] = """{"enabled":true,"title":"Kerja Bakti","body":"Minggu pagi"}"""
        main()
        served("/app-notifications.json")
        main()
        // Two launches fetch the same announcement, and waiting for both endpoints to be served
        // twice ensures the second launch's replies were handled before counting. Only one
        // notification may exist, since the second launch finds the title and body already stored.
        served("/app-notifications.json", 2)
        served("/app-update.json", 2)
        assertEquals(1, notifications().size)
        assertNull(ShadowDialog.getLatestDialog())

        // This is a mandatory newer version, so the negative button still exists but must not be
        // shown.
        replies["/app-update.json"] = """{"versionCode":${BuildConfig.VERSION_CODE + 1},"downloadUrl":"u","isMandatory":true}"""
        main()
        until { ShadowDialog.getLatestDialog() != null }
        assertFalse((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
    }
}
