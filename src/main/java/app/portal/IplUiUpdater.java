/*
 * Fills IplActivity's screen with results computed elsewhere. It hides the progress bar, writes
 * the resident's name and block, the paid months, unpaid months and total paid, and rebuilds the
 * month grid with one card per item. The three summary values arrive in Ref.ObjectRef holders and
 * are read only when run executes. It creates and adds views, so it must run on the main thread.
 */
package app.portal;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.brinolor.portal.IplActivity;
import com.brinolor.portal.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Each instance carries one finished result for a single run. The constructor only stores its
 * arguments.
 */
public final class IplUiUpdater implements Runnable {
    public final IplActivity activity;
    public final String wargaName;
    public final String wargaBlock;
    /**
     * Each holder's element is cast to CharSequence when shown, so it must hold text.
     */
    public final Ref.ObjectRef paidMonths;
    public final Ref.ObjectRef unpaidMonths;
    public final Ref.ObjectRef totalPaid;
    /**
     * Each entry is cast to IplMonthItem inside run, so any other type makes run fail.
     */
    public final List monthItems;

    public IplUiUpdater(IplActivity activity, String wargaName, String wargaBlock, Ref.ObjectRef paidMonths, Ref.ObjectRef unpaidMonths, Ref.ObjectRef totalPaid, ArrayList monthItems) {
        this.activity = activity;
        this.wargaName = wargaName;
        this.wargaBlock = wargaBlock;
        this.paidMonths = paidMonths;
        this.unpaidMonths = unpaidMonths;
        this.totalPaid = totalPaid;
        this.monthItems = monthItems;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(wargaName, "$wargaName");
        Intrinsics.checkNotNullParameter(wargaBlock, "$wargaBlock");
        Intrinsics.checkNotNullParameter(paidMonths, "$paidMonths");
        Intrinsics.checkNotNullParameter(unpaidMonths, "$unpaidMonths");
        Intrinsics.checkNotNullParameter(totalPaid, "$totalPaid");
        Intrinsics.checkNotNullParameter(monthItems, "$monthItems");
        // The progress bar is hidden first, so it disappears even if a later view field is unset
        // and run throws.
        View progressBar = activity.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        TextView txtIplWargaName = activity.txtIplWargaName;
        if (txtIplWargaName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtIplWargaName");
            throw null;
        }
        // An empty name falls back to "Warga RT 03" and an empty block to "Portal Warga", so
        // neither header line is left blank.
        txtIplWargaName.setText(wargaName.length() > 0 ? wargaName : "Warga RT 03");
        TextView txtIplWargaBlock = activity.txtIplWargaBlock;
        if (txtIplWargaBlock == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtIplWargaBlock");
            throw null;
        }
        txtIplWargaBlock.setText(wargaBlock.length() > 0 ? wargaBlock : "Portal Warga");
        TextView txtIplPaidMonths = activity.txtIplPaidMonths;
        if (txtIplPaidMonths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtIplPaidMonths");
            throw null;
        }
        txtIplPaidMonths.setText((CharSequence) paidMonths.element);
        TextView txtIplUnpaidMonths = activity.txtIplUnpaidMonths;
        if (txtIplUnpaidMonths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtIplUnpaidMonths");
            throw null;
        }
        txtIplUnpaidMonths.setText((CharSequence) unpaidMonths.element);
        TextView txtIplTotalPaid = activity.txtIplTotalPaid;
        if (txtIplTotalPaid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtIplTotalPaid");
            throw null;
        }
        txtIplTotalPaid.setText((CharSequence) totalPaid.element);
        ViewGroup gridMonths = activity.gridMonths;
        if (gridMonths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridMonths");
            throw null;
        }
        // Clearing first means a second run replaces the cards instead of appending another set.
        gridMonths.removeAllViews();
        Iterator it = monthItems.iterator();
        while (it.hasNext()) {
            IplMonthItem item = (IplMonthItem) it.next();
            // Every card is built fresh: a MaterialCardView holding a vertical, centred
            // LinearLayout with the month name, an icon, the status and an optional amount.
            MaterialCardView cardView = new MaterialCardView(activity, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Width 0 plus weight 1.0 with an undefined start makes the columns share the width
            // equally.
            layoutParams.width = 0;
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            // setMargins takes raw pixels, so this 8 px gap does not scale with density, unlike
            // the radius and padding.
            layoutParams.setMargins(8, 8, 8, 8);
            cardView.setLayoutParams(layoutParams);
            cardView.setCardElevation(0.0f);
            // Sizes given in dp are turned into pixels by multiplying by the screen density. At
            // density 2.0 the 12 dp radius is 24 px, and at 2.625 the 1 dp stroke truncates to 2
            // px.
            cardView.setRadius(12 * cardView.getResources().getDisplayMetrics().density);
            cardView.setStrokeWidth((int) (1 * cardView.getResources().getDisplayMetrics().density));
            String status = item.status;
            // Three styles are chosen by exact match: "Lunas", "Mendatang", and every other
            // status, which gets the error colours.
            if (Intrinsics.areEqual(status, "Lunas")) {
                cardView.setCardBackgroundColor(activity.getColor(R.color.brand_primary_light));
                cardView.setStrokeColor(activity.getColor(R.color.brand_accent));
            } else if (Intrinsics.areEqual(status, "Mendatang")) {
                cardView.setCardBackgroundColor(activity.getColor(R.color.slate_50));
                cardView.setStrokeColor(activity.getColor(R.color.slate_200));
            } else {
                // The background is derived from the error colour by a bit mask and an OR with a
                // fixed value, while the stroke uses the error colour unchanged.
                cardView.setCardBackgroundColor((activity.getColor(R.color.error) & 0x15ffffff) | 16445680);
                cardView.setStrokeColor(activity.getColor(R.color.error));
            }
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // The 12 dp padding is applied on all four sides, which is 36 px at density 3.0.
            int padding = (int) (12 * linearLayout.getResources().getDisplayMetrics().density);
            linearLayout.setPadding(padding, padding, padding, padding);
            TextView monthText = new TextView(activity);
            monthText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            monthText.setText(item.monthName);
            monthText.setTextSize(12.0f);
            // The month name is bold 12 sp slate text, while the status line below gets a colour
            // matched to its status.
            monthText.setTextColor(activity.getColor(R.color.slate_600));
            monthText.setTypeface(null, Typeface.BOLD);
            monthText.setGravity(Gravity.CENTER);
            linearLayout.addView(monthText);
            TextView iconText = new TextView(activity);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.topMargin = (int) (4 * iconText.getResources().getDisplayMetrics().density);
            iconText.setLayoutParams(iconParams);
            // The icon follows the same three-way split as the card colours, so icon and colours
            // always agree for a given status.
            iconText.setText(Intrinsics.areEqual(status, "Lunas") ? "✅" : Intrinsics.areEqual(status, "Mendatang") ? "⏳" : "❌");
            iconText.setTextSize(18.0f);
            iconText.setGravity(Gravity.CENTER);
            linearLayout.addView(iconText);
            TextView statusText = new TextView(activity);
            LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            statusParams.topMargin = (int) (2 * statusText.getResources().getDisplayMetrics().density);
            statusText.setLayoutParams(statusParams);
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps the upper-casing independent of the device language, so "Lunas"
            // always shows as "LUNAS".
            statusText.setText(status.toUpperCase(locale));
            statusText.setTextSize(10.0f);
            statusText.setTypeface(null, Typeface.BOLD);
            if (Intrinsics.areEqual(status, "Lunas")) {
                statusText.setTextColor(activity.getColor(R.color.brand_primary));
            } else if (Intrinsics.areEqual(status, "Mendatang")) {
                statusText.setTextColor(activity.getColor(R.color.slate_400));
            } else {
                statusText.setTextColor(activity.getColor(R.color.error));
            }
            statusText.setGravity(Gravity.CENTER);
            linearLayout.addView(statusText);
            String amount = item.amount;
            // The amount line appears only on "Lunas" cards that have a non-empty amount; all
            // other cards have three lines.
            if (Intrinsics.areEqual(status, "Lunas") && amount.length() > 0) {
                TextView amountText = new TextView(activity);
                LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                amountParams.topMargin = (int) (2 * amountText.getResources().getDisplayMetrics().density);
                amountText.setLayoutParams(amountParams);
                amountText.setText(amount);
                amountText.setTextSize(9.0f);
                amountText.setTextColor(activity.getColor(R.color.slate_400));
                amountText.setGravity(Gravity.CENTER);
                linearLayout.addView(amountText);
            }
            cardView.addView(linearLayout);
            // The grid is read from the activity again for each card, and an unset field throws
            // here as well.
            ViewGroup grid = activity.gridMonths;
            if (grid != null) {
                grid.addView(cardView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("gridMonths");
                throw null;
            }
        }
    }
}
