/*
 * Robolectric tests for MainActivity's social feed, its offline fallback to locally stored posts,
 * liking, commenting, the new-post editor round trip and the service dashboard for guests,
 * residents and admins. A MockWebServer dispatcher answers by exact path from replies, with 404
 * for anything else. It logs each request as method, path and body in one string, so tests count
 * requests by prefix. The root page holds two post cards and a CSRF meta token, and a small PNG is
 * served for the first card's image. Guests are the default; resident or login stores a session
 * before an activity is built.
 */
package com.brinolor.portal

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.portal.AppCache
import app.portal.DraftStorageHelper
import app.portal.PostViewHolder
import app.portal.SocialPost
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import com.brinolor.portal.TestSupport.idle
import com.brinolor.portal.TestSupport.login
import com.brinolor.portal.TestSupport.until

@RunWith(RobolectricTestRunner::class)
class MainFeedTest {
    private val server = MockWebServer()
    /**
     * A concurrent map, because tests replace entries while the server thread reads them.
     */
    private val replies = java.util.concurrent.ConcurrentHashMap<String, MockResponse>()
    private val requests = CopyOnWriteArrayList<String>()

    /**
     * Builds one post card: id and data-created-at on the article, then author, relative time,
     * text and optional extra markup. Its like and comment buttons carry counts that are expected
     * to be read as "12" and "2".
     */
    private fun card(id: Int, created: String, text: String, extra: String = "") =
        """<article class="post-card" id="social-post-$id" data-created-at="$created"><p class="text-gray-900">Penulis $id</p>
        <p class="text-gray-400">$id hari yang lalu</p><p class="text-gray-700">$text</p>$extra
        <button class="like-btn">👍 12</button><button class="comment-btn">💬 2 Komentar</button></article>"""

