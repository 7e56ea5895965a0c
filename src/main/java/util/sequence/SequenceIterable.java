/*
 * Adapts a Kotlin Sequence to Iterable for for-each loops; each iterator() call asks the source
 * for a new iterator.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class SequenceIterable implements Iterable {
    public final Sequence source;

    public SequenceIterable(Sequence sequenceSource) {
        this.source = sequenceSource;
    }

    @Override
    public final Iterator iterator() {
        return this.source.iterator();
    }
}
