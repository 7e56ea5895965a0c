/*
 * Holds the six child views of one approval row, found once by id when the holder is created, so
 * each bind only sets text and listeners.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.brinolor.portal.R;

import kotlin.jvm.internal.Intrinsics;

public final class ApprovalViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton approveButton;
    public final TextView dateView;
    public final TextView detailsView;
    public final MaterialButton rejectButton;
    public final TextView requesterView;
    public final TextView titleView;

    /**
     * Each lookup is checked before its cast. An id missing from the row layout throws a
     * null-check error naming findViewById, and a view of the wrong type fails the cast. The two
     * buttons must be MaterialButton and the other four TextView.
     */
    public ApprovalViewHolder(View view) {
        super(view);
        View requester = view.findViewById(R.id.txtApprovalRequester);
        Intrinsics.checkNotNullExpressionValue(requester, "findViewById(...)");
        this.requesterView = (TextView) requester;
        View date = view.findViewById(R.id.txtApprovalDate);
        Intrinsics.checkNotNullExpressionValue(date, "findViewById(...)");
        this.dateView = (TextView) date;
        View title = view.findViewById(R.id.txtApprovalTitle);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View details = view.findViewById(R.id.txtApprovalDetails);
        Intrinsics.checkNotNullExpressionValue(details, "findViewById(...)");
        this.detailsView = (TextView) details;
        View approve = view.findViewById(R.id.btnApprove);
        Intrinsics.checkNotNullExpressionValue(approve, "findViewById(...)");
        this.approveButton = (MaterialButton) approve;
        View reject = view.findViewById(R.id.btnReject);
        Intrinsics.checkNotNullExpressionValue(reject, "findViewById(...)");
        this.rejectButton = (MaterialButton) reject;
    }
}
