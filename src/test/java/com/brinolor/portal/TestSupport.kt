package com.brinolor.portal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.portal.HttpClientHelper
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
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

    /** Opens [type] for a resident and waits until its progress bar is gone. */
    @JvmStatic fun <T : Activity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("user_type", "warga")).setup().get()
        val progress = activity.findViewById<View>(R.id.progressBar)
        idle()
        until { progress.visibility == View.GONE }
        return activity
    }

    /** Measures and lays out [list] at 1080 x 6000, so that its rows exist. */
    @JvmStatic fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list
    }

    /** The row at [position] of the list [id] in [activity]. */
    @JvmStatic fun row(activity: Activity, id: Int, position: Int): View =
        laidOut(activity.findViewById(id)).layoutManager!!.findViewByPosition(position)!!

    @JvmStatic fun color(id: Int) = RuntimeEnvironment.getApplication().getColor(id)

    /** Clicks the toolbar's back button; the activity must finish. */
    @JvmStatic fun goesBack(activity: Activity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        for (i in 0 until toolbar.childCount) if (toolbar.getChildAt(i) is ImageButton) toolbar.getChildAt(i).performClick()
        assertTrue(activity.isFinishing)
    }
}
