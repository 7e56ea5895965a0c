/*
 * Runs UI-thread updates for the main screen, chosen by the action code set at construction.
 * Actions 0 to 2 end profile loading by hiding its spinner; 0 and 1 add different failure toasts
 * and 2 adds none. Action 3 stops both feed loading indicators after a feed failure. Action 4
 * completes a logout by clearing cookies and stored session data and then refreshing the screen,
 * and 5 reports a failed logout. Action 6 and the default report a comment as sent or failed, and
 * only 6 reloads the feed.
 */
package app.portal;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinolor.portal.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View progressBarProfile = activity.progressBarProfile;
                if (progressBarProfile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
                // The spinner is hidden before the toast, so the error never shows
                // while loading still looks active.
                progressBarProfile.setVisibility(View.GONE);
                Toast.makeText(activity, "Gagal mengambil data akun.", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view2 = activity.progressBarProfile;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                Toast.makeText(activity, "Gagal memproses data akun.", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view3 = activity.progressBarProfile;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both the plain progress bar and the pull-to-refresh indicator are cleared, so
                // neither keeps spinning after the failure.
                View progressBarFeed = activity.progressBarFeed;
                if (progressBarFeed == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarFeed");
                    throw null;
                }
                progressBarFeed.setVisibility(View.GONE);
                SwipeRefreshLayout swipeRefreshFeed = activity.swipeRefreshFeed;
                if (swipeRefreshFeed != null) {
                    swipeRefreshFeed.setRefreshing(false);
                    Toast.makeText(activity, "Gagal memuat postingan.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshFeed");
                    throw null;
                }
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Clears the in-memory cookie store as well as the app_cookies and user_session
                // preference files; apply writes those files in the background.
                HttpClientHelper.cookieManager.getCookieStore().removeAll();
                activity.getSharedPreferences("app_cookies", Context.MODE_PRIVATE).edit().clear().apply();
                activity.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().clear().apply();
                // loggedIn is set false before the three refresh calls, which run in this order
                // and only after the cookies are already removed.
                activity.loggedIn = false;
                Toast.makeText(activity, "Berhasil Keluar.", Toast.LENGTH_SHORT).show();
                activity.updateProfileUi();
                activity.updateDashboard();
                activity.loadFeed();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "Logout gagal.", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "Komentar terkirim!", Toast.LENGTH_SHORT).show();
                // A sent comment triggers a feed reload; a failed one leaves the feed as it is.
                activity.loadFeed();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "Gagal mengirim komentar.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
