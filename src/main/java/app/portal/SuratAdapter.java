/*
 * RecyclerView adapter that binds SuratItem records to item_surat rows. Each bind fills the text
 * fields, styles the status badge by the lower-cased status, and decides whether the download
 * button shows. Only a "selesai" item with a non-empty downloadUrl gets a visible button, and its
 * click goes to a ClickDelegate built with this adapter, the item and code 1. The list is read on
 * every bind and count, so changes to it appear only after the matching notify call.
 */
package app.portal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolor.portal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function1;

public final class SuratAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is stored as given, so later changes the caller makes to it are read by
     * this adapter.
     */
    public final List items;
    public final Function1 listener;

    public SuratAdapter(ArrayList items, Function1 itemListener) {
        this.items = items;
        this.listener = itemListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_surat, parent, false);
        return new SuratViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuratViewHolder holder = (SuratViewHolder) viewHolder;
        SuratItem suratItem = (SuratItem) this.items.get(position);
        holder.typeText.setText(suratItem.type);
        holder.subjectText.setText("Pemohon: " + suratItem.subjectName);
        // Locale.ROOT keeps case mapping independent of the device locale, both here and for the
        // lower-case match below.
        String upperCase = suratItem.status.toUpperCase(Locale.ROOT);
        holder.txtStatus.setText(upperCase);
        holder.dateText.setText("Diajukan: " + suratItem.date);
        holder.purposeText.setText("Keperluan: \"" + suratItem.purpose + "\"");
        Context context = holder.itemView.getContext();
        String lowerCase = suratItem.status.toLowerCase(Locale.ROOT);
        // The hash switch only narrows the choice; each case checks equals again, and text that
        // shares a hash but differs gets the same warning styling as default.
        switch (lowerCase.hashCode()) {
            // Every branch sets the download button's visibility because recycled holders may
            // still show it from an earlier item.
            case 201147225:
                if(!lowerCase.equals("diproses")) {
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                    holder.txtStatus.setTextColor(context.getColor(R.color.warning));
                    holder.btnDownload.setVisibility(View.GONE);
                    break;
                } else {
                    // "diproses" is styled with the info text color.
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                    holder.txtStatus.setTextColor(context.getColor(R.color.info));
                    holder.btnDownload.setVisibility(View.GONE);
                    break;
                }
            case 1672657878:
                if(!lowerCase.equals("ditolak")) {
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                    holder.txtStatus.setTextColor(context.getColor(R.color.warning));
                    holder.btnDownload.setVisibility(View.GONE);
                    break;
                } else {
                    // "ditolak" gets the divider background with error-colored text.
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.divider));
                    holder.txtStatus.setTextColor(context.getColor(R.color.error));
                    holder.btnDownload.setVisibility(View.GONE);
                    break;
                }
            case 1978115248:
                if(!lowerCase.equals("selesai")) {
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                    holder.txtStatus.setTextColor(context.getColor(R.color.warning));
                    holder.btnDownload.setVisibility(View.GONE);
                    break;
                } else {
                    holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                    holder.txtStatus.setTextColor(context.getColor(R.color.brand_primary));
                    // downloadUrl must be non-null here; an empty URL hides the button.
                    if (suratItem.downloadUrl.length() > 0) {
                        holder.btnDownload.setVisibility(View.VISIBLE);
                        holder.btnDownload.setOnClickListener(new ClickDelegate(this, suratItem, 1));
                    } else {
                        holder.btnDownload.setVisibility(View.GONE);
                    }
                    break;
                }
            // Any other status gets warning styling. A status such as "SELESAI" still matches
            // above because the switch uses the lower-cased text.
            default:
                holder.txtStatus.setBackgroundTintList(context.getColorStateList(R.color.brand_primary_light));
                holder.txtStatus.setTextColor(context.getColor(R.color.warning));
                holder.btnDownload.setVisibility(View.GONE);
                break;
        }
        View notesLayout = holder.notesLayout;
        String notes = suratItem.notes;
        // Null or empty notes hide the whole notes row. Visibility is set in both directions so
        // that recycled rows don't keep an earlier item's notes.
        if (notes == null || notes.length() == 0) {
            notesLayout.setVisibility(View.GONE);
            return;
        }
        notesLayout.setVisibility(View.VISIBLE);
        holder.notesText.setText(notes);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
