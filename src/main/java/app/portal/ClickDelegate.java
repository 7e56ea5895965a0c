/*
 * One click listener shared by two adapters: kind 0 forwards the bound social post to the post
 * adapter's listener, and any other kind forwards a surat item to the surat adapter's listener.
 */
package app.portal;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ClickDelegate implements View.OnClickListener {
    // Selects which adapter and item type this listener serves
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object payload;

    public ClickDelegate(RecyclerView.Adapter adapter, Object payload, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // owner and payload are cast by kind, so a mismatched pair throws ClassCastException only
        // when the row is tapped.
        switch (kind) {
            case 0:
                PostAdapter postAdapter = (PostAdapter) owner;
                SocialPost post = (SocialPost) payload;
                postAdapter.listener.onPostClick(post);
                return;
            default:
                SuratAdapter suratAdapter = (SuratAdapter) owner;
                SuratItem item = (SuratItem) payload;
                suratAdapter.listener.invoke(item);
                return;
        }
    }
}
