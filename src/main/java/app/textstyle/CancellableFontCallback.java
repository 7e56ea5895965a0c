/*
 * Passes a font load result to the holder's target and uses the fallback typeface when loading
 * fails. Once cancelled is set, late results are ignored. The target is refreshed only when
 * applyTypeface reports a change.
 */
package app.textstyle;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.holder.TypefaceHolder;
import app.target.TypefaceTarget;

public final class CancellableFontCallback extends TextAppearanceFontCallback {
    public final Typeface fallbackTypeface;
    public final TypefaceHolder holder;
    /**
     * Checked at the start of both callbacks, so setting it to true drops any result that arrives
     * afterwards.
     */
    public boolean cancelled;

    public CancellableFontCallback(TypefaceHolder holder, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.holder = holder;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            TypefaceTarget target = holder.target;

            if (target.applyTypeface(fallbackTypeface)) {
                target.refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromHandler) {
        if (!this.cancelled) {
            TypefaceTarget target = holder.target;

            if (target.applyTypeface(typeface)) {
                target.refresh(false);
            }
        }
    }
}
