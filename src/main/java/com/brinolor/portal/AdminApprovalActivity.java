/*
 * Shows pending admin approvals in a list, either the "surat" list or the data-requests list,
 * chosen by the "type" intent extra. onCreate binds the views, builds an ApprovalAdapter over the
 * shared items list with ApprovalItemHandler instances built with 0 and 1, then calls
 * loadRequests. loadRequests empties the list and fetches the page for the current type.
 * rejectRequest posts a form with an optional reason and the stored csrfToken. Both hand the
 * response to ApprovalCallback, built with 0 and 2 respectively.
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

import app.portal.ApprovalCallback;
import app.portal.ApprovalItemHandler;
import app.portal.HttpClientHelper;
import app.portal.ApprovalAdapter;
import app.portal.NavigateBackListener;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.FormBody;

public final class AdminApprovalActivity extends AppCompatActivity {
    public AdminApprovalActivity() {
        // requestType starts as "surat", and onCreate replaces it with the intent extra when one
        // is given.
        this.items = new ArrayList();
        this.requestType = "surat";
    }

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyStateText;
    public ApprovalAdapter adapter;
    /**
     * Shared with the adapter and cleared in place, so the adapter keeps the same instance across
     * reloads.
     */
    public final ArrayList items;
    /**
     * Added to rejection forms as "_token" when set; while it is null, the field is left out.
     */
    public String csrfToken;
    /**
     * Any value other than "surat" selects the data-update title and the /admin/data-requests
     * endpoint.
     */
    public String requestType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_approval);

        String requestType = getIntent().getStringExtra("type");

        // A missing extra keeps the "surat" mode.
        if (requestType == null) {
            requestType = "surat";
        }

        this.requestType = requestType;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));
        setTitle(
                Intrinsics.areEqual(
                        this.requestType,
                        "surat"
                )
                        ? "Persetujuan Surat Warga"
                        : "Permintaan Update Data"
        );

        View rvApprovals = findViewById(R.id.rvApprovals);
        Intrinsics.checkNotNullExpressionValue(rvApprovals, "findViewById(...)");
        this.recyclerView = (RecyclerView) rvApprovals;

        View progressBar = findViewById(R.id.progressBar);

        Intrinsics.checkNotNullExpressionValue(progressBar, "findViewById(...)");

        this.progressBar = (ProgressBar) progressBar;

        View txtEmptyState = findViewById(R.id.txtEmptyState);

        Intrinsics.checkNotNullExpressionValue(txtEmptyState, "findViewById(...)");

        this.emptyStateText = (TextView) txtEmptyState;
        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvApprovals");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        this.adapter = new ApprovalAdapter(
                items,
                new ApprovalItemHandler(
                        this,
                        0
                ),
                new ApprovalItemHandler(
                        this,
                        1
                )
        );

        RecyclerView recyclerView2 = this.recyclerView;

        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvApprovals");
        }

        ApprovalAdapter adapter = this.adapter;

        recyclerView2.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so results have a list to
        // appear in.
        loadRequests();
    }
    /**
     * Shows the spinner, hides the empty text and empties the list before fetching, so old rows
     * disappear during a reload.
     */
    public final void loadRequests() {
        ProgressBar progressBar = this.progressBar;

        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        progressBar.setVisibility(View.VISIBLE);

        TextView emptyStateText = this.emptyStateText;

        if (emptyStateText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
        }

        emptyStateText.setVisibility(View.GONE);

        this.items.clear();

        ApprovalAdapter adapter = this.adapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Needed because items was cleared directly; without it, the list would still show removed
        // rows.
        adapter.notifyDataSetChanged();
        HttpClientHelper.fetchPage(
                Intrinsics.areEqual(
                        this.requestType,
                        "surat"
                )
                        ? "/admin/administrasi/surat"
                        : "/admin/data-requests",
                new ApprovalCallback(
                        this,
                        0
                )
        );
    }

    /**
     * Posts to the given path with the spinner shown. An empty reason is left out of the form
     * rather than sent blank.
     */
    public final void rejectRequest(String path, String reason) {
        ProgressBar progressBar = this.progressBar;

        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        progressBar.setVisibility(View.VISIBLE);

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (reason.length() > 0) {
            formBuilder.add(
                    "rejected_reason",
                    reason
            );
        }

        String csrfToken = this.csrfToken;

        if (csrfToken != null) {
            formBuilder.add("_token", csrfToken);
        }

        HttpClientHelper.postForm(
                path,
                formBuilder.build(),
                new ApprovalCallback(
                        this,
                        2
                )
        );
    }
}
