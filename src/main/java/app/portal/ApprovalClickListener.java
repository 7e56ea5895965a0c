/*
 * Click handler shared by a row's approve and reject buttons: it remembers the adapter and the
 * bound item, and on click passes that item to the adapter's onApprove or onReject callback,
 * chosen by kind.
 */
package app.portal;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ApprovalClickListener implements View.OnClickListener {
    // 0 approves the item, anything else rejects it.
    public final int kind;
    public final ApprovalAdapter adapter;
    public final ApprovalItem item;

    public ApprovalClickListener(ApprovalAdapter approvalAdapter, ApprovalItem approvalItem, int kind) {
        this.kind = kind;
        this.adapter = approvalAdapter;
        this.item = approvalItem;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read from the adapter at click time, not when the listener was built.
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.onApprove.invoke(item);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.onReject.invoke(item);
                break;
            }
        }
    }
}
