package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Views of one complaint row, looked up once at creation.
 */
public final class ComplaintViewHolder extends RecyclerView.ViewHolder {
    public final TextView categoryText;
    public final TextView statusText;
    public final TextView locationText;
    public final TextView dateText;
    public final TextView descriptionText;
    /**
     * The whole response block, shown or hidden together with its text.
     */
    public final View responseNotesLayout;
    public final TextView responseNotesText;

    public ComplaintViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.txtComplaintCategory);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.categoryText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtComplaintStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.statusText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.txtComplaintLocation);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.locationText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.txtComplaintDate);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.dateText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.txtComplaintDescription);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.descriptionText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.layoutComplaintResponse);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.responseNotesLayout = findViewById6;
        View findViewById7 = view.findViewById(R.id.txtComplaintResponse);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.responseNotesText = (TextView) findViewById7;
    }
}
