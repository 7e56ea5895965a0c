/*
 * Handles three resident menu buttons on MainActivity, with kind choosing IPL payments (0),
 * letters (1) or internet devices (any other value). Each branch checks the user type captured at
 * construction. For admin it only shows a toast pointing elsewhere and opens nothing; for any
 * other type it opens the matching activity.
 */
package app.portal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.InternetActivity;
import com.brinolor.portal.IplActivity;
import com.brinolor.portal.MainActivity;
import com.brinolor.portal.SuratActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    /**
     * Must be non-null when clicked or the checks below throw; only the exact, case-sensitive
     * string admin is treated as an admin, and every other value gets the resident screens.
     */
    public final String userType;

    public MenuClickListener(String userType, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.userType = userType;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(userType, "$type");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (Intrinsics.areEqual(userType, "admin")) {
                    Toast.makeText(activity, "Silakan kelola IPL warga melalui website.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startActivity(new Intent(activity, IplActivity.class));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(userType, "$type");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (Intrinsics.areEqual(userType, "admin")) {
                    Toast.makeText(activity, "Gunakan menu Persetujuan Surat di bawah.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startActivity(new Intent(activity, SuratActivity.class));
                return;
            // Every kind other than 0 and 1 lands here, so a wrong kind opens InternetActivity
            // rather than failing.
            default:
                Intrinsics.checkNotNullParameter(userType, "$type");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (Intrinsics.areEqual(userType, "admin")) {
                    Toast.makeText(activity, "Pengaturan perangkat hanya untuk warga.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startActivity(new Intent(activity, InternetActivity.class));
                return;
        }
    }
}
