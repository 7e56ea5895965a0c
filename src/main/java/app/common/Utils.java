/*
 * Computes the typeface a paint should use when bold text is on. On API 31 and later, a defined,
 * non-zero font weight adjustment shifts the typeface's weight, clamped to the platform range.
 * Otherwise callers get null and keep the typeface they had.
 */
package app.common;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

/** The bold-text font weight adjustment that TextAppearance applies to the typefaces it puts on a paint. */
public final class Utils {
    private Utils() {}

    /**
     * A copy of typeface with the configuration's font weight adjustment (the bold text setting,
     * API 31+) added to its weight, or null when there is none to apply.
     */
    public static Typeface copyWithFontWeightAdjustment(Configuration configuration, Typeface typeface) {
        // The SDK test comes first because fontWeightAdjustment exists only from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            // For example, weight 400 with an adjustment of 300 gives 700, which is inside the
            // range and so is used as it is.
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment,
                    FontStyle.FONT_WEIGHT_MIN), FontStyle.FONT_WEIGHT_MAX);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
