/*
 * A RecyclerView holder for a complaint row that finds the category, status, location, date,
 * description and response views in the row layout, so binding can set them without searching
 * again. Each lookup is null-checked at once. A layout that lacks one of these ids therefore fails
 * when the holder is built, not later when a row is bound.
 */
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
        // The super call must come first; it stores the row view as the holder's itemView.
        super(view);
        View categoryText = view.findViewById(R.id.txtComplaintCategory);
        // checkNotNullExpressionValue throws when findViewById returns null, and its message names
        // the lookup.
        Intrinsics.checkNotNullExpressionValue(categoryText, "findViewById(...)");
        // The cast assumes the id names a TextView; any other view type fails here with a
        // ClassCastException.
        this.categoryText = (TextView) categoryText;
        View statusText = view.findViewById(R.id.txtComplaintStatus);
        Intrinsics.checkNotNullExpressionValue(statusText, "findViewById(...)");
        this.statusText = (TextView) statusText;
        View locationText = view.findViewById(R.id.txtComplaintLocation);
        Intrinsics.checkNotNullExpressionValue(locationText, "findViewById(...)");
        this.locationText = (TextView) locationText;
        View dateText = view.findViewById(R.id.txtComplaintDate);
        Intrinsics.checkNotNullExpressionValue(dateText, "findViewById(...)");
        this.dateText = (TextView) dateText;
        View descriptionText = view.findViewById(R.id.txtComplaintDescription);
        Intrinsics.checkNotNullExpressionValue(descriptionText, "findViewById(...)");
        this.descriptionText = (TextView) descriptionText;
        View responseNotesLayout = view.findViewById(R.id.layoutComplaintResponse);
        Intrinsics.checkNotNullExpressionValue(responseNotesLayout, "findViewById(...)");
        // This is kept as a plain View because it is only shown or hidden and never given text.
        this.responseNotesLayout = responseNotesLayout;
        View responseNotesText = view.findViewById(R.id.txtComplaintResponse);
        Intrinsics.checkNotNullExpressionValue(responseNotesText, "findViewById(...)");
        this.responseNotesText = (TextView) responseNotesText;
    }
}
