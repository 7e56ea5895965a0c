/*
 * onCreate inflates the layout, makes the toolbar's up arrow act as back, keeps the summary text
 * views, month grid and spinner in public fields, and starts the single page fetch. The fields are
 * public because the classes that handle the reply write into them later. There is no reload path
 * here, so a new load needs the activity to be created again.
 */
package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.portal.HttpClientHelper;
import app.portal.NavigateBackListener;
import app.portal.ResponseCallback;

import androidx.appcompat.app.ActionBar;

/**
 * Shows the resident's IPL summary and one card per month from "/warga/ipl". The page is loaded
 * once in onCreate; IplUiUpdater fills the views and IplErrorRunnable ends a failed load.
 */
public final class IplActivity extends AppCompatActivity {
    public TextView txtIplWargaName;
    public TextView txtIplWargaBlock;
    public TextView txtIplPaidMonths;
    public TextView txtIplUnpaidMonths;
    public TextView txtIplTotalPaid;
    public GridLayout gridMonths;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ipl);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Shows the up arrow; its click goes to the NavigateBackListener set below rather than
            // to the options menu.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        // Every field is assigned before the fetch below starts, so a reply that arrives quickly
        // finds them all set.
        this.txtIplWargaName = findViewById(R.id.txtIplWargaName);
        this.txtIplWargaBlock = findViewById(R.id.txtIplWargaBlock);
        this.txtIplPaidMonths = findViewById(R.id.txtIplPaidMonths);
        this.txtIplUnpaidMonths = findViewById(R.id.txtIplUnpaidMonths);
        this.txtIplTotalPaid = findViewById(R.id.txtIplTotalPaid);
        this.gridMonths = findViewById(R.id.gridMonths);
        this.progressBar = findViewById(R.id.progressBar);

        // The spinner shows until IplUiUpdater or IplErrorRunnable hides it.
        progressBar.setVisibility(View.VISIBLE);

        // ResponseCallback code 2 handles the IPL page.
        HttpClientHelper.fetchPage(
                "/warga/ipl",
                new ResponseCallback(
                        this,
                        2
                )
        );
    }
}
