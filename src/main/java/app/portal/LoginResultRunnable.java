/*
 * Applies the outcome of a login-screen step to LoginActivity's views when posted to its UI
 * thread, with mode choosing the outcome. Modes 0 to 2 only hide the progress bar, mode 3 fills
 * the block spinner from blokOptions, and mode 4 shows a connection toast. Modes 5, 6 and every
 * other value re-enable btnLogin before showing a long toast. Views are read from the activity
 * only inside run, so each one must be bound before the runnable executes.
 */
package app.portal;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.brinolor.portal.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies one login-screen update on the UI thread. Every mode hides progressBarLogin first, and a
 * null view field ends in Intrinsics.throwUninitializedPropertyAccessException and then `throw null`.
 */
public final class LoginResultRunnable implements Runnable {
    /**
     * Read at run time, not at construction, so this object may be created before the activity's
     * views are set up.
     */
    public final LoginActivity activity;

    // selects which login screen update to apply
    public final int mode;

    /**
     * Stores references only; no view is touched until run.
     */
    public LoginResultRunnable(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        // Values above 6 or below 0 reach default, which reports a generic login failure.
        switch (mode) {
            // Modes 0, 1 and 2 are identical: they hide the progress bar and leave btnLogin and
            // any message alone.
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                // Built from blokOptions as it is when run executes, so the list must be filled
                // before this runnable is posted; simple_spinner_item lays out the closed spinner.
                ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.blokOptions);
                // The open drop-down list uses this separate row layout.
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // If spinnerBlok is null, the progress bar is already hidden when the throw
                // happens.
                Spinner blokSpinner = activity.spinnerBlok;
                if (blokSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spinnerBlok");
                    throw null;
                }
                blokSpinner.setAdapter(adapter);
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                // Mode 4 leaves btnLogin as it is, unlike modes 5, 6 and default.
                Toast.makeText(activity, "Gagal terhubung ke server.", Toast.LENGTH_LONG).show();
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                View loginButton = activity.btnLogin;
                if (loginButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                    throw null;
                }
                // Re-enabling lets the user submit again; modes 5, 6 and default differ only in
                // the toast text.
                loginButton.setEnabled(true);
                Toast.makeText(activity, "Koneksi gagal, silakan coba lagi.", Toast.LENGTH_LONG).show();
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                View loginButton = activity.btnLogin;
                if (loginButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                    throw null;
                }
                loginButton.setEnabled(true);
                // This message reports rejected admin credentials, as opposed to the connection
                // failure of mode 5 and the generic failure of default.
                Toast.makeText(activity, "Email / Password Admin salah.", Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressView = activity.progressBarLogin;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarLogin");
                    throw null;
                }
                progressView.setVisibility(View.GONE);
                View loginButton = activity.btnLogin;
                if (loginButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                    throw null;
                }
                loginButton.setEnabled(true);
                Toast.makeText(activity, "Login gagal, silakan coba lagi.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
