/*
 * Runnable that ends FinanceActivity's loading state. It always hides the progress bar and shows
 * the empty-state text. Any state other than 0 or 1 also shows a fetch-failure toast.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.FinanceActivity;

public final class FinanceStateUpdater implements Runnable {
    public final int state;
    public final FinanceActivity activity;

    public FinanceStateUpdater(FinanceActivity financeActivity, int state) {
        this.state = state;
        this.activity = financeActivity;
    }

    /**
     * It touches views, so it must be posted to the main thread.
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
            default:
                this.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity, "Gagal mengambil data keuangan.", Toast.LENGTH_SHORT).show();
                this.activity.emptyStateText.setVisibility(View.VISIBLE);
                return;
        }
    }
}
