package app.portal;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stores cookies in the "app_cookies" preferences, keyed only by cookie name. A later cookie with
 * the same name replaces the stored one whatever its domain or path.
 */
public final class PrefsCookieJar implements e3.l_2 {
    public final SharedPreferences prefs;

    public PrefsCookieJar(Context context) {
        this.prefs = context.getSharedPreferences("app_cookies", 0);
    }

    @Override
    public final List a(e3.v_2 url) {
        q2.a_2.n(url, "url");
        ArrayList list = new ArrayList();
        Map all = this.prefs.getAll();
        q2.a_2.k(all);
        // Every stored value is offered for every URL. Entries that are not strings, or that fail
        // to parse against this URL, are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            String str = value instanceof String ? (String) value : null;
            if (str == null) {
            } else {
                Pattern PATTERN = e3.k_2.j;
                e3.k_2 parseCookie = d1.n_2.r(url, str);
                if (parseCookie != null) {
                    list.add(parseCookie);
                }
            }
        }
        return list;
    }

    @Override
    public final void b(e3.v_2 url, List cookies) {
        q2.a_2.n(url, "url");
        SharedPreferences.Editor edit = this.prefs.edit();
        for (e3.k_2 cookie : (List<e3.k_2>) cookies) {
            edit.putString(cookie.a, cookie.toString());
        }
        edit.apply();
        // Saved cookies are also copied into HttpClientHelper's CookieManager. postForm reads
        // XSRF-TOKEN from there.
        for (e3.k_2 cookie2 : (List<e3.k_2>) cookies) {
            List<HttpCookie> parse = HttpCookie.parse(cookie2.toString());
            q2.a_2.k(parse);
            // Only the first parsed cookie is kept, and an empty parse result adds nothing.
            if (!parse.isEmpty()) {
                HttpClientHelper.cookieManager.getCookieStore().add(url.g(), parse.get(0));
            }
        }
    }
}
