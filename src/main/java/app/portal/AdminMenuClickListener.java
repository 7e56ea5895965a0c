package app.portal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import okhttp3.HttpUrl;
import com.brinolor.portal.AdminApprovalActivity;
import com.brinolor.portal.AdminWebViewActivity;
import com.brinolor.portal.CctvActivity;
import com.brinolor.portal.PostManagerActivity;
import com.brinolor.portal.FinanceActivity;
import com.brinolor.portal.LingkunganActivity;
import com.brinolor.portal.LoginActivity;
import com.brinolor.portal.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.FormBody;

import java.util.ArrayList;

/**
 * kind picks the destination. Kinds 0–7 and 13 open the admin web view with a title and a path.
 * Kinds 8–10 open native screens, 11–12 open approvals, 14 creates a post, and everything else
 * logs out.
 */
public final class AdminMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public AdminMenuClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Each web view entry differs only in the title and path extras. A new admin page
                // needs just a new pair.
                Intent intent = new Intent(activity, AdminWebViewActivity.class);
                intent.putExtra("title", "Rekap Pembayaran IPL");
                intent.putExtra("path", "/admin/ipl");
                activity.startActivity(intent);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent2 = new Intent(activity, AdminWebViewActivity.class);
                intent2.putExtra("title", "Manajemen CCTV");
                intent2.putExtra("path", "/admin/cctv");
                activity.startActivity(intent2);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent3 = new Intent(activity, AdminWebViewActivity.class);
                intent3.putExtra("title", "Aduan Lingkungan");
                intent3.putExtra("path", "/admin/lingkungan");
                activity.startActivity(intent3);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent4 = new Intent(activity, AdminWebViewActivity.class);
                intent4.putExtra("title", "Data Warga RT 03");
                intent4.putExtra("path", "/admin/warga");
                activity.startActivity(intent4);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent5 = new Intent(activity, AdminWebViewActivity.class);
                intent5.putExtra("title", "Struktur Pengurus RT 03");
                intent5.putExtra("path", "/admin/struktur-pengurus");
                activity.startActivity(intent5);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent6 = new Intent(activity, AdminWebViewActivity.class);
                intent6.putExtra("title", "Moderasi Feed Warga");
                intent6.putExtra("path", "/admin/social-posts");
                activity.startActivity(intent6);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent7 = new Intent(activity, AdminWebViewActivity.class);
                intent7.putExtra("title", "Kelola Pengurus RT");
                intent7.putExtra("path", "/admin/pengurus");
                activity.startActivity(intent7);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent8 = new Intent(activity, AdminWebViewActivity.class);
                intent8.putExtra("title", "Database Backup & Restore");
                intent8.putExtra("path", "/admin/database");
                activity.startActivity(intent8);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, FinanceActivity.class));
                return;
            case 9:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, CctvActivity.class));
                return;
            case 10:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, LingkunganActivity.class));
                return;
            case 11:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent9 = new Intent(activity, AdminApprovalActivity.class);
                // The "type" extra separates letter approvals from data approvals on the same
                // screen.
                intent9.putExtra("type", "surat");
                activity.startActivity(intent9);
                return;
            case 12:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent10 = new Intent(activity, AdminApprovalActivity.class);
                intent10.putExtra("type", "data");
                activity.startActivity(intent10);
                return;
            case 13:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent11 = new Intent(activity, AdminWebViewActivity.class);
                intent11.putExtra("title", "Keuangan RT");
                intent11.putExtra("path", "/admin/keuangan");
                activity.startActivity(intent11);
                return;
            case 14:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // loggedIn is read at click time, so it reflects the current session.
                if (!activity.loggedIn) {
                    Toast.makeText(activity, "Silakan login untuk membuat postingan.", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                Intent intent12 = new Intent(activity, PostManagerActivity.class);
                // Launched through activityResultLauncher rather than startActivity, so the result
                // of creating a post is delivered to that launcher's callback.
                activity.activityResultLauncher.launch(intent12);
                return;
            // Covers every kind other than 0–14.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Unlike kind 14, a logged-out user is sent to login with no toast.
                if (!activity.loggedIn) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // Logout is posted as a form carrying the CSRF token when one is known.
                ArrayList formNames = new ArrayList();
                ArrayList formValues = new ArrayList();
                String csrfToken = activity.csrfToken;
                // With no known token, an empty form is posted.
                if (csrfToken != null) {
                    // Name and value are encoded with the same arguments, so both sides of the
                    // pair are escaped alike.
                    formNames.add(HttpUrl.Companion.canonicalize$okhttp("_token", 0, "_token".length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                    formValues.add(HttpUrl.Companion.canonicalize$okhttp(csrfToken, 0, csrfToken.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                }
                FormBody formBody = new FormBody(formNames, formValues);
                // The reply is handled by MainActivityCallback kind 4.
                HttpClientHelper.postForm("/warga/logout", formBody, new MainActivityCallback(activity, 4));
                return;
        }
    }
}
