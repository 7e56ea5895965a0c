/*
 * Immutable value holding a camera's display name, location text and embed URL. equals compares
 * all three fields with null-aware checks, toString prints them in declaration order, and hashCode
 * combines them through HashMixer.
 */
package app.portal;

import java.util.Objects;

public final class CameraItem {
    public final String name;
    public final String location;
    public final String embedUrl;

    public CameraItem(String name, String location, String embedUrl) {
        this.name = name;
        this.location = location;
        this.embedUrl = embedUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Null or any non-CameraItem is unequal; otherwise every field must match, with two nulls
        // counting as equal.
        if (!(other instanceof CameraItem) || !Objects.equals(this.name, ((CameraItem) other).name) || !Objects.equals(this.location, ((CameraItem) other).location) || !Objects.equals(this.embedUrl, ((CameraItem) other).embedUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return embedUrl.hashCode() + HashMixer.mix(location, this.name.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder newBytes = new StringBuilder("CameraItem(name=");
        newBytes.append(this.name);
        newBytes.append(", location=");
        newBytes.append(this.location);
        newBytes.append(", embedUrl=");
        newBytes.append(this.embedUrl);
        newBytes.append(")");
        return newBytes.toString();
    }
}
