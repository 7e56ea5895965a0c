package app.portal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.brinolor.portal.R;

import q2.a_2;
import x0.f1_2;

/**
 * Caches every view of one post row, so binding a row needs no further lookups. The layout must
 * give each id the widget type cast below, or the constructor throws ClassCastException.
 */
public final class PostViewHolder extends f1_2 {
    public final ImageView postImage;
    public final MaterialCardView photoLayout;
    public final TextView avatarView;
    public final MaterialCardView ratingBadge;
    public final TextView starsView;

    public final TextView authorView;
    public final TextView timeAgoView;
    public final TextView contentView;
    public final TextView locationView;
    public final LinearLayout lockOverlay;
    public final LinearLayout likeButton;
    public final TextView likeIcon;
    public final TextView likeCountView;
    public final LinearLayout commentButton;
    public final TextView commentCountView;

    /**
     * itemView must contain all fourteen ids looked up here.
     */
    public PostViewHolder(View itemView) {
        super(itemView);

        View avatar = itemView.findViewById(R.id.txtAvatar);
        // Each lookup result is passed to a_2.m with a fixed label before it is cast and stored.
        a_2.m(avatar, "findViewById(...)");
        avatarView = (TextView) avatar;

        View author = itemView.findViewById(R.id.txtAuthor);
        a_2.m(author, "findViewById(...)");
        authorView = (TextView) author;

        View timeAgo = itemView.findViewById(R.id.txtTimeAgo);
        a_2.m(timeAgo, "findViewById(...)");
        timeAgoView = (TextView) timeAgo;

        View content = itemView.findViewById(R.id.txtContent);
        a_2.m(content, "findViewById(...)");
        contentView = (TextView) content;

        // ratingBadge and photoLayout must stay MaterialCardView in the layout, and lockOverlay,
        // likeButton and commentButton must stay LinearLayout.
        View badge = itemView.findViewById(R.id.layoutRatingBadge);
        a_2.m(badge, "findViewById(...)");
        ratingBadge = (MaterialCardView) badge;

        View stars = itemView.findViewById(R.id.txtStars);
        a_2.m(stars, "findViewById(...)");
        starsView = (TextView) stars;

        View location = itemView.findViewById(R.id.txtLocation);
        a_2.m(location, "findViewById(...)");
        locationView = (TextView) location;

        View photo = itemView.findViewById(R.id.layoutPhoto);
        a_2.m(photo, "findViewById(...)");
        photoLayout = (MaterialCardView) photo;

        View image = itemView.findViewById(R.id.imgPost);
        a_2.m(image, "findViewById(...)");
        postImage = (ImageView) image;

        View overlay = itemView.findViewById(R.id.layoutLockOverlay);
        a_2.m(overlay, "findViewById(...)");
        lockOverlay = (LinearLayout) overlay;

        View like = itemView.findViewById(R.id.btnLike);
        a_2.m(like, "findViewById(...)");
        likeButton = (LinearLayout) like;

        // The like icon is a TextView, not an ImageView, so the layout must declare it as a text
        // widget.
        View icon = itemView.findViewById(R.id.txtLikeIcon);
        a_2.m(icon, "findViewById(...)");
        likeIcon = (TextView) icon;

        View likeCount = itemView.findViewById(R.id.txtLikeCount);
        a_2.m(likeCount, "findViewById(...)");
        likeCountView = (TextView) likeCount;

        View comment = itemView.findViewById(R.id.btnComment);
        a_2.m(comment, "findViewById(...)");
        commentButton = (LinearLayout) comment;

        View commentCount = itemView.findViewById(R.id.txtCommentCount);
        a_2.m(commentCount, "findViewById(...)");
        commentCountView = (TextView) commentCount;
    }
}
