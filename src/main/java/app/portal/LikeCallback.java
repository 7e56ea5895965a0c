package app.portal;

import java.io.IOException;

/**
 * Handles the reply to a like toggle. It writes the new state into likeState in place and then
 * posts a redraw for this row.
 */
public final class LikeCallback implements okhttp3.Callback {
    public final PostAdapter post;
    public final PostViewHolder holder;
    public final int position;
    public final SocialPost likeState;

    public LikeCallback(int position, PostViewHolder holder, PostAdapter post, SocialPost likeState) {
        this.holder = holder;
        this.likeState = likeState;
        this.post = post;
        this.position = position;
    }

    @Override
    public final void onResponse(okhttp3.Call httpCall, okhttp3.Response apiResponse) throws IOException {
        okhttp3.ResponseBody responseBody = apiResponse.body();
        if (responseBody != null) {
            String result = responseBody.string();
            // Nothing changes when the body is null or apiResponse.isSuccessful() fails, and this path gives
            // no user feedback.
            if (result != null && apiResponse.isSuccessful()) {
                try {
                    com.google.gson.JsonElement jsonElement = com.google.gson.JsonParser.parseString(result);
                    if (jsonElement instanceof com.google.gson.JsonObject) {
                        com.google.gson.JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // An absent or null status stays "" instead of null, so the check on it
                        // below never sees null.
                        String status = "";
                        com.google.gson.JsonElement statusElement = jsonObject.get("status");
                        if (statusElement != null) {
                            String statusValue = statusElement.getAsString();
                            if (statusValue != null) {
                                status = statusValue;
                            }
                        }
                        com.google.gson.JsonElement countElement = jsonObject.get("likes_count");
                        // An absent likes_count keeps the count the post already had.
                        int likesCount = likeState.likesCount;
                        if (countElement != null) {
                            likesCount = countElement.getAsInt();
                        }

                        likeState.isLikedByMe = kotlin.jvm.internal.Intrinsics.areEqual(status, "liked");
                        likeState.likesCount = likesCount;
                        // Both fields are written before the post, so the posted task reads the
                        // updated values.
                        holder.itemView.post(() -> post.notifyItemChanged(position));
                    }
                } catch (Exception e) {
                    // A malformed reply is printed and dropped, and the row keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onFailure(okhttp3.Call httpCall, IOException e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(httpCall, "call");
        holder.itemView.post(() -> android.widget.Toast.makeText(holder.itemView.getContext(), "Gagal menyukai postingan.", android.widget.Toast.LENGTH_SHORT).show());
    }
}
