package app.portal;

import android.view.View;
import android.widget.TextView;

import com.brinolor.portal.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the five text views of one transaction row, looked up once when the holder is created.
 */
public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView categoryView;
    public final TextView dayView;
    public final TextView descriptionView;
    public final TextView monthView;

    public TransactionViewHolder(View view) {
        super(view);
        // Every lookup is null-checked at once, so a row layout missing any of these ids stops
        // here rather than at bind time.
        View findViewById = view.findViewById(R.id.txtTxDay);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.dayView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtTxMonth);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.monthView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.txtTxDescription);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.descriptionView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.txtTxCategory);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.categoryView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.txtTxAmount);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.amountView = (TextView) findViewById5;
    }
}
