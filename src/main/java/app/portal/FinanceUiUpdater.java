/*
 * Applies finished finance results to FinanceActivity's screen as a Runnable that takes three
 * totals held in Ref.ObjectRef boxes and a parsed transaction list. It touches views, so it has to
 * run on the UI thread. It hides the progress bar, writes the three totals, and replaces the
 * activity's item list with the new transactions before notifying the adapter. It also shows the
 * empty-state view when no transactions came back.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.FinanceActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

public final class FinanceUiUpdater implements Runnable {
    public final FinanceActivity activity;
    /**
     * The boxes are read only when run executes, so the text shown is whatever string was stored
     * in each box by then, not at construction.
     */
    public final Ref.ObjectRef totalBalanceStr;
    public final Ref.ObjectRef totalExpenseStr;
    public final Ref.ObjectRef totalIncomeStr;
    public final List transactions;

    public FinanceUiUpdater(FinanceActivity financeActivity, Ref.ObjectRef incomeRef, Ref.ObjectRef expenseRef, Ref.ObjectRef balanceRef, ArrayList transactions) {
        this.activity = financeActivity;
        this.totalIncomeStr = incomeRef;
        this.totalExpenseStr = expenseRef;
        this.totalBalanceStr = balanceRef;
        this.transactions = transactions;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(totalIncomeStr, "$totalIncomeStr");
        Intrinsics.checkNotNullParameter(totalExpenseStr, "$totalExpenseStr");
        Intrinsics.checkNotNullParameter(totalBalanceStr, "$totalBalanceStr");
        Intrinsics.checkNotNullParameter(transactions, "$parsedTransactions");
        // Each view field is checked before use, and one the activity has not yet set up raises an
        // uninitialized-property exception rather than a plain null pointer.
        View progressBar = activity.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        TextView incomeText = activity.incomeText;
        if (incomeText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTotalIncome");
            throw null;
        }
        incomeText.setText((CharSequence) totalIncomeStr.element);
        TextView expenseText = activity.expenseText;
        if (expenseText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTotalExpense");
            throw null;
        }
        expenseText.setText((CharSequence) totalExpenseStr.element);
        TextView balanceText = activity.balanceText;
        if (balanceText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTotalBalance");
            throw null;
        }
        balanceText.setText((CharSequence) totalBalanceStr.element);
        // The list is cleared and refilled in place, so anything holding this same list object
        // sees the new rows without being handed a new list.
        ArrayList items = activity.items;
        items.clear();
        items.addAll(transactions);
        RecyclerView.Adapter itemAdapter = activity.adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // A full refresh is needed because every row may have changed.
        itemAdapter.notifyDataSetChanged();
        // With zero transactions the empty-state view is made visible; a non-empty list leaves its
        // visibility as it was.
        if (items.isEmpty()) {
            View emptyStateText = activity.emptyStateText;
            if (emptyStateText != null) {
                emptyStateText.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                throw null;
            }
        }
    }
}
