/*
 * Runnable that ends the loading state of AdminApprovalActivity according to a state code. Every
 * case hides the progress bar. States 0 and 1 show the empty-state text, and 2 also shows a
 * fetch-failure toast. State 3 shows an approve-failure toast, and any other value shows a
 * reject-failure toast.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.AdminApprovalActivity;

public final class AdminApprovalStateUpdater implements Runnable {
    public final int state;
    public final AdminApprovalActivity activity;

    public AdminApprovalStateUpdater(AdminApprovalActivity adminApprovalActivity, int state) {
        this.state = state;
        this.activity = adminApprovalActivity;
    }

    /**
     * It changes views directly, so it has to run on the main thread, for example through
     * AppCache.mainHandler.
     */
    @Override
    public final void run() {
        switch (this.state) {
            case 0:
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.emptyStateText.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.emptyStateText.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal mengambil data permohonan.", Toast.LENGTH_SHORT).show();
                this.activity.emptyStateText.setVisibility(View.VISIBLE);
                return;
            // Approve and reject failures leave emptyStateText as it was.
            case 3:
                this.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal menyetujui permohonan.", Toast.LENGTH_SHORT).show();
                return;
            default:
                this.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal menolak permohonan.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
