package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import app.portal.HttpClientHelper;
import app.portal.ItemActionHandler;
import app.portal.NavigateBackListener;
import app.portal.SuratAdapter;
import app.portal.SuratListCallback;
import app.portal.SuratTypeSelectedListener;
import okhttp3.FormBody;

/**
 * The resident's letter requests, with a form for a new request whose extra field follows the
 * chosen letter type.
 */
public final class SuratActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public TextView txtEmptyState;
    public RecyclerView recyclerView;
    public SuratAdapter adapter;
    public final ArrayList suratList = new ArrayList();
    // The page's CSRF token, stored here by SuratListCallback.
    public String csrfToken;
    public Spinner spinnerType;
    public EditText edtKeperluan;
    public EditText edtNamaBank;
    public EditText edtKeteranganSktm;
    public EditText edtKeteranganSkck;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surat);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        this.progressBar = findViewById(R.id.progressBar);
        this.txtEmptyState = findViewById(R.id.txtEmptyState);
        this.recyclerView = findViewById(R.id.rvSurat);
        this.spinnerType = findViewById(R.id.spinnerJenisSurat);
        this.edtKeperluan = findViewById(R.id.edtKeperluan);
        this.edtNamaBank = findViewById(R.id.edtNamaBank);
        this.edtKeteranganSktm = findViewById(R.id.edtKeteranganSktm);
        this.edtKeteranganSkck = findViewById(R.id.edtKeteranganSkck);

        // Finished letters open their PDF through ItemActionHandler kind 0.
        this.adapter = new SuratAdapter(this.suratList, new ItemActionHandler(0, this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);

        // The same list feeds the spinner and the listener, so a position names the same type.
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.surat_types));
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerType.setAdapter(typeAdapter);
        this.spinnerType.setOnItemSelectedListener(new SuratTypeSelectedListener(types,
                findViewById(R.id.txtLabelBank), this.edtNamaBank,
                findViewById(R.id.txtLabelSktm), this.edtKeteranganSktm,
                findViewById(R.id.txtLabelSkck), this.edtKeteranganSkck));

        MaterialButton submitButton = findViewById(R.id.btnSubmitSurat);
        submitButton.setOnClickListener(view -> submitSurat());

        loadSurat();
    }

    /**
     * Shows the spinner and hides the empty state, then fetches the letter page. SuratListCallback
     * kind 0 handles the reply.
     */
    public final void loadSurat() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.txtEmptyState.setVisibility(View.GONE);
        HttpClientHelper.fetchPage("/warga/surat", new SuratListCallback(this, 0));
    }

    /**
     * Sends the form with the type's shown extra field. Keperluan and the shown extra field must
     * not be blank. SuratListCallback kind 1 handles the reply.
     */
    public final void submitSurat() {
        String purpose = this.edtKeperluan.getText().toString().trim();
        EditText extraField = null;
        String extraName = null;
        if (this.edtNamaBank.getVisibility() == View.VISIBLE) {
            extraField = this.edtNamaBank;
            extraName = "nama_bank";
        } else if (this.edtKeteranganSktm.getVisibility() == View.VISIBLE) {
            extraField = this.edtKeteranganSktm;
            extraName = "keterangan_sktm";
        } else if (this.edtKeteranganSkck.getVisibility() == View.VISIBLE) {
            extraField = this.edtKeteranganSkck;
            extraName = "keterangan_skck";
        }
        String extra = extraField != null ? extraField.getText().toString().trim() : null;
        if (purpose.length() == 0 || (extra != null && extra.length() == 0)) {
            Toast.makeText(this, "Keperluan dan keterangan surat wajib diisi.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        FormBody.Builder form = new FormBody.Builder();
        // _token is sent only after a page load has stored one.
        if (this.csrfToken != null) {
            form.add("_token", this.csrfToken);
        }
        form.add("jenis_surat", this.spinnerType.getSelectedItem().toString());
        form.add("keperluan", purpose);
        if (extraName != null) {
            form.add(extraName, extra);
        }
        HttpClientHelper.postForm("/warga/surat", form.build(), new SuratListCallback(this, 1));
    }
}
