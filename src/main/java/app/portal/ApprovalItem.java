/*
 * Immutable record of one approval request: requester, title, date and details text plus the
 * approve and reject URLs, with equality, hashing and a string form over all six fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class ApprovalItem {
    public final String approveUrl;
    public final String date;
    public final String details;
    public final String rejectUrl;
    public final String requester;
    public final String title;

    /**
     * The four display strings throw if null, while the two URLs are stored without a check.
     */
    public ApprovalItem(String requester, String title, String date, String details, String approveUrl, String rejectUrl) {
        Intrinsics.checkNotNullParameter(requester, "requester");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(details, "details");
        this.requester = requester;
        this.title = title;
        this.date = date;
        this.details = details;
        this.approveUrl = approveUrl;
        this.rejectUrl = rejectUrl;
    }

    /**
     * Compares the six fields in the constructor's order and stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApprovalItem)) {
            return false;
        }
        ApprovalItem approvalItem = (ApprovalItem) obj;
        if (!Intrinsics.areEqual(this.requester, approvalItem.requester)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, approvalItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, approvalItem.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.details, approvalItem.details)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.approveUrl, approvalItem.approveUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rejectUrl, approvalItem.rejectUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built as a chain: the requester's hash times 31 goes through HashMixer.mix with title,
        // then date, details and approveUrl in turn, and the rejectUrl hash is added last, so
        // every field equals checks also feeds the hash.
        return this.rejectUrl.hashCode() + HashMixer.mix(this.approveUrl, HashMixer.mix(this.details, HashMixer.mix(this.date, HashMixer.mix(this.title, this.requester.hashCode() * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Fields appear in the same order the constructor takes them.
        return "ApprovalItem(requester=" + this.requester + ", title=" + this.title + ", date=" + this.date
                + ", details=" + this.details + ", approveUrl=" + this.approveUrl + ", rejectUrl=" + this.rejectUrl + ")";
    }
}
