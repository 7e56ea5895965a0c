/*
 * Constant attribute-id arrays for lookups by index. One array mixes platform and app attributes
 * so that everything is read in a single pass, and each index comment gives the position a reader
 * must use.
 */
package app.styleable;

import com.brinolor.portal.R;

/** Attribute arrays read by app.textstyle.TextAppearance, in the index order it reads them. */
public final class Styleables {
    private Styleables() {}

    /**
     * Adding, removing or reordering entries shifts the indices TextAppearance reads, so the array
     * and its reader must change together.
     */
    public static final int[] TEXT_APPEARANCE_ATTRS = {
            android.R.attr.textSize,            // 0
            android.R.attr.typeface,            // 1
            android.R.attr.textStyle,           // 2
            android.R.attr.textColor,           // 3
            android.R.attr.textColorHint,       // 4
            android.R.attr.textColorLink,       // 5
            android.R.attr.shadowColor,         // 6
            android.R.attr.shadowDx,            // 7
            android.R.attr.shadowDy,            // 8
            android.R.attr.shadowRadius,        // 9
            android.R.attr.fontFamily,          // 10
            android.R.attr.textFontWeight,      // 11
            R.attr.fontFamily,                  // 12
            R.attr.fontVariationSettings,       // 13
            R.attr.textAllCaps,                 // 14
            R.attr.textLocale,                  // 15
    };

    /**
     * letterSpacing has its own one-entry array and is read at index 0.
     */
    public static final int[] LETTER_SPACING_ATTRS = {android.R.attr.letterSpacing};
}
