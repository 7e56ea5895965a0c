/*
 * Keeps the illustration image and the title and description texts of one onboarding page, found
 * once by id when the holder is built.
 */
package app.portal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.brinolor.portal.R;

import kotlin.jvm.internal.Intrinsics;

public final class SlideViewHolder extends RecyclerView.ViewHolder {
    public final ImageView illustration;
    public final TextView titleView;
    public final TextView descriptionView;

    /**
     * A missing id throws at the findViewById null check, and the casts fail unless the
     * illustration is an ImageView and the two texts are TextViews.
     */
    public SlideViewHolder(View view) {
        super(view);
        View image = view.findViewById(R.id.imgSlideIllustration);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.illustration = (ImageView) image;
        View title = view.findViewById(R.id.txtSlideTitle);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View description = view.findViewById(R.id.txtSlideDescription);
        Intrinsics.checkNotNullExpressionValue(description, "findViewById(...)");
        this.descriptionView = (TextView) description;
    }
}
