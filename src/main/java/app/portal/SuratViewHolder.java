package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.brinolor.portal.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Views of one letter row, looked up once at creation.
 */
public final class SuratViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton btnDownload;
    public final TextView dateText;
    /**
     * Kept as a plain View so the whole notes block can be shown or hidden together with its text.
     */
    public final View notesLayout;
    public final TextView notesText;
    public final TextView purposeText;
    public final TextView txtStatus;
    public final TextView subjectText;
    public final TextView typeText;

    public SuratViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.txtSuratType);
        // Each check throws if the id is missing from the layout, so a mismatched layout fails
        // when the holder is built.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.typeText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtSuratSubject);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subjectText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.txtSuratStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.txtStatus = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.txtSuratDate);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.dateText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.txtSuratPurpose);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.purposeText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.layoutSuratNotes);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.notesLayout = findViewById6;
        View findViewById7 = view.findViewById(R.id.txtSuratNotes);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.notesText = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.btnDownloadPdf);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        // Throws ClassCastException if the element with this id is not a MaterialButton.
        this.btnDownload = (MaterialButton) findViewById8;
    }
}
