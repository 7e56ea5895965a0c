/*
 * Holds the five TextViews of one transaction row, found once when the holder is created; none of
 * them is for the income flag.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import com.brinolor.portal.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView categoryView;
    public final TextView dayView;
    public final TextView descriptionView;
    public final TextView monthView;

    public TransactionViewHolder(View view) {
        super(view);
        // Each lookup is checked and cast at construction. A layout missing one of these ids, or
        // using a view that is not a TextView for it, therefore fails when the holder is created
        // rather than when it is filled.
        View dayView = view.findViewById(R.id.txtTxDay);
        Intrinsics.checkNotNullExpressionValue(dayView, "findViewById(...)");
        this.dayView = (TextView) dayView;
        View monthView = view.findViewById(R.id.txtTxMonth);
        Intrinsics.checkNotNullExpressionValue(monthView, "findViewById(...)");
        this.monthView = (TextView) monthView;
        View descriptionView = view.findViewById(R.id.txtTxDescription);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(...)");
        this.descriptionView = (TextView) descriptionView;
        View categoryView = view.findViewById(R.id.txtTxCategory);
        Intrinsics.checkNotNullExpressionValue(categoryView, "findViewById(...)");
        this.categoryView = (TextView) categoryView;
        View amountView = view.findViewById(R.id.txtTxAmount);
        Intrinsics.checkNotNullExpressionValue(amountView, "findViewById(...)");
        this.amountView = (TextView) amountView;
    }
}
