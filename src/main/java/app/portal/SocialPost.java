/*
 * Plain data holder with public fields and no behaviour, bound by PostAdapter. The comments list
 * is stored as passed, not copied. commentsCount is a separate number and is never derived from
 * comments.size().
 */
package app.portal;

import java.util.List;

/**
 * One post of the social feed, published or a local draft. likesCount and isLikedByMe change when
 * the user likes the post. rating, location, photoLocked and timeAgo come from the feed card and
 * are set after construction; drafts leave them empty.
 */
public final class SocialPost {
    public final String id;
    public final String text;
    /** "yyyy-MM-dd HH:mm:ss" for published posts; drafts may hold a word such as "Menunggu". */
    public final String createdAt;
    /**
     * Not final, so like handling can change it in place; PostAdapter shows whatever value it
     * holds at bind time.
     */
    public int likesCount;
    public final List<SocialComment> comments;
    public boolean isLikedByMe;
    public final String mediaUrl;
    public final String mediaType;
    public final String author;
    public final String role;
    public final int commentsCount;
    public final boolean isAdminPick;

    /** Stars of the card's rating badge, or null without one. */
    public Integer rating;
    /** The place named in the rating badge, or null. */
    public String location;
    /** The card hides its photo from guests ("Harus Login untuk Melihat Foto"). */
    public boolean photoLocked;
    /** The card's own time text, e.g. "3 hari yang lalu"; null shows createdAt. */
    public String timeAgo;

    public SocialPost(String id, String text, String createdAt, int likesCount, List<SocialComment> comments,
                      boolean isLikedByMe, String mediaUrl, String mediaType, String author, String role,
                      int commentsCount, boolean isAdminPick) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.likesCount = likesCount;
        this.comments = comments;
        this.isLikedByMe = isLikedByMe;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.author = author;
        this.role = role;
        this.commentsCount = commentsCount;
        this.isAdminPick = isAdminPick;
    }
}
