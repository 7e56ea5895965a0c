/*
 * Animates the onboarding pager in one of two modes, fixed by the constructor that was used. Mode
 * 0 (built from a LinearLayoutManager) fades, shifts and scales the pages on screen as the pager
 * scrolls. Mode 1 (built from the activity) handles page selection: it updates the indicator dots,
 * sets the Next and Skip buttons, and pulses the Next button on the last slide. In mode 1,
 * `onPageScrolled` does nothing. The pulse is stored in `buttonAnimator` so that the next
 * selection can cancel it.
 */
package app.onboarding

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.runnables.SlideTextAnimation
import app.tasks.NextButtonBob
import com.brinolor.portal.OnboardingActivity
import com.brinolor.portal.R
import java.util.Locale

class OnboardingPageChangeListener :
    ViewPager2.OnPageChangeCallback {
    val mode: Int

    // Mode 0 reads the layout manager and acts only while the page transformer is set.
    var layoutManager: Any? = null
    var pageTransformer: ViewPager2.PageTransformer? = null

    // Mode 1 reads the onboarding activity and keeps the running button animator to cancel it.
    var activity: Any? = null
    var buttonAnimator: Animator? = null

    /**
     * Both public constructors go through here, so `mode` is set before they assign their own
     * field.
     */
    private constructor(mode: Int) {
        this.mode = mode
    }

    constructor(layoutManager: LinearLayoutManager) : this(0) {
        this.layoutManager = layoutManager
    }

    constructor(activity: OnboardingActivity) : this(1) {
        this.activity = activity
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (this.mode) {
            0 -> {
                if (this.pageTransformer == null) {
                    return
                }

                val layoutManager = this.layoutManager as LinearLayoutManager
                // The offset is negated so that the current page's distance goes from 0 toward -1
                // as it scrolls away.
                val offset = (-positionOffset)
                var index = 0
                while (index < layoutManager.getChildCount()) {
                    val page = layoutManager.getChildAt(index)
                        ?: throw IllegalStateException(
                            String.format(
                                Locale.US,
                                "LayoutManager returned a null child at pos %d/%d while transforming pages",
                                index,
                                layoutManager.getChildCount()
                            )
                        )

                    // For example, a page at adapter position 3, with `position` 2 and
                    // `positionOffset` 0.25, gives 3 - 2 - 0.25 = 0.75.
                    val distance = layoutManager.getPosition(page) - position + offset

                    val imgIllustration = page.findViewById<View?>(R.id.imgSlideIllustration)
                    val txtTitle = page.findViewById<View?>(R.id.txtSlideTitle)
                    val txtDescription = page.findViewById<View?>(R.id.txtSlideDescription)

                    // Pages that lack any of the three views are skipped and keep their current
                    // alpha and transforms.
                    if (imgIllustration != null && txtTitle != null && txtDescription != null) {
                        val pageWidth = page.getWidth()
                        // Pages more than one page away are hidden. The negated test also hides a
                        // NaN distance, because NaN fails every comparison.
                        if (distance < -1.0f || !(distance <= 1.0f)) {
                            page.setAlpha(0.0f)
                        } else {
                            // At distance 0.75, alpha is 0.625, the illustration scales to 0.85,
                            // and the three layers shift by 0.375, 0.5625 and 0.675 of the page
                            // width, so each layer moves at its own rate.
                            page.setAlpha(1.0f - Math.abs(distance) * 0.5f)

                            imgIllustration.setTranslationX(pageWidth.toFloat() * 0.5f * distance)
                            txtTitle.setTranslationX(pageWidth.toFloat() * 0.75f * distance)
                            txtDescription.setTranslationX(pageWidth.toFloat() * 0.9f * distance)

                            imgIllustration.setScaleX((1.0f - Math.abs(distance)) * 0.2f + 0.8f)
                            imgIllustration.setScaleY((1.0f - Math.abs(distance)) * 0.2f + 0.8f)
                        }
                    }

                    index = index + 1
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (this.mode) {
            // Mode 0 stops here, so the cast below only runs in mode 1, where `activity` holds the
            // `OnboardingActivity`.
            0 -> return
        }

        val activity = this.activity as OnboardingActivity
        val count = activity.layoutIndicators.getChildCount()
        var index = 0
        while (index < count) {
            val indicator = activity.layoutIndicators.getChildAt(index) as ImageView
            // The dot at the selected position gets the active drawable and every other dot gets
            // the inactive one.
            indicator.setImageDrawable(
                ContextCompat.getDrawable(
                    if (index == position) {
                        activity.applicationContext
                    } else {
                        activity.applicationContext
                    },
                    if (index == position) {
                        R.drawable.indicator_active
                    } else {
                        R.drawable.indicator_inactive
                    }
                )
            )
            index = index + 1
        }

        // Cancelling first keeps an earlier pulse from running on after the user leaves the last
        // slide or selects it again.
        this.buttonAnimator?.cancel()

        if (position == activity.slides.size - 1) {
            activity.btnNext.setText("MULAI")
            activity.btnSkip.setVisibility(View.GONE)
            // The runnable receives this listener along with the position and the activity.
            activity.viewPager.postDelayed(NextButtonBob(position, activity, this), 100L)

            val scaleX = ObjectAnimator.ofFloat(
                activity.btnNext,
                "scaleX",
                1.0f,
                1.1f,
                1.0f
            )
            val scaleY = ObjectAnimator.ofFloat(
                activity.btnNext,
                "scaleY",
                1.0f,
                1.1f,
                1.0f
            )
            val pulse = AnimatorSet().apply {
                this.playTogether(scaleX, scaleY)
            }
            // The pulse lasts 1200 ms and is kept in `buttonAnimator` for the cancel on the next
            // selection.
            pulse.setDuration(1200L)
            pulse.setInterpolator(CycleInterpolator(1.0f))
            pulse.start()
            this.buttonAnimator = pulse
        } else {
            activity.btnNext.setText("LANJUT")
            activity.btnSkip.setVisibility(View.VISIBLE)
        }

        // This runs for every selected page, on both the last-slide branch and the other one.
        activity.viewPager.postDelayed(SlideTextAnimation(position, activity), 50L)
    }
}
