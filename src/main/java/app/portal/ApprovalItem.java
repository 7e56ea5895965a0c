package app.portal;

import runtime.Checks;

/**
 * One approval request. The item, including approveUrl and rejectUrl, is handed whole to the
 * approve and reject callbacks.
 */
public final class ApprovalItem {
    public final String approveUrl;
    public final String date;
    public final String details;
    public final String rejectUrl;
    public final String requester;
    public final String title;

    public ApprovalItem(String requester, String title, String date, String details, String approveUrl, String rejectUrl) {
        // Only the four display fields are checked; the two URLs are not.
        Checks.checkParameter(requester, "requester");
        Checks.checkParameter(title, "title");
        Checks.checkParameter(date, "date");
        Checks.checkParameter(details, "details");
        this.requester = requester;
        this.title = title;
        this.date = date;
        this.details = details;
        this.approveUrl = approveUrl;
        this.rejectUrl = rejectUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApprovalItem)) {
            return false;
        }
        ApprovalItem approvalItem = (ApprovalItem) obj;
        if (!Checks.areEqual(this.requester, approvalItem.requester)) {
            return false;
        }
        if (!Checks.areEqual(this.title, approvalItem.title)) {
            return false;
        }
        if (!Checks.areEqual(this.date, approvalItem.date)) {
            return false;
        }
        if (!Checks.areEqual(this.details, approvalItem.details)) {
            return false;
        }
        if (!Checks.areEqual(this.approveUrl, approvalItem.approveUrl)) {
            return false;
        }
        if (!Checks.areEqual(this.rejectUrl, approvalItem.rejectUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash follows the field order of equals. requester and rejectUrl are dereferenced
        // directly, so rejectUrl must not be null when hashing.
        return this.rejectUrl.hashCode() + androidx.activity.HashMixer.mix(this.approveUrl, androidx.activity.HashMixer.mix(this.details, androidx.activity.HashMixer.mix(this.date, androidx.activity.HashMixer.mix(this.title, this.requester.hashCode() * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "ApprovalItem(requester=" + this.requester + ", title=" + this.title + ", date=" + this.date
                + ", details=" + this.details + ", approveUrl=" + this.approveUrl + ", rejectUrl=" + this.rejectUrl + ")";
    }
}
