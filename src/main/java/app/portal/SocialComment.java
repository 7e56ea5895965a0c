/*
 * Immutable holder for one comment's id, text, author, posting time and auto-reply flag; every
 * field is set once in the constructor and never changed.
 */
package app.portal;

/** One comment under a feed post. */
public final class SocialComment {
    public final String id;
    public final String text;
    public final String author;
    public final String postedAt;
    public final boolean isAutoReply;

    public SocialComment(String id, String text, String author, String postedAt, boolean isAutoReply) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.postedAt = postedAt;
        this.isAutoReply = isAutoReply;
    }
}
