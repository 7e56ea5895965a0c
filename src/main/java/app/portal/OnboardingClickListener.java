/*
 * Handles the onboarding buttons. Kind 0 moves the ViewPager2 to the next slide, and on the last
 * slide runs a circular reveal of revealView from the centre of btnNext, with a
 * CircularRevealListener attached. Any other kind calls completeOnboarding directly. viewPager and
 * btnNext must be initialised on the activity, or the click throws.
 */
package app.portal;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.brinolor.portal.OnboardingActivity;
import com.brinolor.portal.R;

import listeners.CircularRevealListener;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingClickListener implements View.OnClickListener {
    // 0 advances the slides, anything else finishes onboarding.
    public final int kind;
    public final OnboardingActivity activity;

    public OnboardingClickListener(OnboardingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ViewPager2 viewPager = this.activity.viewPager;
                if (viewPager != null) {
                    // Advances while the current index is below the last one: with 3 slides,
                    // indices 0 and 1 move forward and index 2 starts the reveal.
                    if (viewPager.getCurrentItem() < this.activity.slides.size() - 1) {
                        ViewPager2 currentPager = this.activity.viewPager;
                        if (currentPager != null) {
                            // Re-reads getCurrentItem and adds 1, which the check above keeps
                            // within the slide range.
                            currentPager.setCurrentItem(currentPager.getCurrentItem() + 1);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                            throw null;
                        }
                    } else {
                        // Last slide: reveal the overlay from the centre of the next button.
                        View revealView = this.activity.findViewById(R.id.revealView);
                        int[] location = new int[2];
                        View nextButton = this.activity.btnNext;
                        if (nextButton != null) {
                            nextButton.getLocationInWindow(location);
                            // The centre is half the button's size plus its window position, e.g.
                            // a 200x100 button at window (600, 1700) gives (700, 1750).
                            int centerX = (nextButton.getWidth() / 2) + location[0];
                            int centerY = (nextButton.getHeight() / 2) + location[1];
                            // The radius is the reveal view's diagonal, e.g. 1080x1920 gives about
                            // 2203, so the circle can cover the whole view from any starting point
                            // inside it.
                            float radius = (float) Math.hypot(revealView.getWidth(), revealView.getHeight());
                            revealView.setVisibility(View.VISIBLE);
                            Animator reveal = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, 0.0f, radius);
                            reveal.setDuration(800L);
                            reveal.addListener(new CircularRevealListener(this.activity));
                            reveal.start();
                            // Each path of kind 0 breaks or throws, so it never falls through into
                            // the default branch.
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.completeOnboarding();
                break;
        }
    }
}
