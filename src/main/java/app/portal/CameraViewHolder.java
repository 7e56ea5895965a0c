/*
 * Row holder for a camera card. The constructor looks up the name, location and time labels, the
 * WebView that shows the camera frame and its progress spinner once, so binding code reads them as
 * fields instead of searching the view tree on each bind.
 */
package app.portal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;

public final class CameraViewHolder extends RecyclerView.ViewHolder {
    public final TextView cameraName;
    public final TextView cameraLocation;
    public final TextView cameraTime;
    public final WebView webView;
    public final ProgressBar progressBar;

    public CameraViewHolder(View view) {
        super(view);
        // Each cast assumes the inflated row layout has these ids with these view types.
        View cameraName = view.findViewById(R.id.txtCameraName);
        this.cameraName = (TextView) cameraName;
        View cameraLocation = view.findViewById(R.id.txtCameraLocation);
        this.cameraLocation = (TextView) cameraLocation;
        View cameraTime = view.findViewById(R.id.txtCameraTime);
        this.cameraTime = (TextView) cameraTime;
        View webView = view.findViewById(R.id.webCctvFrame);
        this.webView = (WebView) webView;
        View progressBar = view.findViewById(R.id.progressCctv);
        this.progressBar = (ProgressBar) progressBar;
    }
}
