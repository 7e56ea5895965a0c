package app.holder;

/** Holds the object that a cancellable font callback hands its typeface to. */
public final class TypefaceHolder {
    public final Object target;

    public TypefaceHolder(Object target) {
        this.target = target;
    }
}
