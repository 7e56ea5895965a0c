package app.portal;

import com.brinolor.portal.BuildConfig;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds one shared client and cookie manager. client must be assigned before fetchPage or
 * postForm, or they throw IllegalStateException.
 */
public abstract class HttpClientHelper {
    public static OkHttpClient client;
    public static final CookieManager cookieManager;

    static {
        CookieManager cookieManager2 = new CookieManager();
        // ACCEPT_ALL keeps cookies from any host, so the XSRF-TOKEN cookie is available to
        // postForm.
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        cookieManager = cookieManager2;
    }

    public static void fetchPage(String path, Callback callback) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (!StringsKt.startsWith(path, "http://", false) && !StringsKt.startsWith(path, "https://", false)) {
            path = BuildConfig.BASE_URL.concat(path);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        // Every request sends the same fixed mobile User-Agent.
        builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
        Request request = builder.build();
        OkHttpClient httpClient = client;
        if (httpClient == null) {
            throw new IllegalStateException("NetworkClient not initialized. Call init(context) first.");
        }
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Fetches path like fetchPage above and hands the body of a successful response to callback
     * on the main thread; an unsuccessful status or a network error goes to onFailure.
     */
    public static void fetchPage(String path, ApiResponseCallback callback) {
        fetchPage(path, onMainThread(callback));
    }

    /** Toggles the like on a post; the reply's JSON reaches callback on the main thread. */
    public static void likePost(String postId, ApiResponseCallback callback) {
        // For post id 42 the path is "/social-feed/post/42/like". The form body has no fields.
        postForm("/social-feed/post/" + postId + "/like", new FormBody.Builder().build(), onMainThread(callback));
    }

    /** Sends a comment on a post; callback hears on the main thread whether the server took it. */
    public static void submitComment(String postId, String comment, ApiResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        form.add("comment", comment);
        postForm("/social-feed/post/" + postId + "/comment", form.build(), onMainThread(callback));
    }

    /** Ends the server session; onDone runs on the main thread once the server answered or failed. */
    public static void logout(Runnable onDone) {
        postForm("/warga/logout", new FormBody.Builder().build(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                AppCache.mainHandler.post(onDone);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppCache.mainHandler.post(onDone);
            }
        });
    }

