package com.brinolor.portal

import android.os.Looper
import android.view.View
import app.portal.HttpClientHelper
import app.portal.PrefsCookieJar
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchBStubCheck {
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }
    @Test fun stub() {
        BuildConfig.BASE_URL = "http://127.0.0.1:8099"
        HttpClientHelper.client = OkHttpClient.Builder().cookieJar(PrefsCookieJar(RuntimeEnvironment.getApplication())).build()
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        until { a.btnLogin.isEnabled }
        println("BLOCKS ${a.blokOptions} houses ${a.spinnerNoRumah.selectedItem}")
        a.etPassword.setText("123456"); a.btnLogin.performClick()
        until { a.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        println("WARGA ${ShadowToast.getTextOfLatestToast()} ${shadowOf(a).nextStartedActivity?.component}")
        val b = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        b.findViewById<View>(R.id.btnTabAdmin).performClick()
        b.etAdminEmail.setText("admin@rt03.test"); b.etAdminPassword.setText("admin123"); b.btnLogin.performClick()
        until { b.isFinishing }
        println("ADMIN ${ShadowToast.getTextOfLatestToast()} ${shadowOf(b).nextStartedActivity?.component} " +
            RuntimeEnvironment.getApplication().getSharedPreferences("user_session", 0).all)
        val c = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        c.findViewById<View>(R.id.btnTabAdmin).performClick()
        c.etAdminEmail.setText("admin@rt03.test"); c.etAdminPassword.setText("x"); c.btnLogin.performClick()
        until { ShadowToast.getTextOfLatestToast() == "Email / Password Admin salah." }
        val d = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        until { d.btnLogin.isEnabled }
        d.etPassword.setText("1"); d.btnLogin.performClick()
        until { ShadowToast.getTextOfLatestToast() == "PIN / Password salah. Silakan coba lagi." }
        println("FAILS OK")
    }
}
