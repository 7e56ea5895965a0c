/*
 * An immutable wrapper that fixes one TypefaceTarget at construction, so a callback can reach it
 * later.
 */
package app.holder;

import app.target.TypefaceTarget;

/** Holds the object that a cancellable font callback hands its typeface to. */
public final class TypefaceHolder {
    public final TypefaceTarget target;

    public TypefaceHolder(TypefaceTarget target) {
        this.target = target;
    }
}
