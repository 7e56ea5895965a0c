package com.brinolor.portal

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import app.portal.HttpClientHelper
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

/** Helpers the tests share: the mock server, waiting on the main looper, the stored session. */
object TestSupport {
    /** Starts [server] on 127.0.0.1 and points BASE_URL (no trailing slash) and a new client at it. */
    @JvmStatic fun serve(server: MockWebServer) {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        BuildConfig.BASE_URL = server.url("").toString().removeSuffix("/")
        HttpClientHelper.client = OkHttpClient()
    }

    @JvmStatic fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Until [cond] holds: sleeps 20 ms and idles the main looper; throws after 10 s. */
    @JvmStatic fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    val session: SharedPreferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE)

    /** Stores a logged-in session holding [entries]. */
    fun login(vararg entries: Pair<String, String>) {
        val e = session.edit().putBoolean("is_logged_in", true)
        entries.forEach { e.putString(it.first, it.second) }
        e.commit()
    }

    @JvmStatic fun color(id: Int) = RuntimeEnvironment.getApplication().getColor(id)

    /** Clicks the toolbar's back button; the activity must finish. */
    @JvmStatic fun goesBack(activity: Activity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        for (i in 0 until toolbar.childCount) if (toolbar.getChildAt(i) is ImageButton) toolbar.getChildAt(i).performClick()
        assertTrue(activity.isFinishing)
    }
}
