/*
 * Holds the activity it was built with and, on a click, calls that activity's onBackPressed, so
 * the toolbar arrow and the system back key follow one path.
 */
package app.portal;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow on a service screen: goes back as the system back does. */
public final class NavigateBackListener implements View.OnClickListener {
    public final Activity activity;

    public NavigateBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
