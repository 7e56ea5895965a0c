/*
 * Handles the reply to a like request for one post shown by PostAdapter. On a successful
 * JSON-object reply it writes the like flag and count into the SocialPost it was given. It then
 * posts notifyItemChanged(position) through the row's view so the adapter rebinds on the main
 * thread. onFailure posts a toast the same way.
 */
package app.portal;

import android.widget.Toast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LikeCallback implements Callback {
    public final PostAdapter post;
    public final PostViewHolder holder;
    /**
     * Adapter index captured when the request was made; it is used unchanged when the reply
     * arrives.
     */
    public final int position;
    public final SocialPost likeState;

    public LikeCallback(int position, PostViewHolder holder, PostAdapter post, SocialPost likeState) {
        this.holder = holder;
        this.likeState = likeState;
        this.post = post;
        this.position = position;
    }

    @Override
    public final void onResponse(Call httpCall, Response apiResponse) throws IOException {
        ResponseBody responseBody = apiResponse.body();
        if (responseBody != null) {
            String result = responseBody.string();
            // Nothing changes when the body is null or apiResponse.isSuccessful() fails, and this path gives
            // no user feedback.
            if (result != null && apiResponse.isSuccessful()) {
                try {
                    JsonElement jsonElement = JsonParser.parseString(result);
                    if (jsonElement instanceof JsonObject) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // Defaults to "", so a reply without "status" counts as not liked:
                        // {"likes_count":5} sets isLikedByMe false and likesCount 5.
                        String status = "";
                        JsonElement statusElement = jsonObject.get("status");
                        if (statusElement != null) {
                            String statusValue = statusElement.getAsString();
                            if (statusValue != null) {
                                status = statusValue;
                            }
                        }
                        JsonElement countElement = jsonObject.get("likes_count");
                        // A missing likes_count keeps the post's current count.
                        int likesCount = likeState.likesCount;
                        if (countElement != null) {
                            likesCount = countElement.getAsInt();
                        }

                        // Only the exact string "liked" sets true. Both values are read before
                        // either field is written, so an exception from getAsString or getAsInt
                        // leaves likeState unchanged.
                        likeState.isLikedByMe = Intrinsics.areEqual(status, "liked");
                        likeState.likesCount = likesCount;
                        holder.itemView.post(() -> post.notifyItemChanged(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onFailure(Call httpCall, IOException e) {
        Intrinsics.checkNotNullParameter(httpCall, "call");
        // OkHttp calls onFailure off the main thread, so the toast is posted to itemView to run
        // there.
        holder.itemView.post(() -> Toast.makeText(holder.itemView.getContext(), "Gagal menyukai postingan.", Toast.LENGTH_SHORT).show());
    }
}
