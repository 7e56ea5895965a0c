/*
 * Builds and shows a one-off AlertDialog on the given MainActivity; nothing is kept after show,
 * and all of the update button's work lies in DownloadClickListener.
 */
package app.portal;

import androidx.appcompat.app.AlertDialog;
import com.brinolor.portal.MainActivity;

/**
 * The update prompt of the start-up check: the update button opens downloadUrl through
 * DownloadClickListener. A mandatory update has no "Nanti" button, and the dialog is never
 * cancelled by back or an outside touch.
 */
public final class UpdateDialogHelper {
    private UpdateDialogHelper() {}

    public static void showUpdateDialog(MainActivity activity, int versionCode, String downloadUrl, boolean isMandatory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Pembaruan Aplikasi Tersedia! 🚀");
        // For version code 12 the message starts with "Versi terbaru (12) telah dirilis.".
        builder.setMessage("Versi terbaru (" + versionCode + ") telah dirilis.\n\nApakah Anda ingin memperbarui aplikasi sekarang?");
        builder.setPositiveButton("Update Sekarang", new DownloadClickListener(activity, downloadUrl));
        if (!isMandatory) {
            // A null listener still dismisses the dialog when Nanti is tapped, so an optional
            // update can be put off.
            builder.setNegativeButton("Nanti", null);
        }
        builder.setCancelable(false);
        builder.create().show();
    }
}
