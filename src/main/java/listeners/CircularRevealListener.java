package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brinolor.portal.OnboardingActivity;

/** Finishes onboarding once the circular reveal over the last slide has ended. */
public final class CircularRevealListener extends AnimatorListenerAdapter {
    public final int kind;
    public final OnboardingActivity activity;

    public CircularRevealListener(int kind, OnboardingActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.activity.completeOnboarding();
    }
}
