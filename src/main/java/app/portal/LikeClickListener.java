/*
 * Handles a tap on a post's like control. A logged-out user gets a toast; otherwise an empty form
 * is posted to the post's like path, and a LikeCallback built from the same position, holder,
 * adapter and post receives the reply.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import okhttp3.FormBody;

public final class LikeClickListener implements View.OnClickListener {
    public final PostAdapter owner;
    public final PostViewHolder holder;
    public final SocialPost post;
    public final int position;

    public LikeClickListener(int position, PostViewHolder postViewHolder, PostAdapter postAdapter, SocialPost socialPost) {
        this.owner = postAdapter;
        this.holder = postViewHolder;
        this.post = socialPost;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // When isLoggedIn is false, a toast asks the user to log in and no request is sent.
        if (!owner.isLoggedIn) {
            Toast.makeText(holder.itemView.getContext(), "Silakan login untuk menyukai postingan.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is built from the post id; for id 42 it reads /social-feed/post/42/like.
        StringBuilder sb = new StringBuilder("/social-feed/post/");
        sb.append(post.id);
        sb.append("/like");
        // Two empty lists give a form with no fields, so the request carries only the path.
        FormBody formBody = new FormBody(new ArrayList(), new ArrayList());
        HttpClientHelper.postForm(sb.toString(), formBody, new LikeCallback(position, holder, owner, post));
    }
}
