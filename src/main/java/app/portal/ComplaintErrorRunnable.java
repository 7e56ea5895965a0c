/*
 * Restores the complaint screen after a request fails or returns nothing. Every kind hides the
 * progress bar, and kind decides whether a toast appears and whether the empty-state view is
 * shown. Both views are read from the activity at run time, so they must be initialised before
 * this runs or it throws UninitializedPropertyAccessException.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.LingkunganActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ComplaintErrorRunnable implements Runnable {
    // Selects which failure state is shown.
    public final int kind;
    public final LingkunganActivity activity;

    public ComplaintErrorRunnable(LingkunganActivity lingkunganActivity, int kind) {
        this.kind = kind;
        this.activity = lingkunganActivity;
    }

    @Override
    public final void run() {
        // Case 0 reports a fetch failure, then shows the empty state. Cases 1 and 2 show the empty
        // state without a toast. Any other kind reports a send failure and leaves txtEmptyState
        // untouched.
        switch (this.kind) {
            // The bar is hidden before the toast, and the toast is shown before txtEmptyState is
            // read. If txtEmptyState is uninitialised, the exception therefore comes after the
            // message is already queued.
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                // An uninitialised progressBar throws here, before any toast or visibility change.
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal mengambil data aduan.", Toast.LENGTH_SHORT).show();
                View emptyState = this.activity.txtEmptyState;
                if (emptyState != null) {
                    emptyState.setVisibility(View.VISIBLE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                    throw null;
                }
            }
            // Kinds 1 and 2 do exactly the same work: both end with the bar gone and the
            // empty-state view visible.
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
            case 2: {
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
            // Every kind outside 0 to 2, negative values too, lands here. Since txtEmptyState is
            // never read, this branch runs even if that view was never set.
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // GONE also removes the bar from layout, not just from sight.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal mengirim laporan.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