    // Reads the body on OkHttp's thread and posts the outcome to the main thread.
    private static Callback onMainThread(ApiResponseCallback callback) {
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (Response r = response) {
                    body = r.body() != null ? r.body().string() : "";
                }
                if (response.isSuccessful()) {
                    AppCache.mainHandler.post(() -> callback.onSuccess(body));
                } else {
                    AppCache.mainHandler.post(() -> callback.onFailure("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.getMessage() != null ? e.getMessage() : e.toString();
                AppCache.mainHandler.post(() -> callback.onFailure(error));
            }
        };
    }

    /**
     * Builds one SocialPost per ".post-card". A card whose id is not "social-post-" plus an
     * integer is skipped, and an exception in one card skips only that card.
     */
    public static ArrayList parsePosts(String html) {
        ArrayList list = new ArrayList();
        for (Element post : Jsoup.parse(html).select(".post-card")) {
            try {
                String attr = post.attr("id");
                Intrinsics.checkNotNull(attr);
                // For example, id "social-post-42" gives 42. Any other text left over makes the
                // parse return null.
                String replace = attr.replace("social-post-", "");
                Integer parseIntOrNull = StringsKt.toIntOrNull(replace);
                if (parseIntOrNull == null) {
                    continue;
                } else {
                    int intValue = parseIntOrNull.intValue();
                    String text = post.select("p.text-gray-900").text();
                    Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                    String obj = StringsKt.trim(text).toString();
                    String text2 = post.select("p.text-gray-400").text();
                    Intrinsics.checkNotNullExpressionValue(text2, "text(...)");
                    String obj2 = StringsKt.trim(text2).toString();
                    String text3 = post.select("p.text-gray-700").text();
                    Intrinsics.checkNotNullExpressionValue(text3, "text(...)");
                    String obj3 = StringsKt.trim(text3).toString();
                    Elements imgs = post.select("img");
                    boolean isEmpty = imgs.isEmpty();
                    String SOCIAL_POST_IMG = null;
                    if (!isEmpty) {
                        SOCIAL_POST_IMG = imgs.attr("src");
                        Intrinsics.checkNotNull(SOCIAL_POST_IMG);
                        if (StringsKt.contains(SOCIAL_POST_IMG, "/berkas/", false) || StringsKt.contains(SOCIAL_POST_IMG, "storage", false)) {
                            if (!StringsKt.startsWith(SOCIAL_POST_IMG, "http", false)) {
                                SOCIAL_POST_IMG = BuildConfig.BASE_URL + SOCIAL_POST_IMG;
                            }
                        } else {
                            SOCIAL_POST_IMG = null;
                        }
                    }
                    int i = 0;
                    Elements ratingWrapper = post.select(".bg-amber-50, .bg-gray-50");
                    Integer rating = null;
                    String SOCIAL_POST_LOCATION = null;
                    if (!ratingWrapper.isEmpty()) {
                        String SOCIAL_POST_RATING = ratingWrapper.select("span.text-amber-500, span.text-gray-400").text();
                        Intrinsics.checkNotNull(SOCIAL_POST_RATING);
                        int stars = 0;
                        // Counts U+2605 characters, so a label with three of them gives rating 3.
                        while (i < SOCIAL_POST_RATING.length()) {
                            if (SOCIAL_POST_RATING.charAt(i) == 9733) {
                                stars++;
                            }
                            i++;
                        }
                        rating = Integer.valueOf(stars);
                        Elements installedLocationStrongs = ratingWrapper.select("strong");
                        if (!installedLocationStrongs.isEmpty()) {
                            String text5 = installedLocationStrongs.text();
                            Intrinsics.checkNotNullExpressionValue(text5, "text(...)");
                            // The long lock label is shortened before trimming.
                            SOCIAL_POST_LOCATION = StringsKt.trim(text5.replace("🔒 Terkunci (Login Warga)", "🔒 Terkunci")).toString();
                        }
                    }
                    String html2 = post.html();
                    Intrinsics.checkNotNullExpressionValue(html2, "html(...)");
                    boolean contains = StringsKt.contains(html2, "Harus Login untuk Melihat Foto", false);
                    String text6 = post.select("button:contains(👍), button:contains(❤️)").text();
                    Intrinsics.checkNotNullExpressionValue(text6, "text(...)");
                    String obj4 = StringsKt.trim(text6).toString();
                    // Likes keep digits only. "👍 12" gives 12, "1.2k" gives 12, and no digits
                    // gives 0.
                    Pattern compile = Pattern.compile("[^0-9]");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                    Intrinsics.checkNotNullParameter(obj4, "input");
                    String replaceAll = compile.matcher(obj4).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer parseIntOrNull2 = StringsKt.toIntOrNull(replaceAll);
                    int intValue2 = parseIntOrNull2 != null ? parseIntOrNull2.intValue() : 0;
                    // The comment count is worked out the same way and defaults to 0.
                    String text7 = post.select("span:contains(Komentar), button:contains(💬)").text();
                    Intrinsics.checkNotNullExpressionValue(text7, "text(...)");
                    String obj5 = StringsKt.trim(text7).toString();
                    Pattern compile2 = Pattern.compile("[^0-9]");
                    Intrinsics.checkNotNullExpressionValue(compile2, "compile(pattern)");
                    Intrinsics.checkNotNullParameter(obj5, "input");
                    String replaceAll2 = compile2.matcher(obj5).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(replaceAll2, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer parseIntOrNull3 = StringsKt.toIntOrNull(replaceAll2);
                    // Zero stars or no rating block both store null, never 0.
                    if (rating == null || rating.intValue() <= 0) {
                        rating = null;
                    }
                    SocialPost socialPost = new SocialPost(String.valueOf(intValue), obj3, obj2, intValue2, new ArrayList<>(), false, SOCIAL_POST_IMG, null, obj, "", parseIntOrNull3 != null ? parseIntOrNull3.intValue() : 0, false);
                    socialPost.photoLocked = contains;
                    socialPost.rating = rating;
                    socialPost.location = SOCIAL_POST_LOCATION;
                    list.add(socialPost);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void postForm(String path, RequestBody body, Callback callback) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            // The first cookie named XSRF-TOKEN wins. Its value is URL-decoded before it is sent.
            Iterator<HttpCookie> it = cookieManager.getCookieStore().getCookies().iterator();
            String token;
            while (true) {
                if (!it.hasNext()) {
                    token = null;
                    break;
                } else {
                    HttpCookie next = it.next();
                    if (StringsKt.equals(next.getName(), "XSRF-TOKEN", false)) {
                        token = URLDecoder.decode(next.getValue(), "UTF-8");
                        break;
                    }
                }
            }
            if (!StringsKt.startsWith(path, "http://", false) && !StringsKt.startsWith(path, "https://", false)) {
                path = BuildConfig.BASE_URL.concat(path);
            }
            Request.Builder builder = new Request.Builder();
            builder.url(path);
            builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
            builder.method("POST", body);
            // With no such cookie the request goes out without the header.
            if (token != null) {
                builder.header("X-XSRF-TOKEN", token);
            }
            OkHttpClient httpClient = client;
            if (httpClient == null) {
                throw new IllegalStateException("NetworkClient not initialized. Call init(context) first.");
            }
            Request request = builder.build();
            httpClient.newCall(request).enqueue(callback);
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
