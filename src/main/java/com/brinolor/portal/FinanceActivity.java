/*
 * Shows a report fetched from /laporan-keuangan, with three summary text views for balance, income
 * and expense and a list of transactions. onCreate binds these views, attaches an ItemAdapter
 * built with 5 over the items list, shows the spinner and hides the empty text. It then starts the
 * request, whose reply goes to ResponseCallback built with this activity and 1.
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

public final class FinanceActivity extends AppCompatActivity {
    public FinanceActivity() {
        this.items = new ArrayList();
    }

    /**
     * onCreate only binds these three views; nothing in this class sets their text.
     */
    public TextView balanceText;
    public TextView incomeText;
    public TextView expenseText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyStateText;
    public ItemAdapter adapter;
    /**
     * Created in the constructor so the adapter built in onCreate and the reply handler share one
     * instance.
     */
    public final ArrayList items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finance);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        View txtTotalBalance = findViewById(R.id.txtTotalBalance);

        Intrinsics.checkNotNullExpressionValue(txtTotalBalance, "findViewById(...)");

        this.balanceText = (TextView) txtTotalBalance;

        View txtTotalIncome = findViewById(R.id.txtTotalIncome);

        Intrinsics.checkNotNullExpressionValue(txtTotalIncome, "findViewById(...)");

        this.incomeText = (TextView) txtTotalIncome;

        View txtTotalExpense = findViewById(R.id.txtTotalExpense);

        Intrinsics.checkNotNullExpressionValue(txtTotalExpense, "findViewById(...)");

        this.expenseText = (TextView) txtTotalExpense;

        View rvTransactions = findViewById(R.id.rvTransactions);

        Intrinsics.checkNotNullExpressionValue(rvTransactions, "findViewById(...)");

        this.recyclerView = (RecyclerView) rvTransactions;

        View progressBar = findViewById(R.id.progressBar);

        Intrinsics.checkNotNullExpressionValue(progressBar, "findViewById(...)");

        this.progressBar = (ProgressBar) progressBar;

        View txtEmptyState = findViewById(R.id.txtEmptyState);

        Intrinsics.checkNotNullExpressionValue(txtEmptyState, "findViewById(...)");

        this.emptyStateText = (TextView) txtEmptyState;

        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTransactions");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Built with 5, while the camera screen uses 0 with the same adapter class.
        this.adapter = new ItemAdapter(5, items);

        RecyclerView recyclerView2 = this.recyclerView;

        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTransactions");
        }

        ItemAdapter adapter = this.adapter;

        recyclerView2.setAdapter(adapter);

        ProgressBar progressBar2 = this.progressBar;

        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        // Shown before the request starts; nothing in this class hides it again.
        progressBar2.setVisibility(View.VISIBLE);

        TextView emptyStateText = this.emptyStateText;

        if (emptyStateText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
        }

        // Hidden for the duration of the load; nothing here shows it again.
        emptyStateText.setVisibility(View.GONE);

        // The page is requested only once, here in onCreate; this class has no reload method.
        HttpClientHelper.fetchPage(
                "/laporan-keuangan",
                new ResponseCallback(
                        this,
                        1
                )
        );
    }
}
