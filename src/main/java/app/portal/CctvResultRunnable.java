/*
 * Hides the CCTV screen's progress bar and shows its empty-state text once a camera request ends
 * without usable data, running on the activity's UI thread. ResponseCallback posts it with mode 0
 * after a parse exception, mode 1 after an empty or unsuccessful response, and mode 2 from
 * onFailure. Modes 0 and 1 take identical steps, and only the default branch adds a short toast.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.CctvActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CctvResultRunnable implements Runnable {
    /**
     * Screen whose views are changed; the runnable must be posted to its UI thread because it sets
     * view visibility.
     */
    public final CctvActivity activity;

    // 0: parse error, 1: empty or unsuccessful response, other: request failure
    public final int mode;

    public CctvResultRunnable(CctvActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 1 falls to default, so both 2 and any unexpected value show the
        // failure toast.
        switch (mode) {
            case 0: {
                // The label "this$0" names the captured activity; a null activity throws here
                // before any view is touched.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBar;
                // A view field that is still null stops the update. If that call returns, `throw
                // null` raises a NullPointerException.
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                View emptyView = activity.emptyStateText;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBar;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                View emptyView = activity.emptyStateText;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBar;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                // The toast is shown before emptyStateText is checked, so it still appears if that
                // field is null and the branch then throws.
                Toast.makeText(activity, "Gagal mengambil data CCTV.", Toast.LENGTH_SHORT).show();
                View emptyView = activity.emptyStateText;
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
        }
    }
}
