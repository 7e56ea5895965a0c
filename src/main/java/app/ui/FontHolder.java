package app.ui;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Base of the text-style font callbacks. ResourcesCompat reports the raw loaded font to
 * onTypefaceLoaded and a failure to onFontRetrievalFailed; onFontRetrieved(typeface, fromHandler)
 * receives the font once the text style has been applied to it.
 */
public abstract class FontHolder extends ResourcesCompat.FontCallback {
    /** The styled font is ready. */
    public void onFontRetrieved(Typeface typeface, boolean fromHandler) {
    }

    /** The font as ResourcesCompat loaded it; by default passed on as it is. */
    public void onTypefaceLoaded(Typeface typeface) {
        onFontRetrieved(typeface, false);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        onTypefaceLoaded(typeface);
    }

    /** Reports the failure reason to onFontRetrievalFailed on the main thread. */
    public final void postFailure(int reason) {
        callbackFailAsync(reason, null);
    }
}