    /**
     * Card 1 is older and carries an image, a four-of-five star rating and a location. Card 2 is
     * newer and shows the locked-photo placeholder, so when sorted newest first it becomes row 0.
     */
    private val page = "<html><head><meta name=\"csrf-token\" content=\"tok\"></head><body>" +
        card(1, "2025-05-02 07:30:00", "Lama", """<img src="/berkas/a.png"><div class="bg-amber-50"><span class="text-amber-500">★★★★☆</span> <strong>Warung</strong></div>""") +
        card(2, "2025-05-04 19:00:00", "Baru", """<div class="photo-locked">🔒 Harus Login untuk Melihat Foto</div>""") + "</body></html>"

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Reading the body here puts form fields such as comment=Siap%20hadir into the log
                // for later assertions.
                requests.add(request.method + " " + request.path + " " + request.body.readUtf8())
                return replies[request.path] ?: MockResponse().setResponseCode(404)
            }
        }
        TestSupport.serve(server)
        // A real PNG encoded with ImageIO, so the feed's image loader receives decodable bytes.
        val png = ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, 1), "png", it) }
        replies["/berkas/a.png"] = MockResponse().setBody(Buffer().write(png.toByteArray()))
        replies["/"] = MockResponse().setBody(page)
    }

    @After fun stop() = server.shutdown()

    private fun resident() = login("user_type" to "warga", "user_block" to "A1", "user_no_rumah" to "5")

    private fun main(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for both a hidden progress bar and a non-empty post list; the offline test cannot
        // use this helper because its first load yields no posts.
        until { a.progressBarFeed.visibility == View.GONE && a.posts.isNotEmpty() }
        return a
    }

    /**
     * The prefix "GET / " with its trailing space matches only the root page, not paths such as
     * /berkas/a.png.
     */
    private fun count(prefix: String) = requests.count { it.startsWith(prefix) }

    private fun row(a: MainActivity, i: Int) = TestSupport.laidOut(a.rvPosts).findViewHolderForAdapterPosition(i) as PostViewHolder

    /**
     * Reading nextStartedActivity consumes it, so each call sees the next started activity or
     * null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Searches depth-first for the first EditText, used to reach the field inside the comment
     * dialog.
     */
    private fun editText(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /**
     * Builds a stored post with the given id, created string and optional media; the tests vary
     * only these.
     */
    private fun post(id: String, created: String, media: String? = null) =
        SocialPost(id, "isi $id", created, 0, ArrayList(), false, media, null, "Warga", "Warga", 0, false)

    @Test fun feedShowsPostsNewestFirstWithPhotoBadgeAndRefreshes() {
        val a = main()
        val newer = row(a, 0)
        assertEquals("Penulis 2", newer.authorView.text.toString())
        assertEquals(View.VISIBLE, newer.lockOverlay.visibility)
        val older = row(a, 1)
        // For card 1 the avatar is the first letter of "Penulis 1" and only the filled stars of
        // "★★★★☆" remain. The location gets a pin prefix, and the counts are stripped of their
        // icons and words.
        assertEquals(listOf("P", "1 hari yang lalu", "Lama", "★★★★", "📍 Warung", "12", "2"),
            listOf(older.avatarView, older.timeAgoView, older.contentView, older.starsView, older.locationView, older.likeCountView, older.commentCountView).map { it.text.toString() })
        assertEquals(View.GONE, older.lockOverlay.visibility)
        until { older.postImage.drawable != null }
        // The image is cached under BASE_URL plus the relative src.
        assertNotNull(AppCache.bitmapCache.get(BuildConfig.BASE_URL + "/berkas/a.png"))
        // parsePosts keeps document order, so index 0 is card 1; it resolves the relative src the
        // same way.
        assertEquals(BuildConfig.BASE_URL + "/berkas/a.png", (app.portal.HttpClientHelper.parsePosts(page)[0] as SocialPost).mediaUrl)

        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called. The feed must then be fetched a second time and
        // the refreshing state cleared.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(a.swipeRefreshFeed) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until { count("GET / ") == 2 && !a.swipeRefreshFeed.isRefreshing }
    }

    @Test fun offlineFeedShowsCacheWithDraftsAndToasts() {
        replies["/"] = MockResponse().setResponseCode(500)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { a.progressBarFeed.visibility == View.GONE }
        // The HTTP status appears in the connection-error toast.
        assertEquals("Terjadi gangguan koneksi: HTTP 500", ShadowToast.getTextOfLatestToast())

        // Order: drafts with words like "Menunggu" first, user drafts before pending admin posts, then
        // by date newest first; pending admin posts with media are left out.
        DraftStorageHelper.saveThreadedDrafts(a, "posts_published_cache", listOf(post("p1", "2025-05-01 08:00:00"), post("p2", "2025-05-03 08:00:00")))
        DraftStorageHelper.saveThreadedDrafts(a, "user_feed_drafts", listOf(post("u1", "Menunggu persetujuan")))
        DraftStorageHelper.saveThreadedDrafts(a, "admin_posts_pending", listOf(post("a1", "Dalam antrean"), post("a2", "Dalam antrean", "/berkas/x.png")))
        // loadFeed is called again so this load reads the seeded storage.
        a.loadFeed()
        until { a.posts.size == 4 }
        // There are four posts because a2 carries media and is left out. u1 leads as a user draft
        // with a waiting word, a1 follows as a pending admin post, and published p2 comes before
        // p1 by date.
        assertEquals(listOf("u1", "a1", "p2", "p1"), a.posts.map { it.id })
        assertEquals("Menampilkan draf lokal tanpa koneksi internet.", ShadowToast.getTextOfLatestToast())

        replies["/"] = MockResponse().setBody(page)
        a.loadFeed()
        // Once the server answers, posts 2 and 1 from the page replace p2 and p1, with the drafts
        // staying in front.
        until { a.posts.size == 4 && a.posts[2].id == "2" }
        assertEquals(listOf("u1", "a1", "2", "1"), a.posts.map { it.id })
        // The published cache is rewritten from the server page in document order, 1 then 2.
        assertEquals(listOf("1", "2"), DraftStorageHelper.getThreadedDrafts(a, "posts_published_cache").map { it.id })
    }

    @Test fun likeSendsGuestToLoginAndResidentSeesNewState() {
        val guest = main()
        // A guest's like opens the login screen and sends nothing.
        row(guest, 1).likeButton.performClick()
        assertEquals(LoginActivity::class.java.name, started(guest))
        assertEquals(0, count("POST"))

        resident()
        // The reply's is_liked and likes_count must be taken over, giving the heart icon and 13.
        replies["/social-feed/post/1/like"] = MockResponse().setBody("""{"success":true,"is_liked":true,"likes_count":13}""")
        val a = main()
        row(a, 1).likeButton.performClick()
        until { a.posts[1].likesCount == 13 }
        val r = row(a, 1)
        assertEquals("❤️ 13", r.likeIcon.text.toString() + " " + r.likeCountView.text)
        assertEquals(1, count("POST /social-feed/post/1/like"))
    }

    @Test fun likeReplyWithoutFieldsTogglesAndKeepsCount() {
        resident()
        // With success but no fields, the liked state flips and the count stays at 12.
        replies["/social-feed/post/1/like"] = MockResponse().setBody("""{"success":true}""")
        val a = main()
        row(a, 1).likeButton.performClick()
        until { a.posts[1].isLikedByMe }
        assertEquals(12, a.posts[1].likesCount)

        // A failed like shows a toast and leaves the earlier liked state in place.
        replies["/social-feed/post/1/like"] = MockResponse().setBody("""{"success":false}""")
        row(a, 1).likeButton.performClick()
        until { ShadowToast.getTextOfLatestToast() == "Gagal menyukai postingan." }
        assertTrue(a.posts[1].isLikedByMe)
    }

    @Test fun commentDialogSendsTextAndReloadsFeed() {
        resident()
        replies["/social-feed/post/2/comment"] = MockResponse().setBody("ok")
        val a = main()
        row(a, 0).commentButton.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("   ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The pause gives a wrongly sent comment time to reach the server before the POST count is
        // checked.
        Thread.sleep(200)
        assertEquals(0, count("POST"))

        row(a, 0).commentButton.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("Siap hadir")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A second root request marks the reload after the comment; the comment text is sent
        // URL-encoded.
        until { count("GET / ") == 2 }
        assertEquals(listOf("POST /social-feed/post/2/comment comment=Siap%20hadir"), requests.filter { it.startsWith("POST") })
        assertEquals("Komentar berhasil dikirim!", ShadowToast.getTextOfLatestToast())
    }

    @Test fun newPostOpensEditorForResidentAndPublishedPostReloadsFeed() {
        val guest = main()
        guest.fabAddPost.performClick()
        assertEquals(LoginActivity::class.java.name, started(guest))

        resident()
        val a = main()
        a.fabAddPost.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PostManagerActivity::class.java.name, intent.component!!.className)
        // A resident's button opens the editor in user mode.
        assertTrue(intent.getBooleanExtra(PostManagerActivity.EXTRA_USER_MODE, false))

        replies["/social-feed/post"] = MockResponse().setBody("""{"success":true}""")
        val editor = Robolectric.buildActivity(PostManagerActivity::class.java, intent).setup().get()
        // The editor reads the token "tok" from the root page's meta tag before publishing.
        until { editor.csrfToken == "tok" }
        editor.edtPostContent.setText("Kerja bakti Minggu")
        editor.btnPublish.performClick()
        until { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("Postingan Berhasil Dikirim!", ShadowToast.getTextOfLatestToast())
        val body = requests.first { it.startsWith("POST /social-feed/post ") }
        // The body is checked only for field names and values, since a multipart body also holds
        // boundaries and part headers.
        assertTrue(body.contains("name=\"_token\"") && body.contains("tok") && body.contains("name=\"content\"") && body.contains("Kerja bakti Minggu"))

        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null)
        // Four root requests are expected: the guest feed, the resident feed, the editor's token
        // load and the reload triggered by the OK result.
        until { count("GET / ") == 4 }
    }

    @Test fun servicesDashboardFollowsStoredSessionAndLogout() {
        val guest = main()
        assertEquals("Selamat Datang, Guest", guest.txtDashboardWelcome.text.toString())
        assertEquals(View.GONE, guest.gridAdminServices.visibility)
        // For a guest the IPL card asks for login, while the finance card opens without one.
        guest.cardIpl.performClick()
        assertEquals("Silakan login terlebih dahulu.", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started(guest))
        guest.cardFinance.performClick()
        assertEquals(FinanceActivity::class.java.name, started(guest))

        resident()
        val a = main()
        assertEquals("Halo, Warga Blok A1 / Rumah No. 5 — Portal Warga RT 03", a.txtDashboardWelcome.text.toString() + " / " + a.txtDashboardSubtitle.text)
        // Each card click is paired with the activity it started, in card order.
        val opened = listOf(a.cardFinance, a.cardIpl, a.cardCctv, a.cardSurat, a.cardLingkungan, a.cardInternet).map { it.performClick(); started(a) }
        assertEquals(listOf(FinanceActivity::class, IplActivity::class, CctvActivity::class, SuratActivity::class, LingkunganActivity::class, InternetActivity::class).map { it.java.name }, opened)

        a.btnProfileAuth.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { count("POST /warga/logout") == 1 }
        assertEquals("Selamat Datang, Guest", a.txtDashboardWelcome.text.toString())
        a.cardIpl.performClick()
        assertEquals(LoginActivity::class.java.name, started(a))
    }

    @Test fun adminCardsShowByPermissionAndOpenTheirPages() {
        login("user_type" to "admin", "admin_name" to "Ketua", "admin_permissions" to "surat,ipl")
        val a = main()
        assertEquals("Halo, Ketua", a.txtDashboardWelcome.text.toString())
        val cards = listOf(a.cardAdminSurat, a.cardAdminData, a.cardAdminFinance, a.cardAdminIpl, a.cardAdminCctv, a.cardAdminLingkungan,
            a.cardAdminResidents, a.cardAdminBoard, a.cardAdminSocialPosts, a.cardAdminPengurus, a.cardAdminDatabase)
        // One digit per card in list order, 1 when visible.
        fun shown() = cards.joinToString("") { if (it.visibility == View.VISIBLE) "1" else "0" }
        // Permissions "surat,ipl" show only the first and fourth cards, the surat and IPL admin
        // pages.
        assertEquals("10010000000", shown())
        a.cardAdminSurat.performClick()
        assertEquals("surat", shadowOf(a).nextStartedActivity.getStringExtra("type"))
        a.cardAdminIpl.performClick()
        assertEquals("/admin/ipl", shadowOf(a).nextStartedActivity.getStringExtra("path"))
        // For an admin, the resident IPL card only shows a toast pointing to the website.
        a.cardIpl.performClick()
        assertEquals("Silakan kelola IPL warga melalui website.", ShadowToast.getTextOfLatestToast())

        // updateDashboard re-reads the stored permissions: super_admin shows every card from the
        // third on, and warga shows the second and seventh. perms labels a failing case.
        for ((perms, expected) in listOf("super_admin" to "00111111111", "warga" to "01000010000")) {
            login("admin_permissions" to perms)
            a.updateDashboard()
            assertEquals(perms, expected, shown())
        }
    }
}
