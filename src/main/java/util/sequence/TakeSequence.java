/*
 * A Sequence that hands itself to TakeIterator, which produces the elements. The constructor
 * rejects a negative count.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import util.iterator.TakeIterator;

public final class TakeSequence implements Sequence {
    public final Sequence sequence;
    public final int count;

    public TakeSequence(Sequence sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        this.sequence = sequence;
        this.count = count;

        // Zero is accepted. A count of -1 throws "count must be non-negative, but was -1.", so no
        // object is returned.
        if (count >= 0) {
            return;
        }

        throw new IllegalArgumentException(
                "count must be non-negative, but was " + count + "."
        );
    }

    @Override
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
