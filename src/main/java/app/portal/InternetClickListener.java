/*
 * Handles clicks on the internet registration screen: action 0 acts as a back button, and any
 * other action validates the typed MAC address and posts it. A valid address is trimmed,
 * uppercased and sent with the CSRF token to /warga/internet-gratis, and PageLoadCallback action 1
 * handles the reply. While the request runs, the progress bar is shown and the register button is
 * disabled until another update resets them.
 */
package app.portal;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.FormBody;

import com.brinolor.portal.InternetActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.regex.Pattern;

public final class InternetClickListener implements View.OnClickListener {
    public final int action;
    public final InternetActivity activity;

    public InternetClickListener(InternetActivity internetActivity, int action) {
        this.action = action;
        this.activity = internetActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EditText macAddressInput = activity.macAddressInput;
                if (macAddressInput != null) {
                    // Uppercasing with Locale.ROOT lets lowercase hex pass the pattern and keeps
                    // device locale rules out of the casing; the uppercased form is the one sent.
                    String upperCase = StringsKt.trim(macAddressInput.getText().toString()).toString().toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                    // The pattern needs six pairs of hex digits joined by five separators, each a
                    // colon or a hyphen, so mixed separators pass. For example,
                    // "aa:bb-cc:dd:ee:ff" becomes "AA:BB-CC:DD:EE:FF" and matches, while
                    // "AABBCCDDEEFF" fails.
                    Pattern compile = Pattern.compile("^([0-9A-F]{2}[:\\-]){5}([0-9A-F]{2})$");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                    // Invalid input only shows a toast; no view state changes and nothing is sent.
                    if (!compile.matcher(upperCase).matches()) {
                        Toast.makeText(activity, "Format MAC Address tidak valid. Gunakan format XX:XX:XX:XX:XX:XX", Toast.LENGTH_LONG).show();
                        return;
                    }
                    View progressBar = activity.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        View registerButton = activity.registerButton;
                        if (registerButton != null) {
                            // The button stays disabled after this post; in the code shown,
                            // InternetStatusTask's default branch is what turns it back on.
                            registerButton.setEnabled(false);
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            formBuilder.add("mac_address", upperCase);
                            String csrfToken = activity.csrfToken;
                            // _token is added only when the csrfToken field is set; otherwise the
                            // form carries the address alone.
                            if (csrfToken != null) {
                                formBuilder.add("_token", csrfToken);
                            }
                            HttpClientHelper.postForm("/warga/internet-gratis", formBuilder.build(), new PageLoadCallback(activity, 1));
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("edtMacAddress");
                    throw null;
                }
                // Reached only when the register button field is unset.
                Intrinsics.throwUninitializedPropertyAccessException("btnRegisterDevice");
                throw null;
        }
    }
}
