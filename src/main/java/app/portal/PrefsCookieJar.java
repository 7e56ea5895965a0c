package app.portal;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stores cookies in the "app_cookies" preferences, keyed only by cookie name. A later cookie with
 * the same name replaces the stored one whatever its domain or path.
 */
public final class PrefsCookieJar implements CookieJar {
    public final SharedPreferences prefs;

    public PrefsCookieJar(Context context) {
        this.prefs = context.getSharedPreferences("app_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");
        ArrayList cookies = new ArrayList();
        Map all = this.prefs.getAll();
        Intrinsics.checkNotNull(all);
        // Entries that are not strings, that fail to parse against this URL (another domain), that
        // have expired, or whose path or secure flag does not match this URL are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            String stored = value instanceof String ? (String) value : null;
            if (stored == null) {
            } else {
                Cookie cookie = Cookie.parse(url, stored);
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Intrinsics.checkNotNullParameter(url, "url");
        SharedPreferences.Editor edit = this.prefs.edit();
        for (Cookie cookie : (List<Cookie>) cookies) {
            // A host-only cookie's text has no domain, so the host that set it is written in.
            edit.putString(cookie.name(), cookie.hostOnly() ? cookie + "; domain=" + cookie.domain() : cookie.toString());
        }
        edit.apply();
        // Saved cookies are also copied into HttpClientHelper's CookieManager. postForm reads
        // XSRF-TOKEN from there.
        for (Cookie cookie2 : (List<Cookie>) cookies) {
            List<HttpCookie> parse = HttpCookie.parse(cookie2.toString());
            Intrinsics.checkNotNull(parse);
            // Only the first parsed cookie is kept, and an empty parse result adds nothing.
            if (!parse.isEmpty()) {
                HttpClientHelper.cookieManager.getCookieStore().add(url.uri(), parse.get(0));
            }
        }
    }
}
