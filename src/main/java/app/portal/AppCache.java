/*
 * Process-wide statics: a 5,242,880-byte (5 MiB) bitmap cache and a main-thread Handler.
 */
package app.portal;

import android.os.Handler;
import android.os.Looper;

public abstract class AppCache {
    public static final BitmapCache bitmapCache = new BitmapCache(5242880);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
