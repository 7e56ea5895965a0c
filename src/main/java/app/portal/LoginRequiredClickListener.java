/*
 * Guards a MainActivity button behind login. The login state is fixed when the listener is
 * created: a click does nothing if it was true, and otherwise shows a toast and opens
 * LoginActivity.
 */
package app.portal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brinolor.portal.LoginActivity;
import com.brinolor.portal.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginRequiredClickListener implements View.OnClickListener {
    /**
     * Captured once, so later login changes do not reach this listener until a new one is built.
     */
    public final boolean isLoggedIn;
    public final MainActivity activity;

    public LoginRequiredClickListener(MainActivity mainActivity, boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (this.isLoggedIn) {
            return;
        }
        Toast.makeText(activity, "Silakan login terlebih dahulu.", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
