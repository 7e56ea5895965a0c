/*
 * Scrapes server-rendered feed HTML with Jsoup and turns each post card into a JSONObject, so the
 * rest of the app works with JSON rather than markup. parsePosts holds all the selector knowledge,
 * digits pulls counts out of button labels, and mapCreatedAtToTimestamp turns a creation time into
 * epoch milliseconds. The class has no state and cannot be instantiated.
 */
package app.portal;

import com.brinolor.portal.BuildConfig;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Reads the feed page ("/") into the JSON posts MainActivity.loadFeed builds SocialPosts from. */
public final class SocialParser {
    /**
     * Matches every non-digit, so digits can strip labels and emoji and keep only the number.
     */
    private static final Pattern NON_DIGITS = Pattern.compile("[^0-9]");

    private SocialParser() {
    }

    /**
     * One JSON object per ".post-card", with the markup read as HttpClientHelper.parsePosts reads
     * it: id, author, timeAgo, text, createdAt (the card's data-created-at, else its time text),
     * role, mediaUrl/mediaType, photoLocked, rating, location, likesCount, isLikedByMe,
     * commentsCount and comments. A card whose id is not "social-post-" plus an integer, or that
     * fails to read, is skipped.
     */
    public static JSONArray parsePosts(String html) {
        JSONArray array = new JSONArray();
        for (Element post : Jsoup.parse(html).select(".post-card")) {
            try {
                // replace removes the prefix wherever it occurs, so "social-post-42" gives "42"; a
                // card without an id attribute gives an empty string, which fails the check below.
                String id = post.attr("id").replace("social-post-", "");
                // toIntOrNull rejects empty, non-numeric and out-of-int-range ids, so only cards
                // with a numeric id are kept; the id is still stored as a string.
                if (StringsKt.toIntOrNull(id) == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                obj.put("author", post.select("p.text-gray-900").text().trim());
                String timeAgo = post.select("p.text-gray-400").text().trim();
                obj.put("timeAgo", timeAgo);
                obj.put("text", post.select("p.text-gray-700").text().trim());
                String createdAt = post.attr("data-created-at").trim();
                // A card without data-created-at stores its relative time text instead, which
                // mapCreatedAtToTimestamp then turns into 0.
                obj.put("createdAt", createdAt.isEmpty() ? timeAgo : createdAt);
                // role is added only when the attribute is present and non-empty, so readers must
                // treat it as optional.
                if (!post.attr("data-role").isEmpty()) {
                    obj.put("role", post.attr("data-role"));
                }
                // Only images under /berkas/ or storage are post photos; a relative one gets the
                // server's address.
                Elements imgs = post.select("img");
                if (!imgs.isEmpty()) {
                    // attr on Elements returns the src of the first matching image that has one,
                    // so later images on the card are ignored.
                    String src = imgs.attr("src");
                    if (src.contains("/berkas/") || src.contains("storage")) {
                        // A src such as "/berkas/a.jpg" becomes BuildConfig.BASE_URL plus that
                        // path; anything starting with "http" is kept as is.
                        obj.put("mediaUrl", src.startsWith("http") ? src : BuildConfig.BASE_URL + src);
                        obj.put("mediaType", "image");
                    }
                }
                // Checked against the whole card's HTML, so the lock text anywhere inside the card
                // marks it, whether or not an image is present.
                obj.put("photoLocked", post.html().contains("Harus Login untuk Melihat Foto"));
                // Either background class marks the rating and location badge; the selector
                // matches any descendant that has one.
                Elements ratingWrapper = post.select(".bg-amber-50, .bg-gray-50");
                if (!ratingWrapper.isEmpty()) {
                    // Counts U+2605 characters, so "★★★☆☆" gives 3. Zero stars gives no rating.
                    String stars = ratingWrapper.select("span.text-amber-500, span.text-gray-400").text();
                    int rating = 0;
                    for (int i = 0; i < stars.length(); i++) {
                        if (stars.charAt(i) == '\u2605') {
                            rating++;
                        }
                    }
                    if (rating > 0) {
                        obj.put("rating", rating);
                    }
                    Elements strongs = ratingWrapper.select("strong");
                    if (!strongs.isEmpty()) {
                        // All strong texts are joined with spaces, and the long lock label is cut
                        // down to its short form.
                        obj.put("location", strongs.text().replace("🔒 Terkunci (Login Warga)", "🔒 Terkunci").trim());
                    }
                }
                // The like count and liked state come from whichever buttons contain either emoji;
                // data-liked is read from the first such button that has the attribute.
                Elements likeButtons = post.select("button:contains(👍), button:contains(❤️)");
                obj.put("likesCount", digits(likeButtons.text()));
                obj.put("isLikedByMe", "true".equals(likeButtons.attr("data-liked")));
                // commentsCount comes from the label, not from the number of li.post-comment
                // elements collected below, so the two can differ.
                obj.put("commentsCount", digits(post.select("span:contains(Komentar), button:contains(💬)").text()));
                JSONArray comments = new JSONArray();
                for (Element li : post.select("li.post-comment")) {
                    JSONObject c = new JSONObject();
                    // Comment ids drop the "comment-" prefix but, unlike post ids, are not checked
                    // to be numeric.
                    c.put("id", li.attr("id").replace("comment-", ""));
                    c.put("text", li.select(".comment-text").text().trim());
                    c.put("author", li.attr("data-author"));
                    c.put("postedAt", li.attr("data-posted-at"));
                    comments.put(c);
                }
                obj.put("comments", comments);
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /** "👍 12" gives 12; no digits gives 0. */
    private static int digits(String text) {
        // Strips all non-digits, then parses, so "1.234 suka" gives 1234; a value too big for an
        // int also gives 0 through toIntOrNull.
        Integer value = StringsKt.toIntOrNull(NON_DIGITS.matcher(text.trim()).replaceAll(""));
        return value != null ? value : 0;
    }

    /**
     * Milliseconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time in the device's zone, e.g.
     * "2025-05-04 19:00:00"; any other text gives 0.
     */
    public static long mapCreatedAtToTimestamp(String createdAt) {
        try {
            // Making a formatter per call means no SimpleDateFormat instance is shared between
            // threads. parse reads from the start and ignores trailing text, so extra characters
            // after the seconds still parse; text such as "3 hari yang lalu" throws ParseException
            // and gives 0.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createdAt);
            return date != null ? date.getTime() : 0L;
        } catch (ParseException e) {
            return 0L;
        }
    }
}
