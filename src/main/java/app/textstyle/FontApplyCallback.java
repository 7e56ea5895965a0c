package app.textstyle;

import android.graphics.Typeface;

import app.ui.FontHolder;

/**
 * Applies the text style to a loaded font, records it on the TextAppearance, then forwards to the
 * wrapped callback.
 */
public final class FontApplyCallback extends FontHolder {
    public final TextAppearance textAppearance;
    public final FontHolder delegate;

    public FontApplyCallback(TextAppearance textAppearance, FontHolder fontCallback) {
        this.textAppearance = textAppearance;
        this.delegate = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.textAppearance.fontResolved = true;

        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        // Reapplies textStyle, so a plain font loaded for textStyle 1 comes out bold.
        textAppearance.typeface = Typeface.create(
                typeface,
                textAppearance.textStyle
        );
        // Marked resolved before the delegate runs, so a later fetchTypeface returns this typeface
        // instead of loading again.
        textAppearance.fontResolved = true;

        delegate.onFontRetrieved(textAppearance.typeface, false);
    }
}
