/*
 * Callbacks from feed rows to the screen that hosts them: PostAdapter wires the like and comment
 * buttons to the first two, passing the post and its adapter position.
 */
package app.portal

/** What a feed row's buttons ask of the screen that shows the feed. */
interface PostActionHandler {
    fun onLikeClickedPublic(post: SocialPost, position: Int)

    fun onCommentClickedPublic(post: SocialPost, position: Int)

    fun onFlagSaved()

    fun onAdminMenuClick(post: SocialPost, position: Int)

    /** A tap that ClickDelegate forwards; a handler that does nothing with it need not override it. */
    fun onPostClick(post: SocialPost) {
    }
}
