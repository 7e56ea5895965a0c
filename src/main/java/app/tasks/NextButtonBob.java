/*
 * Checks that the pager still shows the given position, then starts an endlessly repeating
 * up-and-down ObjectAnimator on the next button and registers it with the page-change listener,
 * which is in charge of stopping it.
 */
package app.tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.brinolor.portal.OnboardingActivity;

import app.onboarding.OnboardingPageChangeListener;

/**
 * Posted shortly after the last slide is selected: while that slide is still shown, the next
 * button keeps bobbing. The animator is handed to the listener, which cancels it on the next
 * selection.
 */
public final class NextButtonBob implements Runnable {
    public final int position;
    public final OnboardingActivity activity;
    public final OnboardingPageChangeListener listener;

    public NextButtonBob(int position, OnboardingActivity activity, OnboardingPageChangeListener listener) {
        this.position = position;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Another slide was selected in the meantime.
        if (activity.viewPager.getCurrentItem() != position) {
            return;
        }
        // -6 dp converted to pixels, negative so the button rises; at a density of 2 it goes up 12
        // px and back in each 1000 ms cycle.
        float lift = -6 * activity.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.btnNext, "translationY", 0.0f, lift, 0.0f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // A cancelled bob puts the button back in its place.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                activity.btnNext.setTranslationY(0.0f);
            }
        });
        // Handed over before start, so the listener can cancel it from the first frame; an
        // infinite animator with no stored reference could never be stopped.
        listener.setButtonAnimator(animator);
        animator.start();
    }
}
