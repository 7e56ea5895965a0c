package app.portal;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinolor.portal.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance makes one fixed UI update on the activity, chosen by action: 0 to 3 end profile or
 * feed loading, 4 and 5 end a logout, and 6 and anything else end a comment send.
 */
public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        // Any code outside 0 to 6 reaches the default branch and is handled as a failed comment
        // send.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view = mainActivity.progressBarProfile;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
                // The spinner is hidden before the toast, so the error never shows
                // while loading still looks active.
                view.setVisibility(View.GONE);
                Toast.makeText(mainActivity, "Gagal mengambil data akun.", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view2 = mainActivity.progressBarProfile;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                Toast.makeText(mainActivity, "Gagal memproses data akun.", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view3 = mainActivity.progressBarProfile;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
                    throw null;
                }
            case 3:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view4 = mainActivity.progressBarFeed;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarFeed");
                    throw null;
                }
                view4.setVisibility(View.GONE);
                SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipeRefreshFeed;
                if (swipeRefreshLayout != null) {
                    // The pull-to-refresh indicator must be stopped too, or it keeps spinning
                    // after the failed load.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mainActivity, "Gagal memuat postingan.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshFeed");
                    throw null;
                }
            case 4:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Logout clears the in-memory cookie store and both private preference files, then
                // sets loggedIn to false. The flag changes before the three refresh calls, so all
                // of them run in the logged-out state.
                HttpClientHelper.cookieManager.getCookieStore().removeAll();
                mainActivity.getSharedPreferences("app_cookies", Context.MODE_PRIVATE).edit().clear().apply();
                mainActivity.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().clear().apply();
                mainActivity.loggedIn = false;
                Toast.makeText(mainActivity, "Berhasil Keluar.", Toast.LENGTH_SHORT).show();
                mainActivity.updateProfileUi();
                mainActivity.updateDashboard();
                mainActivity.loadFeed();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, "Logout gagal.", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, "Komentar terkirim!", Toast.LENGTH_SHORT).show();
                // Reloading the feed is what makes the new comment appear.
                mainActivity.loadFeed();
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, "Gagal mengirim komentar.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
