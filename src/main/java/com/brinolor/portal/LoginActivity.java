package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import app.portal.HttpClientHelper;
import app.portal.LoginCallback;
import app.portal.LoginSelectionListener;
import app.portal.LoginTabListener;
import app.portal.NavigateBackListener;

/**
 * Logs a resident (block, house number and PIN) or an admin (email and password) in. The blocks
 * and their house numbers come from "/api/blok-rumah" when the screen opens.
 */
public final class LoginActivity extends AppCompatActivity {
    public MaterialButtonToggleGroup toggleLoginType;
    public View layoutWargaLoginForm;
    public View layoutAdminLoginForm;
    public Spinner spinnerBlok;
    public Spinner spinnerNoRumah;
    public EditText etPassword;
    public EditText etAdminEmail;
    public EditText etAdminPassword;
    public MaterialButton btnLogin;
    public ProgressBar progressBarLogin;
    public boolean isWargaTab = true;

    // The blocks in the server's order, and each block's house numbers.
    public final ArrayList<String> blokOptions = new ArrayList<>();
    public final HashMap<String, List<String>> houseOptions = new HashMap<>();

    // The form as sent, kept for the posts that follow the CSRF token.
    public String selectedBlock;
    public String selectedNoRumah;
    public String loginEmail;
    public String loginPassword;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        this.toggleLoginType = findViewById(R.id.toggleLoginType);
        this.layoutWargaLoginForm = findViewById(R.id.layoutWargaLoginForm);
        this.layoutAdminLoginForm = findViewById(R.id.layoutAdminLoginForm);
        this.spinnerBlok = findViewById(R.id.spinnerBlok);
        this.spinnerNoRumah = findViewById(R.id.spinnerNoRumah);
        this.etPassword = findViewById(R.id.etPassword);
        this.etAdminEmail = findViewById(R.id.etAdminEmail);
        this.etAdminPassword = findViewById(R.id.etAdminPassword);
        this.btnLogin = findViewById(R.id.btnLogin);
        this.progressBarLogin = findViewById(R.id.progressBarLogin);

        spinnerBlok.setOnItemSelectedListener(new LoginSelectionListener(this, 0));
        spinnerNoRumah.setOnItemSelectedListener(new LoginSelectionListener(this, 1));
        toggleLoginType.addOnButtonCheckedListener(new LoginTabListener(this));
        // Opens on the resident tab; the listener shows its form and sets the button.
        toggleLoginType.check(R.id.btnTabWarga);
        btnLogin.setOnClickListener(view -> attemptLogin());

        progressBarLogin.setVisibility(View.VISIBLE);
        HttpClientHelper.fetchPage("/api/blok-rumah", new LoginCallback(this, 0));
    }

    /** Fetches the login page of the chosen tab for its CSRF token; the form is posted after it. */
    public final void attemptLogin() {
        btnLogin.setEnabled(false);
        progressBarLogin.setVisibility(View.VISIBLE);
        if (isWargaTab) {
            this.selectedBlock = String.valueOf(spinnerBlok.getSelectedItem());
            this.selectedNoRumah = String.valueOf(spinnerNoRumah.getSelectedItem());
            this.loginPassword = etPassword.getText().toString();
            HttpClientHelper.fetchPage("/login-warga", new LoginCallback(this, 1));
        } else {
            this.loginEmail = etAdminEmail.getText().toString().trim();
            this.loginPassword = etAdminPassword.getText().toString();
            HttpClientHelper.fetchPage("/login-admin", new LoginCallback(this, 3));
        }
    }
}
