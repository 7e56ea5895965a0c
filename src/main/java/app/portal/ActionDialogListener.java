/*
 * Handles the confirm button of a text-input dialog in one of two modes picked by type. Type 0
 * takes a rejection reason and passes it, with the item's reject URL, to
 * AdminApprovalActivity.rejectRequest. Any other type posts the text as a comment on a SocialPost
 * through HttpClientHelper.postForm. The activity and extra are cast to match the mode, so
 * constructor arguments that don't fit the type throw ClassCastException in onClick.
 */
package app.portal;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.brinolor.portal.AdminApprovalActivity;
import com.brinolor.portal.MainActivity;
import kotlin.text.StringsKt;
import okhttp3.FormBody;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final EditText input;
    public final AppCompatActivity activity;
    public final Object extra;

    /**
     * Type 0 needs an AdminApprovalActivity and an ApprovalItem extra; any other value needs a
     * MainActivity and a SocialPost extra.
     */
    public ActionDialogListener(EditText editText, AppCompatActivity hostActivity, Object extra, int type) {
        this.type = type;
        this.input = editText;
        this.activity = hostActivity;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                AdminApprovalActivity adminActivity = (AdminApprovalActivity) this.activity;
                ApprovalItem item = (ApprovalItem) this.extra;
                // Trimming first means input made only of whitespace counts as empty and is
                // refused.
                String reason = StringsKt.trim(this.input.getText().toString()).toString();
                if (reason.length() > 0) {
                    adminActivity.rejectRequest(item.rejectUrl, reason);
                } else {
                    Toast.makeText(adminActivity, "Alasan penolakan tidak boleh kosong.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.activity;
                SocialPost post = (SocialPost) this.extra;
                String content = StringsKt.trim(this.input.getText().toString()).toString();
                // Empty comment text is dropped with no message, unlike the reject branch above.
                if (content.length() > 0) {
                    // Relative path built from the post id, e.g. id 42 gives
                    // "/social-feed/post/42/comment".
                    String url = "/social-feed/post/" + post.id + "/comment";
                    FormBody.Builder form = new FormBody.Builder();
                    form.add("content", content);
                    // csrfToken is filled from the page's csrf-token meta when the feed loads.
                    // Until then the form is sent without _token.
                    String token = mainActivity.csrfToken;
                    if (token != null) {
                        form.add("_token", token);
                    }
                    // The response goes to MainActivityCallback, tagged with code 5.
                    HttpClientHelper.postForm(url, form.build(), new MainActivityCallback(mainActivity, 5));
                }
                return;
            }
        }
    }
}
