package app.collections

/** The size to preallocate for a copy of an iterable: a collection's own size, else ten. */
object IterableSizes {
    fun sizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}
