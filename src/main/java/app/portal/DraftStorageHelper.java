/*
 * Serializes whole post lists with Gson into private SharedPreferences strings and reads them
 * back. A save overwrites the key, and a read rebuilds an ArrayList of SocialPost through a
 * TypeToken. Absent or unreadable data becomes a new empty list, so readers always get a non-null
 * list.
 */
package app.portal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of posts, with their comment threads, in the "social_drafts" preferences as JSON,
 * one list per key: "posts_published_cache" (the last published feed), "user_feed_drafts" and
 * "admin_posts_pending".
 */
public final class DraftStorageHelper {
    private static final String PREFS = "social_drafts";

    private DraftStorageHelper() {
    }

    /** Replaces the list stored under key. */
    public static void saveThreadedDrafts(Context context, String key, List<SocialPost> posts) {
        String json = new Gson().toJson(posts);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after the save already sees the new list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    /** The list stored under key; empty when nothing is stored or the stored text does not read. */
    public static List<SocialPost> getThreadedDrafts(Context context, String key) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<SocialPost> posts = new Gson().fromJson(json,
                    new TypeToken<ArrayList<SocialPost>>() { }.getType());
            return posts != null ? posts : new ArrayList<>();
        } catch (JsonParseException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
