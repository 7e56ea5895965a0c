/*
 * Switches the login screen between the resident and admin forms when a tab in the toggle group
 * becomes checked, recording the choice in the activity's isWargaTab flag and setting whether the
 * login button is enabled.
 */
package app.portal;

import android.view.View;
import android.widget.AdapterView;

import com.brinolor.portal.LoginActivity;
import com.brinolor.portal.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class LoginTabListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final LoginActivity activity;

    public LoginTabListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Only the newly checked button is acted on; unchecked events do nothing.
        if (isChecked) {
            if (checkedId == R.id.btnTabWarga) {
                activity.isWargaTab = true;
                View layoutWargaLoginForm = activity.layoutWargaLoginForm;
                layoutWargaLoginForm.setVisibility(View.VISIBLE);
                View layoutAdminLoginForm = activity.layoutAdminLoginForm;
                layoutAdminLoginForm.setVisibility(View.GONE);
                AdapterView spinner = activity.spinnerNoRumah;
                Object selectedItem = spinner.getSelectedItem();
                // A null or non-String selection counts as empty, which keeps the button disabled.
                String selectedHouse = selectedItem instanceof String ? (String) selectedItem : null;
                if (selectedHouse == null) {
                    selectedHouse = "";
                }
                // Residents can only log in once a house is selected
                View btnLogin = activity.btnLogin;
                btnLogin.setEnabled(!(selectedHouse.length() <= 0));
                return;
            }
            // Any checked id other than btnTabWarga is treated as the admin tab.
            activity.isWargaTab = false;
            View layoutWargaLoginForm = activity.layoutWargaLoginForm;
            layoutWargaLoginForm.setVisibility(View.GONE);
            View layoutAdminLoginForm = activity.layoutAdminLoginForm;
            layoutAdminLoginForm.setVisibility(View.VISIBLE);
            View btnLogin = activity.btnLogin;
            // The admin button is enabled without condition; its input fields are not checked
            // here.
            btnLogin.setEnabled(true);
        }
    }
}
