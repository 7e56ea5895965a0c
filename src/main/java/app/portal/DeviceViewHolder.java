package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the three text views of one device row, looked up once when the holder is created.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView macText;
    public final TextView ownerText;
    public final TextView statusText;

    public DeviceViewHolder(View view) {
        super(view);
        // Each check throws if the layout lacks the id, so a wrong layout fails at creation rather
        // than when a row is bound.
        View findViewById = view.findViewById(R.id.txtDeviceMac);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.macText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtDeviceOwner);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.ownerText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.txtDeviceStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.statusText = (TextView) findViewById3;
    }
}
