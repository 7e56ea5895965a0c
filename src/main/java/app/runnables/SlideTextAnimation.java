/*
 * Reaches into the pager's first child, a RecyclerView, to find the onboarding slide bound at one
 * adapter position, then animates its two text views. It does nothing if no holder is bound there.
 */
package app.runnables;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolor.portal.OnboardingActivity;

import app.portal.SlideViewHolder;

/**
 * Posted shortly after a slide is selected: the title and description of the slide at index
 * fade in and rise into place, the description a little after the title.
 */
public final class SlideTextAnimation implements Runnable {
    public final int index;
    public final OnboardingActivity activity;

    public SlideTextAnimation(int index, OnboardingActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Relies on the pager's first child being a RecyclerView; the cast fails otherwise.
        RecyclerView pages = (RecyclerView) activity.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
        // The slide is not laid out (any more).
        if (!(holder instanceof SlideViewHolder)) {
            return;
        }
        SlideViewHolder slide = (SlideViewHolder) holder;
        // 24 dp converted to pixels, so at a density of 3 the text starts 72 px below its place.
        float rise = 24 * activity.getResources().getDisplayMetrics().density;
        View[] views = {slide.titleView, slide.descriptionView};
        for (int i = 0; i < views.length; i++) {
            views[i].setAlpha(0.0f);
            views[i].setTranslationY(rise);
            // The title starts at once and the description after 100 ms; both run for 400 ms, so
            // the pair finishes 500 ms after run.
            views[i].animate().alpha(1.0f).translationY(0.0f).setStartDelay(i * 100L).setDuration(400L).start();
        }
    }
}
