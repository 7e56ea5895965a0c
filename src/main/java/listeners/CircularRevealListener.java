package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brinolor.portal.OnboardingActivity;

/** Finishes onboarding once the circular reveal over the last slide has ended. */
public final class CircularRevealListener extends AnimatorListenerAdapter {
    public final OnboardingActivity activity;

    public CircularRevealListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.activity.completeOnboarding();
    }
}
