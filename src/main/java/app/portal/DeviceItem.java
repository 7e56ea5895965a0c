/*
 * Holds one device row as three non-null strings (MAC, owner and status) with value semantics: two
 * items are equal exactly when all three strings match, and hashCode and toString use the same
 * three fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceItem {
    public final String mac;
    public final String owner;
    public final String status;

    public DeviceItem(String mac, String owner, String status) {
        Intrinsics.checkNotNullParameter(mac, "mac");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(status, "status");
        this.mac = mac;
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceItem)) {
            return false;
        }
        DeviceItem deviceItem = (DeviceItem) other;
        return Intrinsics.areEqual(this.mac, deviceItem.mac) && Intrinsics.areEqual(this.owner, deviceItem.owner) && Intrinsics.areEqual(this.status, deviceItem.status);
    }

    @Override
    public final int hashCode() {
        // Works out as (mac*31 + owner)*31 + status, so equal items always hash alike; int
        // overflow simply wraps around.
        return this.status.hashCode() + ((this.mac.hashCode() * 31 + this.owner.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceItem(mac=");
        sb.append(this.mac);
        sb.append(", owner=");
        sb.append(this.owner);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(")");
        return sb.toString();
    }
}
