/*
 * Ends the notification screen's loading state after a load fails or returns nothing: every kind
 * hides the progress bar and shows the empty-state view, and kind 0 also shows a failure toast
 * first. Both views must be initialised on the activity, or the run throws.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.NotificationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationErrorRunnable implements Runnable {
    // Selects whether a failure toast is shown before the empty state.
    public final int kind;
    public final NotificationActivity activity;

    public NotificationErrorRunnable(NotificationActivity notificationActivity, int kind) {
        this.kind = kind;
        this.activity = notificationActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                // An uninitialised progressBar throws here, before anything changes on screen.
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                // The toast is queued before txtEmptyState is read, so an uninitialised
                // empty-state view throws only after the message has been shown.
                Toast.makeText(this.activity, "Gagal memuat notifikasi.", Toast.LENGTH_SHORT).show();
                View emptyState = this.activity.txtEmptyState;
                if (emptyState != null) {
                    emptyState.setVisibility(View.VISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
            // Kind 1 and the default branch run the same steps, so any value besides 0 gives the
            // silent empty state.
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                View emptyState = this.activity.txtEmptyState;
                if (emptyState != null) {
                    emptyState.setVisibility(View.VISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                View emptyState = this.activity.txtEmptyState;
                // The empty-state view is made visible as the last step, and the list itself is
                // not touched here.
                if (emptyState != null) {
                    emptyState.setVisibility(View.VISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
        }
    }
}
