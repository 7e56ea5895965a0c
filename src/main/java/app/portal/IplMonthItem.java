/*
 * Immutable row for one month: its name, status, amount and paid-at text, with equality, hashing
 * and a string form over all four fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class IplMonthItem {
    public final String monthName;
    public final String status;
    public final String amount;
    public final String paidAt;

    /**
     * monthName, amount and paidAt throw if null, while status is stored unchecked.
     */
    public IplMonthItem(String monthName, String status, String amount, String paidAt) {
        Intrinsics.checkNotNullParameter(monthName, "monthName");
        Intrinsics.checkNotNullParameter(amount, "amount");
        Intrinsics.checkNotNullParameter(paidAt, "paidAt");
        this.monthName = monthName;
        this.status = status;
        this.amount = amount;
        this.paidAt = paidAt;
    }

    /**
     * Fields are compared in constructor order, and Intrinsics.areEqual treats two null statuses
     * as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IplMonthItem)) {
            return false;
        }
        IplMonthItem iplMonthItem = (IplMonthItem) obj;
        if (!Intrinsics.areEqual(this.monthName, iplMonthItem.monthName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, iplMonthItem.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.amount, iplMonthItem.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.paidAt, iplMonthItem.paidAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The monthName hash times 31 is mixed with status, then amount, and paidAt's hash is
        // added last, matching the fields equals compares.
        return this.paidAt.hashCode() + HashMixer.mix(this.amount, HashMixer.mix(this.status, this.monthName.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "IplMonthItem(monthName=" + this.monthName + ", status=" + this.status + ", amount=" + this.amount
                + ", paidAt=" + this.paidAt + ")";
    }
}
