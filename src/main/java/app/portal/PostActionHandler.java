package app.portal;

/** What a feed row's buttons ask of the screen that shows the feed. */
public interface PostActionHandler {
    void onLikeClickedPublic(SocialPost post, int position);

    void onCommentClickedPublic(SocialPost post, int position);

    void onFlagSaved();

    void onAdminMenuClick(SocialPost post, int position);
}
