/*
 * Turns each SocialPost of a shared list into an item_post row. onBindViewHolder writes the author
 * initial, time, text, rating badge, photo area and counts, and hands button taps to the
 * PostActionHandler with the post and its position. Photos go through loadPhoto, which uses the
 * image view's tag to record which URL the row currently wants, so a late download does not
 * overwrite a row that has since been rebound. The list is held, not copied, so changes to it must
 * be followed by the usual adapter notifications.
 */
package app.portal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiTaskRunner;
import com.brinolor.portal.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Binds SocialPost rows to item_post views. The like and comment buttons ask listener; photos are
 * loaded off the main thread into AppCache.bitmapCache.
 */
public final class PostAdapter extends RecyclerView.Adapter<PostViewHolder> {
    /**
     * The same list object the caller passed; getItemCount and every bind read it directly.
     */
    public final List<SocialPost> posts;
    /** Whether the feed is shown to a logged-in user; LikeClickListener sends a like only then. */
    public final boolean isLoggedIn;
    public final PostActionHandler listener;

    public PostAdapter(List<SocialPost> posts, boolean isLoggedIn, PostActionHandler listener) {
        this.posts = posts;
        this.isLoggedIn = isLoggedIn;
        this.listener = listener;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        SocialPost post = posts.get(position);
        // A null author is treated as empty, which shows "?" in the avatar; "admin" shows "A",
        // upper-cased with Locale.ROOT so the result does not depend on the device language.
        String author = post.author != null ? post.author : "";
        holder.avatarView.setText(author.isEmpty() ? "?" : author.substring(0, 1).toUpperCase(Locale.ROOT));
        holder.authorView.setText(author);
        // Prefers the card's own time text; without it the raw createdAt is shown.
        holder.timeAgoView.setText(post.timeAgo != null ? post.timeAgo : post.createdAt);
        holder.contentView.setText(post.text);

        // Every branch sets each visibility, because a recycled row may still show an earlier post.
        if (post.rating != null || post.location != null) {
            holder.ratingBadge.setVisibility(View.VISIBLE);
            StringBuilder stars = new StringBuilder();
            // The null check sits in the loop condition, so a null rating adds nothing; a rating
            // of 3 appends three star characters, and zero or a negative rating gives an empty
            // string.
            for (int i = 0; post.rating != null && i < post.rating; i++) {
                stars.append('\u2605');
            }
            holder.starsView.setText(stars);
            holder.starsView.setVisibility(post.rating != null ? View.VISIBLE : View.GONE);
            holder.locationView.setText(post.location != null ? "\uD83D\uDCCD " + post.location : "");
            holder.locationView.setVisibility(post.location != null ? View.VISIBLE : View.GONE);
        } else {
            // Only the badge is hidden here; starsView and locationView keep their old state
            // inside the hidden badge and are reset the next time the badge is shown.
            holder.ratingBadge.setVisibility(View.GONE);
        }

        if (post.photoLocked) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.lockOverlay.setVisibility(View.VISIBLE);
            // Clearing the tag makes any download still running for this row fail the URL check in
            // loadPhoto, so it cannot fill a locked photo.
            holder.postImage.setTag(null);
            holder.postImage.setImageDrawable(null);
        } else if (post.mediaUrl != null) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.lockOverlay.setVisibility(View.GONE);
            loadPhoto(holder.postImage, post.mediaUrl);
        } else {
            holder.photoLayout.setVisibility(View.GONE);
            // The tag is cleared for the same reason; the drawable is left as is because the whole
            // photo layout is hidden.
            holder.postImage.setTag(null);
        }

        holder.likeIcon.setText(post.isLikedByMe ? "\u2764\uFE0F" : "\uD83E\uDD0D");
        holder.likeCountView.setText(String.valueOf(post.likesCount));
        // The lambda captures the post and the position of this bind.
        holder.likeButton.setOnClickListener(v -> listener.onLikeClickedPublic(post, position));
        holder.commentCountView.setText(String.valueOf(post.commentsCount));
        holder.commentButton.setOnClickListener(v -> listener.onCommentClickedPublic(post, position));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    // A cached photo is set at once. Otherwise OkHttp fetches it on its own thread, where it is
    // decoded and cached, and the bitmap reaches the view on the main thread if the row still
    // shows that photo.
    private static void loadPhoto(ImageView imageView, String url) {
        // The tag is set first, so the later equality check compares against the URL this row
        // asked for last.
        imageView.setTag(url);
        Bitmap cached = AppCache.bitmapCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous post's bitmap while the new one downloads.
        imageView.setImageDrawable(null);
        Request request = new Request.Builder().url(url).build();
        HttpClientHelper.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                // try-with-resources closes the response, and with it the body stream, whether or
                // not decoding succeeds.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        bitmap = BitmapFactory.decodeStream(r.body().byteStream());
                    }
                }
                // A non-success status or an undecodable body leaves the view empty and nothing
                // cached.
                if (bitmap == null) {
                    return;
                }
                // Cached even if the row has moved on, so a later bind of the same URL is served
                // from the cache.
                AppCache.bitmapCache.put(url, bitmap);
                // Posted only when the view still carries this URL; the bitmap is handed to
                // UiTaskRunner on the main thread through mainHandler.
                if (url.equals(imageView.getTag())) {
                    AppCache.mainHandler.post(new UiTaskRunner(imageView, UiTaskRunner.DECODED_BITMAP, bitmap));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the view stays empty, and because nothing was
                // cached the next bind fetches again.
                e.printStackTrace();
            }
        });
    }
}
