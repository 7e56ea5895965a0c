/*
 * Shows only the extra input fields that belong to the letter type chosen in a spinner, using
 * three pairs of views for SKCK, SKTM and bank letters. The selected label is looked up by
 * position in options, so that list must be in the same order as the spinner's entries.
 */
package app.portal;

import android.view.View;
import android.widget.AdapterView;

import kotlin.text.StringsKt;

import java.util.List;

public final class SuratTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final List<String> options;
    public final View bankNameView;
    public final View bankView;
    public final View sktmDetailView;
    public final View sktmView;
    public final View skckDetailView;
    public final View skckView;

    public SuratTypeSelectedListener(List<String> options, View bankView, View bankNameView, View sktmView, View sktmDetailView, View skckView, View skckDetailView) {
        this.options = options;
        this.bankView = bankView;
        this.bankNameView = bankNameView;
        this.sktmView = sktmView;
        this.sktmDetailView = sktmDetailView;
        this.skckView = skckView;
        this.skckDetailView = skckDetailView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into options, or get throws.
        String selected = this.options.get(position);
        // Everything is hidden first, so switching type never leaves the previous pair visible.
        this.bankView.setVisibility(View.GONE);
        this.bankNameView.setVisibility(View.GONE);
        this.sktmView.setVisibility(View.GONE);
        this.sktmDetailView.setVisibility(View.GONE);
        this.skckView.setVisibility(View.GONE);
        this.skckDetailView.setVisibility(View.GONE);
        // Matching is by case-sensitive substring in SKCK, SKTM, Bank order, and the first match
        // wins: a label holding both SKCK and Bank shows only the SKCK pair, and a label with none
        // leaves all six hidden.
        if (StringsKt.contains(selected, "SKCK", false)) {
            this.skckView.setVisibility(View.VISIBLE);
            this.skckDetailView.setVisibility(View.VISIBLE);
        } else if (StringsKt.contains(selected, "SKTM", false)) {
            this.sktmView.setVisibility(View.VISIBLE);
            this.sktmDetailView.setVisibility(View.VISIBLE);
        } else if (StringsKt.contains(selected, "Bank", false)) {
            this.bankView.setVisibility(View.VISIBLE);
            this.bankNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No visibility changes here, so the pair shown last stays visible.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
