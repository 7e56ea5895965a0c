/*
 * Immutable value record for one letter request shown by SuratAdapter, with field-by-field equals,
 * hashCode and toString. Intrinsics.areEqual compares nulls without error, but hashCode
 * dereferences every field except notes. Those seven fields must therefore be non-null for the
 * item to be hashed, for example as a set or map key. category is kept and compared but never
 * bound by the adapter.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class SuratItem {
    public final String category;
    public final String date;
    public final String downloadUrl;
    public final String notes;
    public final String purpose;
    public final String status;
    public final String subjectName;
    public final String type;

    public SuratItem(String type, String category, String subjectName, String date, String purpose, String status, String notes, String downloadUrl) {
        this.type = type;
        this.category = category;
        this.subjectName = subjectName;
        this.date = date;
        this.purpose = purpose;
        this.status = status;
        this.notes = notes;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuratItem)) {
            return false;
        }
        SuratItem suratItem = (SuratItem) obj;
        if (!Intrinsics.areEqual(this.type, suratItem.type) || !Intrinsics.areEqual(this.category, suratItem.category) || !Intrinsics.areEqual(this.subjectName, suratItem.subjectName) || !Intrinsics.areEqual(this.date, suratItem.date) || !Intrinsics.areEqual(this.purpose, suratItem.purpose) || !Intrinsics.areEqual(this.status, suratItem.status) || !Intrinsics.areEqual(this.notes, suratItem.notes) || !Intrinsics.areEqual(this.downloadUrl, suratItem.downloadUrl)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold in constructor order: type, category, subjectName, date, purpose,
        // then status, notes and downloadUrl. The same strings placed in different fields
        // therefore hash differently.
        int hashCode = ((((((((this.type.hashCode() * 31) + this.category.hashCode()) * 31) + this.subjectName.hashCode()) * 31) + this.date.hashCode()) * 31) + this.purpose.hashCode()) * 31;
        int hashCode2 = this.status.hashCode();
        // A null notes value adds 0 instead of throwing.
        return ((((hashCode + hashCode2) * 31) + (notes == null ? 0 : notes.hashCode())) * 31) + this.downloadUrl.hashCode();
    }

    @Override
    public String toString() {
        // Null fields, in practice notes, print as "null".
        return "SuratItem(type=" + this.type + ", category=" + this.category + ", subjectName=" + this.subjectName + ", date=" + this.date + ", purpose=" + this.purpose + ", status=" + this.status + ", notes=" + this.notes + ", downloadUrl=" + this.downloadUrl + ")";
    }
}
