/*
 * Feeds a RecyclerView list of approval requests. Each row is inflated from item_approval into an
 * ApprovalViewHolder and filled from the ApprovalItem at its position. Its approve and reject
 * buttons get an ApprovalClickListener, which passes that row's item to onApprove or onReject. The
 * adapter keeps the caller's list itself rather than a copy of its own, and onBindViewHolder casts
 * each entry, so the list must hold only ApprovalItem values.
 */
package app.portal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolor.portal.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ApprovalAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Function1 onApprove;
    public final Function1 onReject;

    /**
     * A null list throws here, while the two handlers are stored unchecked and are invoked only
     * from button clicks.
     */
    public ApprovalAdapter(ArrayList items, ApprovalItemHandler onApprove, ApprovalItemHandler onReject) {
        super();
        Intrinsics.checkNotNullParameter(items, "list");
        this.items = items;
        this.onApprove = onApprove;
        this.onReject = onReject;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new ApprovalViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        ApprovalViewHolder approvalViewHolder = (ApprovalViewHolder) itemViewHolder;
        ApprovalItem approvalItem = (ApprovalItem) this.items.get(position);
        approvalViewHolder.requesterView.setText(approvalItem.requester);
        approvalViewHolder.dateView.setText(approvalItem.date);
        approvalViewHolder.titleView.setText(approvalItem.title);
        approvalViewHolder.detailsView.setText(approvalItem.details);
        // New listeners are set on every bind, so a recycled holder never acts on the item it
        // showed before.
        approvalViewHolder.approveButton.setOnClickListener(new ApprovalClickListener(this, approvalItem, 0));
        approvalViewHolder.rejectButton.setOnClickListener(new ApprovalClickListener(this, approvalItem, 1));
    }
}
