/*
 * Lists items fetched from /warga/cctv. onCreate binds the toolbar, list, spinner and empty-state
 * text, and attaches an ItemAdapter built with 0 over the items list. It then shows the spinner,
 * hides the empty text and starts the request, whose reply goes to ResponseCallback built with
 * this activity and 0.
 */
package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.portal.HttpClientHelper;
import app.portal.NavigateBackListener;
import app.portal.ResponseCallback;
import app.portal.ItemAdapter;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class CctvActivity extends AppCompatActivity {
    public CctvActivity() {
        // Created before onCreate, so the adapter and the reply handler work on one list instance.
        this.items = new ArrayList();
    }

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyStateText;
    public ItemAdapter adapter;
    public final ArrayList items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cctv);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        View rvCameras = findViewById(R.id.rvCameras);

        Intrinsics.checkNotNullExpressionValue(rvCameras, "findViewById(...)");

        this.recyclerView = (RecyclerView) rvCameras;

        View progressBar = findViewById(R.id.progressBar);

        Intrinsics.checkNotNullExpressionValue(progressBar, "findViewById(...)");

        this.progressBar = (ProgressBar) progressBar;

        View txtEmptyState = findViewById(R.id.txtEmptyState);

        Intrinsics.checkNotNullExpressionValue(txtEmptyState, "findViewById(...)");

        this.emptyStateText = (TextView) txtEmptyState;

        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvCameras");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The adapter holds the same items instance that the activity keeps, not a copy of its
        // contents.
        this.adapter = new ItemAdapter(0, items);

        RecyclerView recyclerView2 = this.recyclerView;

        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvCameras");
        }

        ItemAdapter adapter = this.adapter;

        recyclerView2.setAdapter(adapter);

        progressBar = this.progressBar;

        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        // Shown before the request starts; nothing in this class hides it again.
        progressBar.setVisibility(View.VISIBLE);

        TextView emptyStateText = this.emptyStateText;

        if (emptyStateText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
        }

        emptyStateText.setVisibility(View.GONE);

        // The page is requested only once, here in onCreate; this class has no reload method.
        HttpClientHelper.fetchPage(
                "/warga/cctv",
                new ResponseCallback(
                        this,
                        0
                )
        );
    }
}
