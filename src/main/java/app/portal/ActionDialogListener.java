package app.portal;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolor.portal.AdminApprovalActivity;
import com.brinolor.portal.MainActivity;

/**
 * One listener for two dialogs. Type 0 rejects an approval request with a reason. Any other type
 * posts a feed comment. activity and extra are cast to match the type, so a mismatched pair throws
 * ClassCastException.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final EditText input;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Object extra;

    public ActionDialogListener(EditText editText, androidx.appcompat.app.AppCompatActivity hostActivity, Object extra, int type) {
        this.type = type;
        this.input = editText;
        this.activity = hostActivity;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                AdminApprovalActivity adminActivity = (AdminApprovalActivity) this.activity;
                ApprovalItem item = (ApprovalItem) this.extra;
                String reason = kotlin.text.StringsKt.trim(this.input.getText().toString()).toString();
                // An empty reason shows a toast and sends nothing.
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
                String content = kotlin.text.StringsKt.trim(this.input.getText().toString()).toString();
                // Empty comment text is dropped without any message.
                if (content.length() > 0) {
                    String url = "/social-feed/post/" + post.id + "/comment";
                    okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
                    form.add("content", content);
                    // pendingValue is filled from the page's csrf-token meta when the feed loads.
                    // Until then the form is sent without _token.
                    String token = mainActivity.pendingValue;
                    if (token != null) {
                        form.add("_token", token);
                    }
                    HttpClientHelper.postForm(url, form.build(), new MainActivityCallback(mainActivity, 5));
                }
                return;
            }
        }
    }
}
