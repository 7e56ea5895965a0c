/*
 * Dialog click handler that opens a download URL through an ACTION_VIEW intent and lets the system
 * choose the app that handles it.
 */
package app.portal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brinolor.portal.MainActivity;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final MainActivity context;
    public final String url;

    public DownloadClickListener(MainActivity mainActivity, String downloadUrl) {
        this.url = downloadUrl;
        this.context = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any exception here, such as having no app that can open the URI, is caught and shown as
        // a toast instead of crashing.
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        } catch (Exception e) {
            Toast.makeText(this.context, "Gagal membuka link unduhan.", Toast.LENGTH_SHORT).show();
        }
    }
}
