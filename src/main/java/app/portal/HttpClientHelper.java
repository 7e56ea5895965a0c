/*
 * Static networking helpers built on one shared OkHttpClient: GET and form POST requests to the
 * portal's base URL, delivery of results on the main thread, and parsing of social-feed HTML into
 * SocialPost objects. The client field must be assigned before any request, or fetchPage and
 * postForm throw IllegalStateException. cookieManager is a second cookie store that PrefsCookieJar
 * fills as responses arrive, and postForm reads the XSRF-TOKEN cookie from it to add the matching
 * header. The ApiResponseCallback variants wrap their callback with onMainThread, so callers
 * receive either the body text or an error string through AppCache.mainHandler.
 */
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

public abstract class HttpClientHelper {
    /**
     * Stays null until assigned elsewhere. Both request builders check it and throw while it is
     * still null, and every other request method goes through one of them.
     */
    public static OkHttpClient client;
    public static final CookieManager cookieManager;

    static {
        CookieManager cookieManager2 = new CookieManager();
        // ACCEPT_ALL keeps cookies from any host, so the policy does not filter what the
        // XSRF-TOKEN lookup in postForm can find.
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        cookieManager = cookieManager2;
    }

    public static void fetchPage(String path, Callback callback) {
        Intrinsics.checkNotNullParameter(path, "path");
        // Relative paths get BASE_URL prepended. For example, "/warga/logout" becomes BASE_URL +
        // "/warga/logout".
        if (!StringsKt.startsWith(path, "http://", false) && !StringsKt.startsWith(path, "https://", false)) {
            path = BuildConfig.BASE_URL.concat(path);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36");
        Request request = builder.build();
        OkHttpClient httpClient = client;
        if (httpClient == null) {
            throw new IllegalStateException("NetworkClient not initialized. Call init(context) first.");
        }
        // enqueue returns at once, and callback runs later on an OkHttp worker thread, not the
        // main thread.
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
        // The empty form still makes this a POST, so postForm adds the XSRF header to it.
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
                // The try-with-resources closes the response once the body has been read. The
                // status code and success flag can still be read afterwards, and a missing body
                // becomes an empty string.
                try (Response r = response) {
                    body = r.body() != null ? r.body().string() : "";
                }
                // A non-2xx reply still has its body read, but callback only gets a status string
                // such as "HTTP 404".
                if (response.isSuccessful()) {
                    AppCache.mainHandler.post(() -> callback.onSuccess(body));
                } else {
                    AppCache.mainHandler.post(() -> callback.onFailure("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so toString supplies at least the
                // exception's class name.
                String error = e.getMessage() != null ? e.getMessage() : e.toString();
                AppCache.mainHandler.post(() -> callback.onFailure(error));
            }
        };
    }

    public static ArrayList parsePosts(String html) {
        ArrayList posts = new ArrayList();
        // Each element with class post-card becomes one SocialPost, in page order. A card whose
        // parsing throws is logged and left out, and the remaining cards still parse.
        for (Element post : Jsoup.parse(html).select(".post-card")) {
            try {
                String cardId = post.attr("id");
                Intrinsics.checkNotNull(cardId);
                // An id such as "social-post-17" yields post id 17. An id that leaves no plain
                // number after the prefix is removed skips the card.
                String replace = cardId.replace("social-post-", "");
                Integer parseIntOrNull = StringsKt.toIntOrNull(replace);
                if (parseIntOrNull == null) {
                    continue;
                } else {
                    int postId = parseIntOrNull.intValue();
                    String authorText = post.select("p.text-gray-900").text();
                    Intrinsics.checkNotNullExpressionValue(authorText, "text(...)");
                    String author = StringsKt.trim(authorText).toString();
                    String createdAtText = post.select("p.text-gray-400").text();
                    Intrinsics.checkNotNullExpressionValue(createdAtText, "text(...)");
                    String createdAt = StringsKt.trim(createdAtText).toString();
                    String bodyText = post.select("p.text-gray-700").text();
                    Intrinsics.checkNotNullExpressionValue(bodyText, "text(...)");
                    String body = StringsKt.trim(bodyText).toString();
                    Elements imgs = post.select("img");
                    boolean isEmpty = imgs.isEmpty();
                    String mediaUrl = null;
                    if (!isEmpty) {
                        // Only the src of the first matched image is used. It is kept only when it
                        // contains "/berkas/" or "storage": a relative "/berkas/a.jpg" becomes
                        // BASE_URL + "/berkas/a.jpg", and any other image leaves mediaUrl null.
                        mediaUrl = imgs.attr("src");
                        Intrinsics.checkNotNull(mediaUrl);
                        if (StringsKt.contains(mediaUrl, "/berkas/", false) || StringsKt.contains(mediaUrl, "storage", false)) {
                            if (!StringsKt.startsWith(mediaUrl, "http", false)) {
                                mediaUrl = BuildConfig.BASE_URL + mediaUrl;
                            }
                        } else {
                            mediaUrl = null;
                        }
                    }
                    int i = 0;
                    Elements ratingWrapper = post.select(".bg-amber-50, .bg-gray-50");
                    Integer rating = null;
                    String location = null;
                    if (!ratingWrapper.isEmpty()) {
                        // Each character with code 9733 in the rating text adds one star, so text
                        // holding three of them gives a rating of 3.
                        String ratingText = ratingWrapper.select("span.text-amber-500, span.text-gray-400").text();
                        Intrinsics.checkNotNull(ratingText);
                        int stars = 0;
                        while (i < ratingText.length()) {
                            if (ratingText.charAt(i) == 9733) {
                                stars++;
                            }
                            i++;
                        }
                        rating = Integer.valueOf(stars);
                        Elements locationLabels = ratingWrapper.select("strong");
                        if (!locationLabels.isEmpty()) {
                            String locationText = locationLabels.text();
                            Intrinsics.checkNotNullExpressionValue(locationText, "text(...)");
                            // The long locked-location label is shortened before trimming; any
                            // other location text is only trimmed.
                            location = StringsKt.trim(locationText.replace("🔒 Terkunci (Login Warga)", "🔒 Terkunci")).toString();
                        }
                    }
                    String cardHtml = post.html();
                    Intrinsics.checkNotNullExpressionValue(cardHtml, "html(...)");
                    // photoLocked is true when that notice appears anywhere in the card's inner
                    // HTML.
                    boolean photoLocked = StringsKt.contains(cardHtml, "Harus Login untuk Melihat Foto", false);
                    String likesText = post.select("button:contains(👍), button:contains(❤️)").text();
                    Intrinsics.checkNotNullExpressionValue(likesText, "text(...)");
                    String likesLabel = StringsKt.trim(likesText).toString();
                    Pattern compile = Pattern.compile("[^0-9]");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                    Intrinsics.checkNotNullParameter(likesLabel, "input");
                    // Every non-digit is removed before parsing, so "👍 12" gives 12. A label with
                    // no digits, or a digit string too long for an int, parses to null and counts
                    // as 0.
                    String replaceAll = compile.matcher(likesLabel).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer parseIntOrNull2 = StringsKt.toIntOrNull(replaceAll);
                    int likesCount = parseIntOrNull2 != null ? parseIntOrNull2.intValue() : 0;
                    String commentsText = post.select("span:contains(Komentar), button:contains(💬)").text();
                    Intrinsics.checkNotNullExpressionValue(commentsText, "text(...)");
                    String commentsLabel = StringsKt.trim(commentsText).toString();
                    Pattern compile2 = Pattern.compile("[^0-9]");
                    Intrinsics.checkNotNullExpressionValue(compile2, "compile(pattern)");
                    Intrinsics.checkNotNullParameter(commentsLabel, "input");
                    String replaceAll2 = compile2.matcher(commentsLabel).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(replaceAll2, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    Integer commentsCount = StringsKt.toIntOrNull(replaceAll2);
                    // A wrapper with no stars gives 0, and this ends as a null rating, the same as
                    // having no wrapper at all.
                    if (rating == null || rating.intValue() <= 0) {
                        rating = null;
                    }
                    // photoLocked, rating and location are not constructor arguments, so they are
                    // set on the object after it is created.
                    SocialPost socialPost = new SocialPost(String.valueOf(postId), body, createdAt, likesCount, new ArrayList<>(), false, mediaUrl, null, author, "", commentsCount != null ? commentsCount.intValue() : 0, false);
                    socialPost.photoLocked = photoLocked;
                    socialPost.rating = rating;
                    socialPost.location = location;
                    posts.add(socialPost);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return posts;
    }

    public static void postForm(String path, RequestBody body, Callback callback) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            // The whole cookie store is scanned regardless of the request's host, and the first
            // cookie named exactly XSRF-TOKEN wins. Its value is URL-decoded, so a stored "abc%3D"
            // is sent as "abc=".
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
            // Without that cookie the request is still sent, just with no X-XSRF-TOKEN header.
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
            // Anything thrown above is rethrown unchanged to the caller and never reaches the
            // callback. This includes the IllegalStateException for a missing client and the
            // checked exception URLDecoder declares.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
