package app.portal;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Holds one shared client and cookie manager. client must be assigned before fetchPage or
 * postForm, or they throw IllegalStateException.
 */
public abstract class HttpClientHelper {
    public static e3.c0_2 client;
    public static final CookieManager cookieManager;

    static {
        CookieManager cookieManager2 = new CookieManager();
        // ACCEPT_ALL keeps cookies from any host, so the XSRF-TOKEN cookie is available to
        // postForm.
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        cookieManager = cookieManager2;
    }

    public static void fetchPage(String path, e3.e_2 callback) {
        q2.a_2.n(path, "path");
        if (!d3.i_2.V1(path, "http://", false) && !d3.i_2.V1(path, "https://", false)) {
            path = "https://".concat(path);
        }
        e3.e0_2 builder = new e3.e0_2();
        builder.d(path);
        // Every request sends the same fixed mobile User-Agent.
        builder.b("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
        h.x_2 request = builder.a();
        e3.c0_2 httpClient = client;
        if (httpClient == null) {
            throw new IllegalStateException("NetworkClient not initialized. Call init(context) first.");
        }
        new i3.j_2(httpClient, request, false).e(callback);
    }

    /**
     * Builds one SocialPost per ".post-card". A card whose id is not "social-post-" plus an
     * integer is skipped, and an exception in one card skips only that card.
     */
    public static ArrayList parsePosts(String html) {
        ArrayList list = new ArrayList();
        for (v3.l_2 post : (Iterable<v3.l_2>) s3.a_2.Q(html).H(".post-card")) {
            try {
                String attr = post.c("id");
                q2.a_2.k(attr);
                // For example, id "social-post-42" gives 42. Any other text left over makes the
                // parse return null.
                String replace = d3.i_2.P1(attr, "social-post-", "");
                Integer parseIntOrNull = d3.g_2.y1(replace);
                if (parseIntOrNull == null) {
                    continue;
                } else {
                    int intValue = parseIntOrNull.intValue();
                    String text = post.H("p.text-gray-900").d();
                    q2.a_2.m(text, "text(...)");
                    String obj = d3.i_2.Y1(text).toString();
                    String text2 = post.H("p.text-gray-400").d();
                    q2.a_2.m(text2, "text(...)");
                    String obj2 = d3.i_2.Y1(text2).toString();
                    String text3 = post.H("p.text-gray-700").d();
                    q2.a_2.m(text3, "text(...)");
                    String obj3 = d3.i_2.Y1(text3).toString();
                    x3.e_2 imgs = post.H("img");
                    boolean isEmpty = imgs.isEmpty();
                    String SOCIAL_POST_IMG = null;
                    if (!isEmpty) {
                        SOCIAL_POST_IMG = imgs.a("src");
                        q2.a_2.k(SOCIAL_POST_IMG);
                        if (d3.i_2.z1(SOCIAL_POST_IMG, "/berkas/", false) || d3.i_2.z1(SOCIAL_POST_IMG, "storage", false)) {
                            if (!d3.i_2.V1(SOCIAL_POST_IMG, "http", false)) {
                                SOCIAL_POST_IMG = "https://" + SOCIAL_POST_IMG;
                            }
                        } else {
                            SOCIAL_POST_IMG = null;
                        }
                    }
                    int i = 0;
                    x3.e_2 ratingWrapper = post.H(".bg-amber-50, .bg-gray-50");
                    Integer rating = null;
                    String SOCIAL_POST_LOCATION = null;
                    if (!ratingWrapper.isEmpty()) {
                        String SOCIAL_POST_RATING = ratingWrapper.c("span.text-amber-500, span.text-gray-400").d();
                        q2.a_2.k(SOCIAL_POST_RATING);
                        int stars = 0;
                        // Counts U+2605 characters, so a label with three of them gives rating 3.
                        while (i < SOCIAL_POST_RATING.length()) {
                            if (SOCIAL_POST_RATING.charAt(i) == 9733) {
                                stars++;
                            }
                            i++;
                        }
                        rating = Integer.valueOf(stars);
                        x3.e_2 installedLocationStrongs = ratingWrapper.c("strong");
                        if (!installedLocationStrongs.isEmpty()) {
                            String text5 = installedLocationStrongs.d();
                            q2.a_2.m(text5, "text(...)");
                            // The long lock label is shortened before trimming.
                            SOCIAL_POST_LOCATION = d3.i_2.Y1(d3.i_2.P1(text5, "🔒 Terkunci (Login Warga)", "🔒 Terkunci")).toString();
                        }
                    }
                    String html2 = post.D();
                    q2.a_2.m(html2, "html(...)");
                    boolean contains = d3.i_2.z1(html2, "Harus Login untuk Melihat Foto", false);
                    String text6 = post.H("button:contains(👍), button:contains(❤️)").d();
                    q2.a_2.m(text6, "text(...)");
                    String obj4 = d3.i_2.Y1(text6).toString();
                    // Likes keep digits only. "👍 12" gives 12, "1.2k" gives 12, and no digits
                    // gives 0.
                    Pattern compile = Pattern.compile("[^0-9]");
                    q2.a_2.m(compile, "compile(pattern)");
                    q2.a_2.n(obj4, "input");
                    String replaceAll = compile.matcher(obj4).replaceAll("");
                    q2.a_2.m(replaceAll, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer parseIntOrNull2 = d3.g_2.y1(replaceAll);
                    int intValue2 = parseIntOrNull2 != null ? parseIntOrNull2.intValue() : 0;
                    // The comment count is worked out the same way and defaults to 0.
                    String text7 = post.H("span:contains(Komentar), button:contains(💬)").d();
                    q2.a_2.m(text7, "text(...)");
                    String obj5 = d3.i_2.Y1(text7).toString();
                    Pattern compile2 = Pattern.compile("[^0-9]");
                    q2.a_2.m(compile2, "compile(pattern)");
                    q2.a_2.n(obj5, "input");
                    String replaceAll2 = compile2.matcher(obj5).replaceAll("");
                    q2.a_2.m(replaceAll2, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer parseIntOrNull3 = d3.g_2.y1(replaceAll2);
                    // Zero stars or no rating block both store null, never 0.
                    if (rating == null || rating.intValue() <= 0) {
                        rating = null;
                    }
                    list.add(new SocialPost(intValue, obj, obj2, obj3, SOCIAL_POST_IMG, contains, rating, SOCIAL_POST_LOCATION, intValue2, parseIntOrNull3 != null ? parseIntOrNull3.intValue() : 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void postForm(String path, q2.a_2 body, e3.e_2 callback) {
        try {
            q2.a_2.n(path, "path");
            // The first cookie named XSRF-TOKEN wins. Its value is URL-decoded before it is sent.
            Iterator<HttpCookie> it = cookieManager.getCookieStore().getCookies().iterator();
            String token;
            while (true) {
                if (!it.hasNext()) {
                    token = null;
                    break;
                } else {
                    HttpCookie next = it.next();
                    if (d3.i_2.C1(next.getName(), "XSRF-TOKEN")) {
                        token = URLDecoder.decode(next.getValue(), "UTF-8");
                        break;
                    }
                }
            }
            if (!d3.i_2.V1(path, "http://", false) && !d3.i_2.V1(path, "https://", false)) {
                path = "https://".concat(path);
            }
            e3.e0_2 builder = new e3.e0_2();
            builder.d(path);
            builder.b("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
            builder.c("POST", body);
            // With no such cookie the request goes out without the header.
            if (token != null) {
                builder.b("X-XSRF-TOKEN", token);
            }
            e3.c0_2 httpClient = client;
            if (httpClient == null) {
                throw new IllegalStateException("NetworkClient not initialized. Call init(context) first.");
            }
            h.x_2 request = builder.a();
            new i3.j_2(httpClient, request, false).e(callback);
        } catch (Throwable t) {
            // Any failure, including the checked exception from URLDecoder, is rethrown to the
            // caller unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
