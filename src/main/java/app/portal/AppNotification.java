/*
 * Immutable value holding a notification's numeric id, title and content text, with equality,
 * hashing and a readable string form, all built from those three fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class AppNotification {
    public final int id;
    public final String title;
    public final String content;

    public AppNotification(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    /**
     * Equal only when id, title and content all match, and Intrinsics.areEqual lets two null
     * titles count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppNotification)) {
            return false;
        }
        AppNotification appNotification = (AppNotification) obj;
        if (this.id != appNotification.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, appNotification.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, appNotification.content)) {
            return false;
        }
        return true;
    }

    /**
     * The id's hash times 31 is combined with title through HashMixer.mix, and the content's hash
     * is added last, so the same three fields decide both equals and hashCode.
     */
    @Override
    public final int hashCode() {
        return this.content.hashCode() + HashMixer.mix(this.title, Integer.hashCode(this.id) * 31, 31);
    }

    @Override
    public final String toString() {
        return "AppNotification(id=" + this.id + ", title=" + this.title + ", content=" + this.content + ")";
    }
}
