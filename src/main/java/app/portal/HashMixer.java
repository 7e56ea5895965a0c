/*
 * One hashing step, (hash + text hash) * multiplier. For example, mix("a", 1, 31) is (1 + 97) * 31
 * = 3038, and overflow wraps.
 */
package app.portal;

/** One step of a value class's hash: adds the text's hash (0 for null) to the running hash and multiplies. */
public final class HashMixer {
    private HashMixer() {}

    public static int mix(String text, int hash, int multiplier) {
        return (hash + (text == null ? 0 : text.hashCode())) * multiplier;
    }
}
