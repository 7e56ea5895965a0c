/*
 * Clears the loading state of the IplActivity screen after a failed request: it hides the progress
 * bar and shows one of three failure toasts chosen by kind. The activity's progressBar must be
 * initialised, or the run throws before any toast.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.IplActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IplErrorRunnable implements Runnable {
    // Selects which failure message is shown.
    public final int kind;
    public final IplActivity activity;

    public IplErrorRunnable(IplActivity iplActivity, int kind) {
        this.kind = kind;
        this.activity = iplActivity;
    }

    @Override
    public final void run() {
        // Case 0 reports a processing failure, case 1 a connection failure, and any other kind a
        // fetch failure.
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                // An uninitialised progressBar throws UninitializedPropertyAccessException here,
                // so no toast is shown for any kind in that case.
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // GONE, so the bar leaves the layout instead of only becoming invisible.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal memproses data IPL.", Toast.LENGTH_SHORT).show();
                break;
            }
            // Kind 1 is the connection-failure message, shown the same way as kind 0.
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal terhubung ke server.", Toast.LENGTH_SHORT).show();
                break;
            }
            // Every kind other than 0 and 1, negative values included, shows the fetch-failure
            // text.
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal mengambil data IPL.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
