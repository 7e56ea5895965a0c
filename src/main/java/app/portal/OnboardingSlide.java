/*
 * Immutable description of one onboarding page: an image resource id, a title and a description,
 * with equality, hashing and a string form over all three.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSlide {
    public final String description;
    public final int imageResId;
    public final String title;

    public OnboardingSlide(int imageResId, String title, String description) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    /**
     * imageResId is compared as an int first, then title and description with Intrinsics.areEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnboardingSlide)) {
            return false;
        }
        OnboardingSlide onboardingSlide = (OnboardingSlide) obj;
        if (this.imageResId != onboardingSlide.imageResId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, onboardingSlide.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, onboardingSlide.description)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id's hash times 31 is mixed with title through HashMixer.mix, and the description's
        // hash is added last, so the same three fields decide equals and hashCode.
        return this.description.hashCode() + HashMixer.mix(this.title, Integer.hashCode(this.imageResId) * 31, 31);
    }

    @Override
    public final String toString() {
        return "OnboardingSlide(imageResId=" + this.imageResId + ", title=" + this.title + ", description="
                + this.description + ")";
    }
}
