/*
 * An immutable record of one transaction row, with value equality over all six fields and a
 * readable toString. Description, category and amount must be non-null, while day and month may be
 * null.
 */
package app.portal;


import kotlin.jvm.internal.Intrinsics;

public final class TransactionItem {
    public final String amount;
    public final String category;
    public final String day;
    public final String description;
    public final boolean isIncome;
    public final String month;

    /**
     * A null description, category or amount throws at construction; day and month are stored
     * unchecked.
     */
    public TransactionItem(String day, String month, String description, String category, String amount, boolean isIncome) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(amount, "amount");
        this.day = day;
        this.month = month;
        this.description = description;
        this.category = category;
        this.amount = amount;
        this.isIncome = isIncome;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean sameText;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransactionItem)) {
            return false;
        }
        TransactionItem transactionItem = (TransactionItem) obj;
        // areEqual treats two nulls as equal, so items with a null day or month can still match.
        if (!Intrinsics.areEqual(this.day, transactionItem.day) || !Intrinsics.areEqual(this.month, transactionItem.month) || !Intrinsics.areEqual(this.description, transactionItem.description) || !Intrinsics.areEqual(this.category, transactionItem.category) || !Intrinsics.areEqual(this.amount, transactionItem.amount)) {
            sameText = false;
        } else {
            sameText = true;
        }
        if (!sameText) {
            return false;
        }
        // Items with matching text but a different isIncome flag are unequal, so an income and an
        // expense of the same amount stay distinct.
        if (this.isIncome != transactionItem.isIncome) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from day and folds in month, description, category and amount in that
        // order, then adds 1 for income. These are the same fields equals compares; a null day or
        // month counts as 0.
        int hashCode = HashMixer.mix(this.day, 0, 31);
        int hash = HashMixer.mix(this.amount, HashMixer.mix(this.category, HashMixer.mix(this.description, HashMixer.mix(this.month, hashCode, 31), 31), 31), 31);
        // Two such items, alike except for the flag, get hashes exactly 1 apart.
        return hash + (this.isIncome ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Fields print in constructor order, and a null day or month prints as null, e.g.
        // TransactionItem(day=05, month=null, description=Fee, category=Dues, amount=10000,
        // isIncome=false).
        return "TransactionItem(day=" + this.day + ", month=" + this.month + ", description=" + this.description + ", category=" + this.category + ", amount=" + this.amount + ", isIncome=" + this.isIncome + ")";
    }
}
