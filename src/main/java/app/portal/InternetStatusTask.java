/*
 * Runs UI-thread updates for the internet screen after a request ends, picked by the action code.
 * Every branch first hides the progress bar. Action 0 then shows a fetch failure toast and the
 * empty-state text, and actions 1 and 2 show the empty-state text without a toast. Any other
 * action re-enables the register button with a registration failure toast. A view field that was
 * never set throws an uninitialized-property exception instead of being updated.
 */
package app.portal;

import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.InternetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InternetStatusTask implements Runnable {
    public final int action;
    public final InternetActivity activity;

    public InternetStatusTask(InternetActivity internetActivity, int action) {
        this.action = action;
        this.activity = internetActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressBar = activity.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    // The toast comes before the empty-state check, so it still appears when that
                    // view is unset and the branch then throws.
                    Toast.makeText(activity, "Gagal mengambil data internet.", Toast.LENGTH_SHORT).show();
                    View emptyStateText = activity.emptyStateText;
                    if (emptyStateText != null) {
                        emptyStateText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            // Cases 1 and 2 have the same effect; only the action code that reaches them differs.
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view3 = activity.progressBar;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    View view4 = activity.emptyStateText;
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view5 = activity.progressBar;
                if (view5 != null) {
                    view5.setVisibility(View.GONE);
                    View view6 = activity.emptyStateText;
                    if (view6 != null) {
                        view6.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            // Undoes what InternetClickListener set before posting: it hides the spinner and
            // re-enables the button so another attempt is possible. The empty-state text is left
            // as it was.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view7 = activity.progressBar;
                if (view7 != null) {
                    view7.setVisibility(View.GONE);
                    View registerButton = activity.registerButton;
                    if (registerButton != null) {
                        registerButton.setEnabled(true);
                        Toast.makeText(activity, "Gagal mendaftarkan perangkat.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnRegisterDevice");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
        }
    }
}
