/*
 * Carries a SuratActivity and a failure kind. It must run on the main thread because it touches
 * views; run hides the progress bar and then shows the toast and state that the kind calls for.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.SuratActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ends a letter list load or a letter request send on the letter screen. Every case hides the
 * progress bar first.
 */
public final class SuratErrorRunnable implements Runnable {
    // Selects which failure state is shown.
    public final int kind;
    public final SuratActivity activity;

    public SuratErrorRunnable(SuratActivity suratActivity, int kind) {
        this.kind = kind;
        this.activity = suratActivity;
    }

    @Override
    public final void run() {
        View progressBar = this.activity.progressBar;
        // A null progressBar means it was never assigned, and Intrinsics throws the
        // uninitialized-property exception; the following throw null is never reached.
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        // 0: the list could not be fetched; 1: the page could not be parsed; 2: a refused reply or
        // an empty page. Each ends in the empty state. 3: the request could not be sent; the list
        // shown before stays.
        switch (this.kind) {
            case 0:
                Toast.makeText(this.activity, "Gagal mengambil data surat.", Toast.LENGTH_SHORT).show();
                this.activity.txtEmptyState.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                this.activity.txtEmptyState.setVisibility(View.VISIBLE);
                break;
            // Any kind other than 0, 1 or 2 lands here, so an unknown kind shows the send-failure
            // toast.
            default:
                Toast.makeText(this.activity, "Gagal mengirim pengajuan surat.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
