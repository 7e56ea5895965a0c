/*
 * Shows the complaint list in a RecyclerView through an ItemAdapter over the complaints list,
 * which LingkunganCallback fills after loadComplaints fetches the page. The public fields are the
 * state shared with the callback and click-listener classes: the CSRF token for sending, and the
 * picked photo and its preview for the dialog. The photo picker is registered in a field
 * initializer because registerForActivityResult has to be called before the activity is started.
 */
package com.brinolor.portal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import app.portal.HttpClientHelper;
import app.portal.ItemAdapter;
import app.portal.LingkunganCallback;
import app.portal.LingkunganClickListener;

/**
 * The resident's environment complaints, with a dialog to send a new one with an optional photo.
 */
public final class LingkunganActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public TextView txtEmptyState;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * The adapter holds this same list, so it must be changed in place, never replaced; the field
     * is final.
     */
    public final ArrayList complaints = new ArrayList();
    // The page's CSRF token, stored here by LingkunganCallback.
    public String csrfToken;
    // The photo picked for the complaint being written, and the dialog's thumbnail that shows it.
    public Uri photoUri;
    /**
     * null whenever no dialog thumbnail has been assigned, which the picker result checks before
     * using it.
     */
    public ImageView photoPreview;

    // Opened by the dialog's photo button with a pick-image intent.
    public final ActivityResultLauncher<Intent> photoPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // A cancelled pick, or a result without a URI, leaves the earlier photo choice
                // unchanged.
                if (result.getResultCode() == RESULT_OK && data != null && data.getData() != null) {
                    this.photoUri = data.getData();
                    // The URI is stored even when no preview is attached; only the thumbnail
                    // update depends on one.
                    if (this.photoPreview != null) {
                        this.photoPreview.setImageURI(this.photoUri);
                        this.photoPreview.setVisibility(View.VISIBLE);
                    }
                }
            });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingkungan);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // LingkunganClickListener kind 0 goes back, kind 1 opens the new-complaint dialog.
        toolbar.setNavigationOnClickListener(new LingkunganClickListener(this, 0));
        findViewById(R.id.btnCreateComplaint).setOnClickListener(new LingkunganClickListener(this, 1));

        this.progressBar = findViewById(R.id.progressBar);
        this.txtEmptyState = findViewById(R.id.txtEmptyState);
        this.recyclerView = findViewById(R.id.rvComplaints);
        this.adapter = new ItemAdapter(1, this.complaints);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);

        // loadComplaints is public and can be called again to reload; each call resets the spinner
        // and the empty state first.
        loadComplaints();
    }

    /**
     * Shows the spinner and hides the empty state, then fetches the complaint page.
     * LingkunganCallback kind 0 handles the reply.
     */
    public final void loadComplaints() {
        this.progressBar.setVisibility(View.VISIBLE);
        // The empty state is hidden up front so that an earlier empty result does not show under
        // the spinner.
        this.txtEmptyState.setVisibility(View.GONE);
        HttpClientHelper.fetchPage("/warga/lingkungan", new LingkunganCallback(this, 0));
    }
}
