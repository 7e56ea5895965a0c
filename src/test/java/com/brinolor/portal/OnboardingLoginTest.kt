/*
 * Robolectric tests for the first-run slides and both login forms, run against a MockWebServer
 * whose dispatcher answers like the portal backend. Each test builds an activity and drives its
 * views. It then waits with until for background replies before checking the next started
 * activity, the recorded POST bodies and the values left in session. The mutable fields below are
 * read only when a request arrives, so a test changes them before the click that triggers the
 * request.
 */
package com.brinolor.portal

import android.content.Context
import android.os.Looper
import android.view.View
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.brinolor.portal.TestSupport.session
import com.brinolor.portal.TestSupport.until

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingLoginTest {
    private val server = MockWebServer()
    /**
     * Each POST is stored as its path, a space and its raw form body, so one string compares the
     * whole request and single() also proves exactly one POST was made.
     */
    private val posts = mutableListOf<String>()
    /**
     * Block codes mapped to house numbers, served in this order; loginWarga picks blocks by
     * position, so index 1 is B2, whose only house is 3.
     */
    private var blocks = """{"A1":["5","7"],"B2":["3"]}"""
    /**
     * Target of the resident login redirect. The root counts as success, while pointing it back at
     * the login page is how a wrong PIN is simulated.
     */
    private var wargaLanding = "/"
    private var adminReply = MockResponse().setBody("""{"success":true,"name":"Ketua RT","email":"a@rt.test","permissions":"surat,warga"}""")

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Reading the body drains it, so it is read once here and only for POSTs.
                if (request.method == "POST") posts += "${request.path} ${request.body.readUtf8()}"
                // Every request not matched, including page GETs, gets a page with a csrf meta
                // tag, and that token is the _token the login POSTs must carry.
                return when ("${request.method} ${request.path}") {
                    "GET /api/blok-rumah" -> MockResponse().setBody(blocks)
                    "POST /login-warga" -> MockResponse().setResponseCode(302).setHeader("Location", wargaLanding)
                    "POST /login-admin" -> adminReply
                    else -> MockResponse().setBody("""<html><head><meta name="csrf-token" content="tok"></head></html>""")
                }
            }
        }
        TestSupport.serve(server)
    }

    @After fun stop() = server.shutdown()

    /**
     * Takes the next started activity off Robolectric's queue and returns its class name, or null
     * when nothing was started.
     */
    private fun opened(a: android.app.Activity) = shadowOf(a).nextStartedActivity?.component?.className

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * An enabled button means the blocks loaded and a house is selected. After picking a block by
     * position, it waits again because the house spinner is refilled later.
     */
    private fun loginWarga(block: Int, house: String, pin: String): LoginActivity {
        val a = login()
        until { a.btnLogin.isEnabled }
        a.spinnerBlok.setSelection(block)
        until { a.spinnerNoRumah.selectedItem == house }
        a.etPassword.setText(pin)
        a.btnLogin.performClick()
        return a
    }

    /**
     * No wait is needed, because the admin tab enables the button at once.
     */
    private fun loginAdmin(): LoginActivity {
        val a = login()
        a.findViewById<View>(R.id.btnTabAdmin).performClick()
        a.etAdminEmail.setText("a@rt.test")
        a.etAdminPassword.setText("secret")
        a.btnLogin.performClick()
        return a
    }

    // The circular reveal ends only where Robolectric simulates it, in the legacy graphics mode.
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Test fun firstStartWalksTheSlidesAndTheLastOpensMain() {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(3, a.viewPager.adapter!!.itemCount)
        a.btnNext.performClick()
        a.btnNext.performClick()
        // Two clicks move from slide 0 to slide 2, and idling lets the page change settle before
        // the last-slide label and hidden skip button are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(2, a.viewPager.currentItem)
        assertEquals("MULAI", a.btnNext.text.toString())
        assertEquals(View.GONE, a.btnSkip.visibility)
        a.btnNext.performClick()
        // The third click ends onboarding, and the longer idle lets the reveal finish before
        // MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(MainActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
    }

    @Test fun laterStartOpensMainAtOnce() {
        // commit writes synchronously, so the flag is in place before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
    }

    @Test fun residentLogsIn() {
        val a = loginWarga(1, "3", "654321")
        until { a.isFinishing }
        assertEquals(MainActivity::class.java.name, opened(a))
        assertEquals("/login-warga _token=tok&blok=B2&no_rumah=3&password=654321", posts.single())
        assertEquals("warga", session.getString("user_type", null))
        assertEquals("B2", session.getString("user_block", null))
        assertEquals("3", session.getString("user_no_rumah", null))
    }

    @Test fun adminLogsIn() {
        val a = loginAdmin()
        until { a.isFinishing }
        assertEquals(MainActivity::class.java.name, opened(a))
        assertEquals("/login-admin _token=tok&email=a%40rt.test&password=secret", posts.single())
        assertEquals("admin", session.getString("user_type", null))
        assertEquals("Ketua RT", session.getString("admin_name", null))
        assertEquals("surat,warga", session.getString("admin_permissions", null))
    }

    @Test fun wrongPinAndWrongAdminPasswordShowTheirMessage() {
        // A redirect back to the login page, not an error status, marks the PIN as wrong.
        wargaLanding = "/login-warga"
        val w = loginWarga(0, "5", "000000")
        until { ShadowToast.getTextOfLatestToast() == "PIN / Password salah. Silakan coba lagi." }
        assertTrue(w.btnLogin.isEnabled)
        assertFalse(session.getBoolean("is_logged_in", false))

        adminReply = MockResponse().setResponseCode(401).setBody("""{"success":false,"message":"Email atau password salah"}""")
        val a = loginAdmin()
        until { ShadowToast.getTextOfLatestToast() == "Email / Password Admin salah." }
        assertTrue(a.btnLogin.isEnabled)
        assertFalse(a.isFinishing || w.isFinishing)
    }

    @Test fun sessionCookiesGoOnlyToTheirHostWhileLive() {
        val jar = app.portal.PrefsCookieJar(RuntimeEnvironment.getApplication())
        val home = server.url("/")
        // The second cookie has max-age 0, so it is already expired when parsed and must not come
        // back; another host gets nothing.
        jar.saveFromResponse(home, listOf("laravel_session=abc; path=/", "old=1; max-age=0; path=/").map { okhttp3.Cookie.parse(home, it)!! })
        assertEquals(listOf("laravel_session"), jar.loadForRequest(home.resolve("/warga/akun")!!).map { it.name })
        assertEquals(listOf<String>(), jar.loadForRequest("http://example.test/".toHttpUrl()).map { it.name })
    }

    @Test fun serverDownShowsItsMessage() {
        // With the server gone before the activity starts, both the block fetch and the admin POST
        // fail, so both messages must appear and the form must end reset.
        server.shutdown()
        val a = loginAdmin()
        until { ShadowToast.showedToast("Gagal terhubung ke server.") && ShadowToast.showedToast("Koneksi gagal, silakan coba lagi.") }
        assertTrue(a.btnLogin.isEnabled)
        assertEquals(View.GONE, a.progressBarLogin.visibility)
    }

    @Test fun residentButtonWaitsForAHouseWhileTheAdminTabAllowsLogin() {
        // C1 has no houses and is listed first, so the default selection leaves the house spinner
        // empty.
        blocks = """{"C1":[],"A1":["5"]}"""
        val a = login()
        until { a.progressBarLogin.visibility == View.GONE && a.spinnerBlok.adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(a.btnLogin.isEnabled)
        // Switching tabs swaps the visible form and re-evaluates the button: admin needs no house,
        // and resident still has none.
        a.findViewById<View>(R.id.btnTabAdmin).performClick()
        assertTrue(a.btnLogin.isEnabled)
        assertEquals(View.VISIBLE, a.layoutAdminLoginForm.visibility)
        assertEquals(View.GONE, a.layoutWargaLoginForm.visibility)
        a.findViewById<View>(R.id.btnTabWarga).performClick()
        assertFalse(a.btnLogin.isEnabled)
        // Position 1 is A1, whose only house fills the spinner and enables the button.
        a.spinnerBlok.setSelection(1)
        until { a.btnLogin.isEnabled }
        assertEquals("5", a.spinnerNoRumah.selectedItem)
    }
}
