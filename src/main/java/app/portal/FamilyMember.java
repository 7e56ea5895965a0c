/*
 * Holds one family member as three non-null strings (name, relation and age) with value semantics:
 * two members are equal exactly when all three match, and hashCode and toString use the same
 * fields.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class FamilyMember {
    public final String age;
    public final String name;
    public final String relation;

    /**
     * Arguments come in name, relation, age order, which differs from the field order above, so
     * callers must follow this signature.
     */
    public FamilyMember(String name, String relation, String age) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(relation, "relation");
        Intrinsics.checkNotNullParameter(age, "age");
        this.name = name;
        this.relation = relation;
        this.age = age;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FamilyMember)) {
            return false;
        }
        FamilyMember familyMember = (FamilyMember) other;
        return Intrinsics.areEqual(this.name, familyMember.name) && Intrinsics.areEqual(this.relation, familyMember.relation) && Intrinsics.areEqual(this.age, familyMember.age);
    }

    @Override
    public final int hashCode() {
        // Works out as (name*31 + relation)*31 + age, so equal members always hash alike; overflow
        // wraps.
        return this.age.hashCode() + ((this.name.hashCode() * 31 + this.relation.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FamilyMember(name=");
        sb.append(this.name);
        sb.append(", relation=");
        sb.append(this.relation);
        sb.append(", age=");
        sb.append(this.age);
        sb.append(")");
        return sb.toString();
    }
}
