/*
 * Turns taps on MainActivity's admin menu into navigation. One listener class serves every button,
 * and the int kind given at construction picks which screen opens. Most kinds open
 * AdminWebViewActivity with a title and a server-relative path as extras. Others open native
 * screens, AdminApprovalActivity with a type extra, or the post editor through the activity's
 * result launcher. Every remaining kind logs out: it reads the activity's loggedIn flag and
 * csrfToken and posts a form through HttpClientHelper, and the reply goes to MainActivityCallback.
 */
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

public final class AdminMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed for the life of the instance, so each menu button
     * needs its own listener built with its own kind.
     */
    public final int kind;
    /**
     * Host activity, used as the Intent context and read again on every click for loggedIn,
     * csrfToken and activityResultLauncher, so a click sees the current login state rather than
     * one captured at construction.
     */
    public final MainActivity activity;

    public AdminMenuClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Throws at once if the listener was built with a null activity, before any Intent
                // is created.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Web-backed admin pages share one activity and differ only in extras: title
                // labels the screen and path is a server-relative route such as /admin/ipl.
                Intent iplIntent = new Intent(activity, AdminWebViewActivity.class);
                iplIntent.putExtra("title", "Rekap Pembayaran IPL");
                iplIntent.putExtra("path", "/admin/ipl");
                activity.startActivity(iplIntent);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent cctvIntent = new Intent(activity, AdminWebViewActivity.class);
                cctvIntent.putExtra("title", "Manajemen CCTV");
                cctvIntent.putExtra("path", "/admin/cctv");
                activity.startActivity(cctvIntent);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent lingkunganIntent = new Intent(activity, AdminWebViewActivity.class);
                lingkunganIntent.putExtra("title", "Aduan Lingkungan");
                lingkunganIntent.putExtra("path", "/admin/lingkungan");
                activity.startActivity(lingkunganIntent);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent residentsIntent = new Intent(activity, AdminWebViewActivity.class);
                residentsIntent.putExtra("title", "Data Warga RT 03");
                residentsIntent.putExtra("path", "/admin/warga");
                activity.startActivity(residentsIntent);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent boardIntent = new Intent(activity, AdminWebViewActivity.class);
                boardIntent.putExtra("title", "Struktur Pengurus RT 03");
                boardIntent.putExtra("path", "/admin/struktur-pengurus");
                activity.startActivity(boardIntent);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent socialPostsIntent = new Intent(activity, AdminWebViewActivity.class);
                socialPostsIntent.putExtra("title", "Moderasi Feed Warga");
                socialPostsIntent.putExtra("path", "/admin/social-posts");
                activity.startActivity(socialPostsIntent);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent pengurusIntent = new Intent(activity, AdminWebViewActivity.class);
                pengurusIntent.putExtra("title", "Kelola Pengurus RT");
                pengurusIntent.putExtra("path", "/admin/pengurus");
                activity.startActivity(pengurusIntent);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent databaseIntent = new Intent(activity, AdminWebViewActivity.class);
                databaseIntent.putExtra("title", "Database Backup & Restore");
                databaseIntent.putExtra("path", "/admin/database");
                activity.startActivity(databaseIntent);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Kinds 8 to 10 open native screens and pass no extras.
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
                // Kinds 11 and 12 share one approval screen, and only the type extra, surat or
                // data, tells them apart.
                Intent suratApprovalIntent = new Intent(activity, AdminApprovalActivity.class);
                suratApprovalIntent.putExtra("type", "surat");
                activity.startActivity(suratApprovalIntent);
                return;
            case 12:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent dataApprovalIntent = new Intent(activity, AdminApprovalActivity.class);
                dataApprovalIntent.putExtra("type", "data");
                activity.startActivity(dataApprovalIntent);
                return;
            case 13:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same web-view pattern as kinds 0 to 7, even though kind 8 opens a native finance
                // screen for a similar topic.
                Intent financeIntent = new Intent(activity, AdminWebViewActivity.class);
                financeIntent.putExtra("title", "Keuangan RT");
                financeIntent.putExtra("path", "/admin/keuangan");
                activity.startActivity(financeIntent);
                return;
            case 14:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Creating a post needs a session, so a logged-out user gets a toast and the login
                // screen and the editor is not opened.
                if (!activity.loggedIn) {
                    Toast.makeText(activity, "Silakan login untuk membuat postingan.", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                Intent postIntent = new Intent(activity, PostManagerActivity.class);
                // Launched through the activity's result launcher instead of startActivity, so
                // MainActivity receives a result when the editor finishes.
                activity.activityResultLauncher.launch(postIntent);
                return;
            // Any kind not matched above, including values past 14 and negatives, means logout.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // With no session there is nothing to end, so this goes straight to login without
                // sending a request.
                if (!activity.loggedIn) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // Logout is posted as a form carrying the CSRF token when one is known.
                ArrayList formNames = new ArrayList();
                // Names and values stay parallel, with index i of one paired to index i of the
                // other, so every add to one list must be matched in the other.
                ArrayList formValues = new ArrayList();
                String csrfToken = activity.csrfToken;
                if (csrfToken != null) {
                    // Percent-encodes the field name with the listed character set, because this
                    // FormBody constructor takes pairs that are already encoded.
                    formNames.add(HttpUrl.Companion.canonicalize$okhttp("_token", 0, "_token".length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                    formValues.add(HttpUrl.Companion.canonicalize$okhttp(csrfToken, 0, csrfToken.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
                }
                // When no token is known both lists are empty and the logout is posted as an empty
                // form.
                FormBody formBody = new FormBody(formNames, formValues);
                // The reply is handled by MainActivityCallback kind 4.
                HttpClientHelper.postForm("/warga/logout", formBody, new MainActivityCallback(activity, 4));
                return;
        }
    }
}
