/*
 * UI-thread task that finishes a login or offers an app update, chosen by kind. The login branches
 * hide the progress bar and re-enable the login button, then write the session to the user_session
 * preferences and open MainActivity. The update branch builds a dialog that cannot be cancelled,
 * whose positive button uses a DownloadClickListener. The two String fields carry different data
 * per kind, and activity and payload are cast per kind, so the constructor and arguments used must
 * match the branch taken.
 */
package app.portal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.brinolor.portal.LoginActivity;
import com.brinolor.portal.MainActivity;
import kotlin.text.StringsKt;
import okhttp3.Response;

public final class LoginResultTask implements Runnable {
    // 0: admin login done, 1: resident login done, otherwise: update dialog
    public final int kind;
    /**
     * LoginActivity for kinds 0 and 1, MainActivity otherwise; run casts it accordingly.
     */
    public final AppCompatActivity activity;
    public final String email;
    public final String name;
    /**
     * Permissions string for kind 0, Response for kind 1, APK URL otherwise.
     */
    public final Object payload;

    /**
     * Always builds the resident-login task: the selected block goes to name and the house number
     * to email, and the response is kept for the URL check in run.
     */
    public LoginResultTask(LoginActivity loginActivity, Response response, String selectedBlock, String selectedNo) {
        this.kind = 1;
        this.activity = loginActivity;
        this.payload = response;
        this.name = selectedBlock;
        this.email = selectedNo;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) activity;
                String permissions = (String) payload;
                // Progress is hidden and the button re-enabled first in both login branches, so
                // the form is usable again even when login fails.
                View progressBarLogin = loginActivity.progressBarLogin;
                progressBarLogin.setVisibility(View.GONE);
                View btnLogin = loginActivity.btnLogin;
                btnLogin.setEnabled(true);
                Toast.makeText(loginActivity, "Login Admin Berhasil!", Toast.LENGTH_SHORT).show();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next activity sees the values without waiting.
                SharedPreferences.Editor adminSession = loginActivity.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit();
                adminSession.putBoolean("is_logged_in", true);
                adminSession.putString("user_type", "admin");
                adminSession.putString("admin_name", name);
                adminSession.putString("admin_email", email);
                adminSession.putString("admin_permissions", permissions);
                adminSession.apply();
                Intent intent = new Intent(loginActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginActivity.startActivity(intent);
                // finish() removes the login screen, so Back from MainActivity does not return to
                // it.
                loginActivity.finish();
                return;
            case 1:
                LoginActivity residentLoginActivity = (LoginActivity) activity;
                // OkHttp's response.request() is the last request after redirects, so the URL
                // checked below is where the server finally sent the user.
                Response response = (Response) payload;
                View residentProgressBar = residentLoginActivity.progressBarLogin;
                residentProgressBar.setVisibility(View.GONE);
                View residentLoginButton = residentLoginActivity.btnLogin;
                residentLoginButton.setEnabled(true);
                // Ending up on the resident login page again means the login failed
                if (StringsKt.contains(response.request().url().toString(), "login-warga", false)) {
                    Toast.makeText(residentLoginActivity, "PIN / Password salah. Silakan coba lagi.", Toast.LENGTH_LONG).show();
                    // On failure nothing is saved and the activity stays open for another try.
                    return;
                }
                Toast.makeText(residentLoginActivity, "Login Berhasil!", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor residentSession = residentLoginActivity.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit();
                residentSession.putBoolean("is_logged_in", true);
                residentSession.putString("user_type", "warga");
                // Resident sessions store block and house number under their own keys instead of
                // the admin name, email and permissions.
                residentSession.putString("user_block", name);
                residentSession.putString("user_no_rumah", email);
                residentSession.apply();
                Intent residentIntent = new Intent(residentLoginActivity, MainActivity.class);
                residentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                residentLoginActivity.startActivity(residentIntent);
                residentLoginActivity.finish();
                return;
            default:
                MainActivity mainActivity = (MainActivity) activity;
                // Here name is the new version label and email the change notes, both inserted
                // verbatim into the message.
                String apkUrl = (String) payload;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                alertDialogBuilder.setTitle("Pembaruan Aplikasi Tersedia! 🚀");
                StringBuilder message = new StringBuilder("Versi terbaru (");
                message.append(name);
                message.append(") telah dirilis.\n\nCatatan Perubahan:\n");
                message.append(email);
                message.append("\n\nApakah Anda ingin memperbarui aplikasi sekarang?");
                alertDialogBuilder.setMessage(message.toString());
                alertDialogBuilder.setPositiveButton("Update Sekarang", new DownloadClickListener(mainActivity, apkUrl));
                // A null listener lets "Nanti" just close the dialog; with setCancelable(false),
                // Back and outside taps do not dismiss it, so one of the two buttons must be
                // chosen.
                alertDialogBuilder.setNegativeButton("Nanti", null);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.create().show();
                return;
        }
    }

    /**
     * General constructor for kind 0 and the update dialog; the caller picks kind and must pass an
     * activity and payload matching it.
     */
    public LoginResultTask(AppCompatActivity activity, String name, String email, String payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.payload = payload;
    }
}
