/*
 * Holds the title and content text views of one notification row, looked up once by id; a missing
 * id throws at creation, and a non-TextView fails the cast.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolor.portal.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView contentView;

    public NotificationViewHolder(View view) {
        super(view);
        View title = view.findViewById(R.id.txtNotificationTitle);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View content = view.findViewById(R.id.txtNotificationContent);
        Intrinsics.checkNotNullExpressionValue(content, "findViewById(...)");
        this.contentView = (TextView) content;
    }
}
