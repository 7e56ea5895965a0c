/*
 * Caches every view of one letter row, found by id once when the holder is created so later binds
 * reuse them instead of searching the layout. Each lookup is checked, so a row layout missing any
 * of the eight ids fails at creation with a clear exception rather than at bind time.
 */
package app.portal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.brinolor.portal.R;
import kotlin.jvm.internal.Intrinsics;

public final class SuratViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton btnDownload;
    public final TextView dateText;
    /**
     * Kept as a plain View and not cast to a layout class, so any container type works in the
     * layout.
     */
    public final View notesLayout;
    public final TextView notesText;
    public final TextView purposeText;
    public final TextView txtStatus;
    public final TextView subjectText;
    public final TextView typeText;

    public SuratViewHolder(View view) {
        super(view);
        View typeText = view.findViewById(R.id.txtSuratType);
        Intrinsics.checkNotNullExpressionValue(typeText, "findViewById(...)");
        this.typeText = (TextView) typeText;
        View subjectText = view.findViewById(R.id.txtSuratSubject);
        Intrinsics.checkNotNullExpressionValue(subjectText, "findViewById(...)");
        this.subjectText = (TextView) subjectText;
        View txtStatus = view.findViewById(R.id.txtSuratStatus);
        Intrinsics.checkNotNullExpressionValue(txtStatus, "findViewById(...)");
        this.txtStatus = (TextView) txtStatus;
        View dateText = view.findViewById(R.id.txtSuratDate);
        Intrinsics.checkNotNullExpressionValue(dateText, "findViewById(...)");
        this.dateText = (TextView) dateText;
        View purposeText = view.findViewById(R.id.txtSuratPurpose);
        Intrinsics.checkNotNullExpressionValue(purposeText, "findViewById(...)");
        this.purposeText = (TextView) purposeText;
        View notesLayout = view.findViewById(R.id.layoutSuratNotes);
        Intrinsics.checkNotNullExpressionValue(notesLayout, "findViewById(...)");
        // Stored without a cast, unlike its neighbours.
        this.notesLayout = notesLayout;
        View notesText = view.findViewById(R.id.txtSuratNotes);
        Intrinsics.checkNotNullExpressionValue(notesText, "findViewById(...)");
        this.notesText = (TextView) notesText;
        View btnDownload = view.findViewById(R.id.btnDownloadPdf);
        Intrinsics.checkNotNullExpressionValue(btnDownload, "findViewById(...)");
        // Cast to MaterialButton, so btnDownloadPdf in the layout must be that type or this throws
        // ClassCastException.
        this.btnDownload = (MaterialButton) btnDownload;
    }
}
