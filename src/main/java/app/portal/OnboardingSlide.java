package app.portal;

import runtime.Checks;

/**
 * One onboarding page: an image resource id plus title and description text.
 */
public final class OnboardingSlide {
    public final String description;
    public final int imageResId;
    public final String title;

    public OnboardingSlide(int imageResId, String title, String description) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnboardingSlide)) {
            return false;
        }
        OnboardingSlide onboardingSlide = (OnboardingSlide) obj;
        // Resource ids compare as plain ints.
        if (this.imageResId != onboardingSlide.imageResId) {
            return false;
        }
        if (!Checks.areEqual(this.title, onboardingSlide.title)) {
            return false;
        }
        if (!Checks.areEqual(this.description, onboardingSlide.description)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash order is imageResId, title, description. description is dereferenced directly
        // and must not be null when hashing.
        return this.description.hashCode() + androidx.activity.HashMixer.mix(this.title, Integer.hashCode(this.imageResId) * 31, 31);
    }

    @Override
    public final String toString() {
        return "OnboardingSlide(imageResId=" + this.imageResId + ", title=" + this.title + ", description="
                + this.description + ")";
    }
}
