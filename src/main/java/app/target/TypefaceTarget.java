package app.target;

import android.graphics.Typeface;

/** Something drawn with a typeface that a font callback can replace. */
public interface TypefaceTarget {
    /** Takes the typeface; true when it differs from the one in use. */
    boolean applyTypeface(Typeface typeface);

    /** Lays the text out again; force also redoes it when nothing changed. */
    void refresh(boolean force);
}
