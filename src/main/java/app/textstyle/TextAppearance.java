/*
 * Reads text appearance attributes from a style resource and applies them to a TextPaint:
 * typeface, fake bold and italic, size, letter spacing, color and shadow. The typeface starts as a
 * system family built from the family name or index. A font resource is loaded at once when it is
 * cached, and otherwise asynchronously through FontApplyCallback and PaintFontCallback. These
 * paths share fontResolved: once it is set, fetchTypeface returns the stored typeface and
 * fetchTypefaceAsync reports it without loading again.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;

import app.common.Utils;
import app.styleable.Styleables;

public final class TextAppearance {
    /**
     * Null until applyDefaultTypeface or a font load fills it; FontApplyCallback writes it from
     * outside.
     */
    public Typeface typeface;
    /**
     * Set when any load attempt ends, whether or not it succeeded; nothing here ever clears it, so
     * each appearance loads at most once.
     */
    public boolean fontResolved = false;
    public final String fontFamilyName;
    public final int fontResourceId;
    /**
     * Read by applyDefaultTypeface: 1 gives sans serif, 2 serif, 3 monospace, and any other value
     * the default family.
     */
    public final int fontFamilyIndex;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final int textStyle;
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, int resource) {
        TypedArray appearance = context.obtainStyledAttributes(resource, Styleables.TEXT_APPEARANCE_ATTRS);

        // Indexes refer to positions in TEXT_APPEARANCE_ATTRS; a missing size reads as 0.
        this.textSize = appearance.getDimension(0, 0.0f);
        this.textColor = MaterialResources.getColorStateList(context, appearance, 3);

        MaterialResources.getColorStateList(context, appearance, 4);
        MaterialResources.getColorStateList(context, appearance, 5);

        this.textStyle = appearance.getInt(2, Typeface.NORMAL);
        // Defaults to 1, so a style with no family index falls back to sans serif.
        this.fontFamilyIndex = appearance.getInt(1, 1);

        // Prefer the attribute at index 12 and fall back to index 10
        int fontFamilyResource = 10;

        if (appearance.hasValue(12)) {
            fontFamilyResource = 12;
        }

        // The id and the name come from the same chosen index. An id of 0 means there is no font
        // resource, and fetchTypefaceAsync then treats the fallback as final.
        this.fontResourceId = appearance.getResourceId(fontFamilyResource, 0);
        this.fontFamilyName = appearance.getString(fontFamilyResource);

        appearance.getBoolean(14, false);

        this.shadowColor = MaterialResources.getColorStateList(context, appearance, 6);
        this.shadowDx = appearance.getFloat(7, 0.0f);
        this.shadowDy = appearance.getFloat(8, 0.0f);
        this.shadowRadius = appearance.getFloat(9, 0.0f);

        // Recycled before the second lookup; the first array must not be read after this.
        appearance.recycle();

        TypedArray letterSpacingArray = context.obtainStyledAttributes(resource, Styleables.LETTER_SPACING_ATTRS);

        // Recorded separately because applyTypefaceToPaint sets spacing only when the style
        // defines it, leaving the paint's own spacing alone otherwise.
        this.hasLetterSpacing = letterSpacingArray.hasValue(0);
        this.letterSpacing = letterSpacingArray.getFloat(0, 0.0f);

        letterSpacingArray.recycle();
    }

    /**
     * Fills typeface only while it is still null, first from the family name with textStyle and
     * then from the family index, so an already loaded font is never replaced.
     */
    public final void applyDefaultTypeface() {
        if (this.typeface == null) {
            if (fontFamilyName != null) {
                this.typeface = Typeface.create(fontFamilyName, this.textStyle);
            }
        }

        if (this.typeface == null) {
            switch (this.fontFamilyIndex) {
                case 0:
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
            }

            // Applies the style on top of the chosen family; for example, index 2 with BOLD gives
            // a bold serif.
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    /**
     * Synchronous load. It returns the stored typeface when already resolved. Otherwise it loads
     * the font resource, applies textStyle, falls back to applyDefaultTypeface when nothing
     * loaded, and marks the font resolved even on failure.
     */
    public final Typeface fetchTypeface(Context context) {
        if (this.fontResolved) {
            return this.typeface;
        }

        // A restricted context skips loading and goes straight to the fallback below.
        if (!context.isRestricted()) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, this.fontResourceId);
                // The raw result is stored first, so a null result clears typeface and lets
                // applyDefaultTypeface pick the fallback.
                this.typeface = typeface;

                if (typeface != null) {
                    this.typeface = Typeface.create(typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            } catch (Exception exception) {
                // Other errors are only logged; every failure path still ends in the fallback
                // below.
                Log.d(
                        "TextAppearance",
                        "Error loading font " + this.fontFamilyName,
                        exception
                );
            }
        }

        applyDefaultTypeface();

        this.fontResolved = true;

        return this.typeface;
    }

    /**
     * Gives the object a usable typeface right away, then reports the final one through
     * fontCallback. The report comes immediately, with fromHandler true, when the font is already
     * resolved or there is no resource. Otherwise it comes after ResourcesCompat finishes loading.
     */
    public final void fetchTypefaceAsync(Context context, TextAppearanceFontCallback fontCallback) {
        // A cached font is loaded synchronously here, which sets fontResolved and leads to the
        // early return below.
        if (hasCachedFont(context)) {
            fetchTypeface(context);
        } else {
            applyDefaultTypeface();
        }

        int resourceId = this.fontResourceId;

        // With no font resource, the fallback chosen above is final.
        if (resourceId == 0) {
            this.fontResolved = true;
        }

        if (this.fontResolved) {
            fontCallback.onFontRetrieved(this.typeface, true);

            return;
        }

        try {
            // Wraps fontCallback so the styled result is stored on this object before the caller
            // hears of it.
            ResourcesCompat.FontCallback applyCallback = new FontApplyCallback(this, fontCallback);

            if (context.isRestricted()) {
                // A restricted context reports a security violation through the wrapping callback
                // instead of loading.
                applyCallback.callbackFailAsync(FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                ResourcesCompat.getFont(
                        context,
                        resourceId,
                        applyCallback,
                        null
                );
            }
        } catch (Resources.NotFoundException ignored) {
            // Both failure paths mark the font resolved so no retry happens.
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception exception) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);

            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /**
     * True when getCachedFont returns a typeface directly with no callback. A resource id of 0 or a
     * restricted context gives false without calling it.
     */
    public final boolean hasCachedFont(Context context) {
        int resourceId = this.fontResourceId;

        Typeface typeface = null;

        if (resourceId != 0 && !context.isRestricted()) {
            typeface = ResourcesCompat.getCachedFont(
                    context,
                    resourceId
            );
        }

        return typeface != null;
    }

    /**
     * Sets the font first, then the color and shadow for the paint's current drawableState.
     */
    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        applyFont(context, textPaint, fontCallback);

        // Black when no text color is set.
        int textColorInt = Color.BLACK;

        if (textColor != null) {
            // Uses the color for the paint's drawable state, or the default color when no state
            // matches.
            textColorInt = textColor.getColorForState(
                    textPaint.drawableState,
                    textColor.getDefaultColor()
            );
        }

        textPaint.setColor(textColorInt);

        // Without a shadow color the shadow layer is still set, but it is transparent and draws
        // nothing.
        int shadowColorInt = Color.TRANSPARENT;

        if (shadowColor != null) {
            shadowColorInt = shadowColor.getColorForState(
                    textPaint.drawableState,
                    shadowColor.getDefaultColor()
            );
        }

        textPaint.setShadowLayer(
                this.shadowRadius,
                this.shadowDx,
                this.shadowDy,
                shadowColorInt
        );
    }

    /**
     * With a cached font, the paint gets it at once. Otherwise the paint first gets the fallback
     * typeface, and PaintFontCallback updates it again when the async load ends.
     */
    public final void applyFont(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        if (hasCachedFont(context)) {
            applyTypefaceToPaint(
                    context,
                    textPaint,
                    fetchTypeface(context)
            );
        } else {
            applyDefaultTypeface();
            // The paint draws with the fallback until the load result arrives.
            applyTypefaceToPaint(context, textPaint, typeface);

            fetchTypefaceAsync(context, new PaintFontCallback(
                    this,
                    context,
                    textPaint,
                    fontCallback
            ));
        }
    }

    /**
     * Sets the typeface, fake styles, size and optional letter spacing on the paint.
     */
    public final void applyTypefaceToPaint(
            Context context,
            TextPaint textPaint,
            Typeface typeface
    ) {
        Typeface adjustedTypeface = Utils.copyWithFontWeightAdjustment(
                context.getResources().getConfiguration(),
                typeface
        );

        // The weight-adjusted copy replaces the typeface only when one is returned.
        if (adjustedTypeface != null) {
            typeface = adjustedTypeface;
        }

        textPaint.setTypeface(typeface);

        // Fake the requested styles that the typeface itself lacks
        int fakeStyle = this.textStyle & ~typeface.getStyle();

        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        // Fake italic skews glyphs by -0.25; otherwise the skew is reset to 0 so an earlier fake
        // italic does not linger.
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        // The size comes from the style and is 0 when the style sets none.
        textPaint.setTextSize(this.textSize);

        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
