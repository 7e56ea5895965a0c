/*
 * Passes a ResourcesCompat font load result back into a TextAppearance. On success it applies the
 * appearance's text style to the loaded typeface and stores it. On failure it only marks the font
 * resolved. In both cases it then passes the outcome to the delegate.
 */
package app.textstyle;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontApplyCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance textAppearance;
    public final TextAppearanceFontCallback delegate;

    public FontApplyCallback(TextAppearance textAppearance, TextAppearanceFontCallback fontCallback) {
        this.textAppearance = textAppearance;
        this.delegate = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.textAppearance.fontResolved = true;

        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        textAppearance.typeface = Typeface.create(
                typeface,
                textAppearance.textStyle
        );
        // Set before the delegate runs, so later fetchTypeface calls return the stored typeface
        // instead of loading again.
        textAppearance.fontResolved = true;

        delegate.onFontRetrieved(textAppearance.typeface, false);
    }
}
