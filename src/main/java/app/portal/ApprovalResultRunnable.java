/*
 * Reports the result of an admin approval request on screen. It hides the activity's progress bar,
 * shows a toast chosen by kind and by whether the HTTP response succeeded, and reloads the request
 * list only on success. It touches views and shows toasts, so it is meant to be posted to the main
 * thread.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.AdminApprovalActivity;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;

public final class ApprovalResultRunnable implements Runnable {
    public final int kind;
    public final AdminApprovalActivity activity;
    public final Response response;

    public ApprovalResultRunnable(AdminApprovalActivity activity, Response response, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        // Kind 0 and every other kind follow the same steps and differ only in their toast texts.
        // Only the response's success flag is read, never its body.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                View progressBar = activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // The progress bar is hidden before either outcome is shown.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Toast.makeText(activity, "Permohonan Berhasil Disetujui!", Toast.LENGTH_SHORT).show();
                    // Reloading only after a 2xx reply leaves the list unchanged when the server
                    // refused the change.
                    activity.loadRequests();
                } else {
                    Toast.makeText(activity, "Gagal: Sesi kadaluarsa.", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                View view2 = activity.progressBar;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Toast.makeText(activity, "Permohonan Berhasil Ditolak.", Toast.LENGTH_SHORT).show();
                    activity.loadRequests();
                } else {
                    Toast.makeText(activity, "Gagal menolak permohonan.", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
