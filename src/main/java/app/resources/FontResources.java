package app.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/** Font resource loading for app.textstyle, done by ResourcesCompat. */
public final class FontResources {
    private FontResources() {}

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * With cachedOnly, returns the font only if it is already loaded. Otherwise the result goes to
     * callback on the main thread (a font at hand is also returned when fromLayoutInflater).
     */
    public static Typeface loadFont(
            Context context,
            int id,
            TypedValue value,
            int style,
            ResourcesCompat.FontCallback callback,
            boolean fromLayoutInflater,
            boolean cachedOnly
    ) {
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        if (fromLayoutInflater) {
            return ResourcesCompat.getFont(context, id, value, style, callback);
        }
        ResourcesCompat.getFont(context, id, callback, null);
        return null;
    }
}
