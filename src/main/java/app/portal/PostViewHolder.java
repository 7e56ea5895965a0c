/*
 * Holds the fifteen child views of one post row, looked up once when the holder is created and
 * kept in final fields. PostAdapter can then bind a post without searching the view tree again.
 * LikeCallback posts its work through this holder's itemView to reach the main thread. The fields
 * are assigned only in the constructor and are never replaced.
 */
package app.portal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.brinolor.portal.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PostViewHolder extends ViewHolder {
    public final ImageView postImage;
    public final MaterialCardView photoLayout;
    /**
     * A TextView, not an ImageView, so the avatar is shown as text.
     */
    public final TextView avatarView;
    public final MaterialCardView ratingBadge;
    public final TextView starsView;

    public final TextView authorView;
    public final TextView timeAgoView;
    public final TextView contentView;
    public final TextView locationView;
    public final LinearLayout lockOverlay;
    /**
     * The like and comment click areas are LinearLayouts looked up by btnLike and btnComment; the
     * like icon itself is a TextView.
     */
    public final LinearLayout likeButton;
    public final TextView likeIcon;
    public final TextView likeCountView;
    public final LinearLayout commentButton;
    public final TextView commentCountView;

    /**
     * itemView must contain all fifteen ids looked up here.
     */
    public PostViewHolder(View itemView) {
        // super stores itemView, which LikeCallback later uses to post work to the main thread.
        super(itemView);

        View avatar = itemView.findViewById(R.id.txtAvatar);
        // Each lookup result is checked for null with a fixed label before it is cast and stored.
        Intrinsics.checkNotNullExpressionValue(avatar, "findViewById(...)");
        // The cast throws ClassCastException if the view with this id is not a TextView; each
        // later cast follows the same rule for its own type.
        avatarView = (TextView) avatar;

        View author = itemView.findViewById(R.id.txtAuthor);
        Intrinsics.checkNotNullExpressionValue(author, "findViewById(...)");
        authorView = (TextView) author;

        View timeAgo = itemView.findViewById(R.id.txtTimeAgo);
        Intrinsics.checkNotNullExpressionValue(timeAgo, "findViewById(...)");
        timeAgoView = (TextView) timeAgo;

        View content = itemView.findViewById(R.id.txtContent);
        Intrinsics.checkNotNullExpressionValue(content, "findViewById(...)");
        contentView = (TextView) content;

        View badge = itemView.findViewById(R.id.layoutRatingBadge);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        // Here and at layoutPhoto the lookup must be a MaterialCardView, and at the three layout
        // and button ids typed below it must be a LinearLayout, or the cast fails.
        ratingBadge = (MaterialCardView) badge;

        View stars = itemView.findViewById(R.id.txtStars);
        Intrinsics.checkNotNullExpressionValue(stars, "findViewById(...)");
        starsView = (TextView) stars;

        View location = itemView.findViewById(R.id.txtLocation);
        Intrinsics.checkNotNullExpressionValue(location, "findViewById(...)");
        locationView = (TextView) location;

        View photo = itemView.findViewById(R.id.layoutPhoto);
        Intrinsics.checkNotNullExpressionValue(photo, "findViewById(...)");
        photoLayout = (MaterialCardView) photo;

        View image = itemView.findViewById(R.id.imgPost);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        // imgPost must be an ImageView; it is the only ImageView among the fields.
        postImage = (ImageView) image;

        View overlay = itemView.findViewById(R.id.layoutLockOverlay);
        Intrinsics.checkNotNullExpressionValue(overlay, "findViewById(...)");
        lockOverlay = (LinearLayout) overlay;

        View like = itemView.findViewById(R.id.btnLike);
        Intrinsics.checkNotNullExpressionValue(like, "findViewById(...)");
        likeButton = (LinearLayout) like;

        View icon = itemView.findViewById(R.id.txtLikeIcon);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        likeIcon = (TextView) icon;

        View likeCount = itemView.findViewById(R.id.txtLikeCount);
        Intrinsics.checkNotNullExpressionValue(likeCount, "findViewById(...)");
        likeCountView = (TextView) likeCount;

        View comment = itemView.findViewById(R.id.btnComment);
        Intrinsics.checkNotNullExpressionValue(comment, "findViewById(...)");
        commentButton = (LinearLayout) comment;

        View commentCount = itemView.findViewById(R.id.txtCommentCount);
        Intrinsics.checkNotNullExpressionValue(commentCount, "findViewById(...)");
        commentCountView = (TextView) commentCount;
    }
}
