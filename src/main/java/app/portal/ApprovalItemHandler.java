/*
 * Handles approve and reject for one item in the admin approval list, as a one-argument function
 * that takes an ApprovalItem and returns Unit. Action 0 approves: it shows the progress bar and
 * posts a form with the stored CSRF token to the item's approve URL, and ApprovalCallback action 1
 * handles the reply. Any other action rejects. For "surat" requests it first asks for a reason in
 * a dialog; for the rest it calls rejectRequest at once with an empty reason.
 */
package app.portal;

import android.view.View;
import android.widget.EditText;

import com.brinolor.portal.AdminApprovalActivity;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ApprovalItemHandler extends Lambda implements Function1 {
    public final int action;
    public final AdminApprovalActivity activity;

    public ApprovalItemHandler(AdminApprovalActivity adminApprovalActivity, int action) {
        super(1);
        this.action = action;
        this.activity = adminApprovalActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Both branches make the same call, and handleItem reads the action field again to choose
        // between approve and reject.
        switch (this.action) {
            case 0:
                handleItem((ApprovalItem) obj);
                return unit;
            default:
                handleItem((ApprovalItem) obj);
                return unit;
        }
    }

    public final void handleItem(ApprovalItem approvalItem) {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(approvalItem, "item");
                View progressBar = activity.progressBar;
                // An uninitialized progress bar throws before any request is built.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    ArrayList formNames = new ArrayList();
                    ArrayList formValues = new ArrayList();
                    String csrfToken = activity.csrfToken;
                    if (csrfToken != null) {
                        // Name and value are percent-encoded with the form-body character set.
                        // FormBody pairs the two lists by index, so they must grow together. A
                        // null token gives an empty body, while an empty-string token still sends
                        // _token.
                        formNames.add(HttpUrl.Companion.canonicalize$okhttp("_token", 0, "_token".length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                        formValues.add(HttpUrl.Companion.canonicalize$okhttp(csrfToken, 0, csrfToken.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                    }
                    FormBody formBody = new FormBody(formNames, formValues);
                    ApprovalCallback approvalCallback = new ApprovalCallback(activity, 1);
                    String approveUrl = approvalItem.approveUrl;
                    HttpClientHelper.postForm(approveUrl, formBody, approvalCallback);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(approvalItem, "item");
                if (Intrinsics.areEqual(activity.requestType, "surat")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Alasan Penolakan");
                    EditText editText = new EditText(activity);
                    editText.setHint("Tulis alasan penolakan...");
                    alertDialogBuilder.setView(editText);
                    // The EditText and the item go to ActionDialogListener action 0 on the
                    // positive button. The negative button has no listener, so it only closes the
                    // dialog.
                    alertDialogBuilder.setPositiveButton("Kirim", new ActionDialogListener(editText, activity, approvalItem, 0));
                    alertDialogBuilder.setNegativeButton("Batal", null);
                    alertDialogBuilder.create().show();
                    return;
                }
                // Other request types reject without asking, passing an empty reason.
                activity.rejectRequest(approvalItem.rejectUrl, "");
                return;
        }
    }
}
