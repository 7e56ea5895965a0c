/*
 * Screen for registering a device by MAC address and listing devices fetched from
 * /warga/internet-gratis. onCreate binds the hotspot status text, MAC input, register button,
 * list, spinner and empty text, and attaches an ItemAdapter built with 2. It gives the toolbar an
 * InternetClickListener built with 0 and the register button one built with 1, then calls
 * loadDevices. loadDevices shows the spinner, hides the empty text and fetches the page, and
 * PageLoadCallback built with 0 receives the reply.
 */
package com.brinolor.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.portal.InternetClickListener;
import app.portal.PageLoadCallback;
import app.portal.HttpClientHelper;
import app.portal.ItemAdapter;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

public final class InternetActivity extends AppCompatActivity {
    public InternetActivity() {
        this.items = new ArrayList();
    }

    public TextView hotspotStatusText;
    public EditText macAddressInput;
    public MaterialButton registerButton;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyStateText;
    public ItemAdapter adapter;
    public final ArrayList items;
    /**
     * Starts null; nothing in this class assigns or reads it.
     */
    public String csrfToken;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_internet);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar uses InternetClickListener with 0 rather than the NavigateBackListener used
        // on the other screens.
        toolbar.setNavigationOnClickListener(new InternetClickListener(
                this,
                0
        ));

        View txtHotspotStatus = findViewById(R.id.txtHotspotStatus);

        Intrinsics.checkNotNullExpressionValue(txtHotspotStatus, "findViewById(...)");

        this.hotspotStatusText = (TextView) txtHotspotStatus;

        View edtMacAddress = findViewById(R.id.edtMacAddress);

        Intrinsics.checkNotNullExpressionValue(edtMacAddress, "findViewById(...)");

        this.macAddressInput = (EditText) edtMacAddress;

        View btnRegisterDevice = findViewById(R.id.btnRegisterDevice);

        Intrinsics.checkNotNullExpressionValue(btnRegisterDevice, "findViewById(...)");

        this.registerButton = (MaterialButton) btnRegisterDevice;

        View rvDevices = findViewById(R.id.rvDevices);

        Intrinsics.checkNotNullExpressionValue(rvDevices, "findViewById(...)");

        this.recyclerView = (RecyclerView) rvDevices;

        View progressBar = findViewById(R.id.progressBar);

        Intrinsics.checkNotNullExpressionValue(progressBar, "findViewById(...)");

        this.progressBar = (ProgressBar) progressBar;

        View txtEmptyState = findViewById(R.id.txtEmptyState);

        Intrinsics.checkNotNullExpressionValue(txtEmptyState, "findViewById(...)");

        this.emptyStateText = (TextView) txtEmptyState;

        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvDevices");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The adapter holds the same items instance that the activity keeps.
        this.adapter = new ItemAdapter(2, items);

        RecyclerView recyclerView2 = this.recyclerView;

        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvDevices");
        }

        ItemAdapter adapter = this.adapter;

        recyclerView2.setAdapter(adapter);

        MaterialButton registerButton = this.registerButton;

        if (registerButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnRegisterDevice");
        }

        // The register button gets the same listener class as the toolbar, built with 1.
        registerButton.setOnClickListener(new InternetClickListener(
                this,
                1
        ));
        // Devices load only after the adapter and both listeners are set.
        loadDevices();
    }
    /**
     * Leaves items untouched and does not notify the adapter, so existing rows stay on screen
     * while the request runs.
     */
    public final void loadDevices() {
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

        HttpClientHelper.fetchPage(
                "/warga/internet-gratis",
                new PageLoadCallback(
                        this,
                        0
                )
        );
    }
}
