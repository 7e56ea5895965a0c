/*
 * Applies a newly loaded typeface to one TextPaint through the TextAppearance's paint setup, then
 * forwards the result to the delegate. Failures go straight to the delegate and leave the paint
 * untouched.
 */
package app.textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance textAppearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;

    public PaintFontCallback(
            TextAppearance textAppearance,
            Context context,
            TextPaint paint,
            TextAppearanceFontCallback fontCallback
    ) {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = paint;
        this.delegate = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromHandler) {
        // The paint is updated before the delegate runs, so a delegate that redraws sees the new
        // typeface, size, fake styles and spacing.
        textAppearance.applyTypefaceToPaint(context, paint, typeface);

        delegate.onFontRetrieved(typeface, fromHandler);
    }
}
