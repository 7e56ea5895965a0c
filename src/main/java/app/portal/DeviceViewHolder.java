/*
 * Caches the three TextViews of one device row, looked up once when the holder is created so
 * binding does not search the view tree again.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView macText;
    public final TextView ownerText;
    public final TextView statusText;

    public DeviceViewHolder(View view) {
        super(view);
        View macText = view.findViewById(R.id.txtDeviceMac);
        // Throws right away if the row layout lacks this id, rather than failing later at bind
        // time.
        Intrinsics.checkNotNullExpressionValue(macText, "findViewById(...)");
        this.macText = (TextView) macText;
        View ownerText = view.findViewById(R.id.txtDeviceOwner);
        Intrinsics.checkNotNullExpressionValue(ownerText, "findViewById(...)");
        this.ownerText = (TextView) ownerText;
        View statusText = view.findViewById(R.id.txtDeviceStatus);
        Intrinsics.checkNotNullExpressionValue(statusText, "findViewById(...)");
        this.statusText = (TextView) statusText;
    }
}
