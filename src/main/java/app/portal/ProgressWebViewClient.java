/*
 * Drives a progress bar from WebView page events for two kinds of owner. With kind 0 the owner is
 * an AdminWebViewActivity, whose bar is shown when a page starts and hidden when it finishes. Any
 * other kind treats the owner as a CameraViewHolder.
 */
package app.portal;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinolor.portal.AdminWebViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressWebViewClient extends WebViewClient {
    public final int kind;
    /**
     * Typed as Object because its class depends on kind, so a mismatched pair fails with
     * ClassCastException at the first callback that casts it.
     */
    public final Object owner;

    public ProgressWebViewClient(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
                AdminWebViewActivity adminWebViewActivity = (AdminWebViewActivity) owner;
                View progressBar = adminWebViewActivity.progressBar;
                if (progressBar != null) {
                    // If the view is unset, the call throws instead of skipping.
                    progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarWeb");
                    throw null;
                }
            default:
                ((CameraViewHolder) owner).progressBar.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.kind) {
            case 0:
                AdminWebViewActivity adminWebViewActivity = (AdminWebViewActivity) this.owner;
                View progressBar = adminWebViewActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarWeb");
                    throw null;
                }
            default:
                // For the CameraViewHolder kind nothing is shown when a page starts; its bar only
                // changes when a page finishes.
                super.onPageStarted(view, url, favicon);
                return;
        }
    }
}
