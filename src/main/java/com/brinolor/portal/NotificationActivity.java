package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import app.portal.HttpClientHelper;
import app.portal.ItemAdapter;
import app.portal.NavigateBackListener;
import app.portal.ResponseCallback;

/**
 * The resident's notifications from "/warga/notifikasi", loaded once when the screen opens.
 * ResponseCallback's notification mode parses them newest first; UiTaskRunner NOTIFICATIONS_FEED
 * shows them, and NotificationErrorRunnable ends a failed load in the empty state.
 */
public final class NotificationActivity extends AppCompatActivity {
    /** ResponseCallback's notification branch is its default one: any mode other than 0, 1, 2. */
    private static final int NOTIFICATIONS_MODE = 3;

    public ProgressBar progressBar;
    public TextView txtEmptyState;
    public ItemAdapter adapter;
    public final ArrayList notifications = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        RecyclerView recyclerView = findViewById(R.id.rvNotifications);
        progressBar = findViewById(R.id.progressBar);
        txtEmptyState = findViewById(R.id.txtEmptyState);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kind 3 binds AppNotification rows through NotificationViewHolder.
        adapter = new ItemAdapter(3, notifications);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        txtEmptyState.setVisibility(View.GONE);
        HttpClientHelper.fetchPage("/warga/notifikasi", new ResponseCallback(this, NOTIFICATIONS_MODE));
    }
}
