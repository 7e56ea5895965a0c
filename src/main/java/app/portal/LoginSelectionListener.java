/*
 * A spinner listener shared by the login form's block and house lists. On the block list, each
 * pick rebuilds the house spinner's adapter from houseOptions. On the house list, it turns the
 * login button on or off, but only while the resident tab is active.
 */
package app.portal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brinolor.portal.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The resident form's lists, by kind: 0 a chosen block fills the house list with its numbers, 1 a
 * chosen house lets a resident log in; with no house the resident's login button stays off.
 */
public final class LoginSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginSelectionListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            // A block with no entry in houseOptions gets an empty adapter instead of a null list,
            // leaving no house to pick.
            List<String> houses = activity.houseOptions.get((String) parent.getItemAtPosition(position));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                    houses != null ? houses : new ArrayList<String>());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.spinnerNoRumah.setAdapter(adapter);
            return;
        }
        if (activity.isWargaTab) {
            activity.btnLogin.setEnabled(true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // On the block list an empty selection changes nothing, and the house spinner keeps its
        // last adapter.
        if (kind == 1 && activity.isWargaTab) {
            activity.btnLogin.setEnabled(false);
        }
    }
}
