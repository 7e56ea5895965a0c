package app.portal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;

/**
 * Holds the views of one camera row. Each view is looked up once when the item_camera layout is
 * inflated, and each cast assumes the id belongs to a view of that type.
 */
public final class CameraViewHolder extends RecyclerView.ViewHolder {
    public final TextView cameraName;
    public final TextView cameraLocation;
    public final TextView cameraTime;
    public final WebView webView;
    public final ProgressBar progressBar;

    public CameraViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.txtCameraName);
        this.cameraName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtCameraLocation);
        this.cameraLocation = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.txtCameraTime);
        this.cameraTime = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.webCctvFrame);
        this.webView = (WebView) findViewById4;
        View findViewById5 = view.findViewById(R.id.progressCctv);
        this.progressBar = (ProgressBar) findViewById5;
    }
}
