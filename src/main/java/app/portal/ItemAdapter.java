/*
 * Single RecyclerView adapter for six list screens, selected by kind: 0 cameras, 1 complaints, 2
 * devices, 3 notifications, 4 onboarding slides, and any other value transactions.
 * onCreateViewHolder inflates the row layout for the kind and onBindViewHolder casts both the
 * holder and items.get(position) to the matching types, so kind, holder class and element type of
 * items must agree. The list is held by reference and only read, never changed here. Complaint and
 * device rows also normalise their status text for display and pick label colors from it.
 */
package app.portal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolor.portal.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.text.StringsKt;

public final class ItemAdapter extends RecyclerView.Adapter {
    // Selects which item type this adapter shows
    public final int kind;
    /**
     * Untyped list; elements are cast in onBindViewHolder, so a wrong element type fails only when
     * that row is bound.
     */
    public final List items;

    public ItemAdapter(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count does not depend on kind.
        switch (kind) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
                CameraItem cameraItem = (CameraItem) items.get(position);
                cameraViewHolder.cameraName.setText(cameraItem.name);

                cameraViewHolder.cameraLocation.setText("📍 " + cameraItem.location);

                // Shows the device clock at bind time in HH:mm form, e.g. 14:05 WIB, not a time
                // carried by the camera item, and it changes only when the row is rebound.
                cameraViewHolder.cameraTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()) + " WIB");

                WebView webView = cameraViewHolder.webView;
                // JavaScript and DOM storage are enabled so embedded pages that need them can run;
                // wide viewport with overview mode scales the page to the frame width.
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                // Each bind makes the spinner visible again and installs a fresh client holding
                // this holder before loading, since a recycled holder may have its spinner hidden
                // from an earlier bind.
                cameraViewHolder.progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient(1, cameraViewHolder));
                webView.loadUrl(cameraItem.embedUrl);
                return;
            case 1:
                // Status is displayed uppercased but matched lowercased, so "Diproses", "DIPROSES"
                // and "diproses" are colored alike.
                ComplaintViewHolder complaintViewHolder = (ComplaintViewHolder) holder;
                ComplaintItem complaintItem = (ComplaintItem) items.get(position);
                complaintViewHolder.categoryText.setText(complaintItem.category);
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps case mapping independent of the device language; e.g.
                // "diproses" displays as "DIPROSES".
                String upperStatus = complaintItem.status.toUpperCase(locale);
                TextView statusText = complaintViewHolder.statusText;
                statusText.setText(upperStatus);
                complaintViewHolder.locationText.setText("📍 " + complaintItem.location);

                complaintViewHolder.dateText.setText("Dilaporkan: " + complaintItem.date);
                complaintViewHolder.descriptionText.setText(complaintItem.description);

                Context context = complaintViewHolder.itemView.getContext();
                // Color resource ids are chosen here and resolved through the row's context in the
                // branches below.
                int warningColor = R.color.warning;
                int lightTint = R.color.brand_primary_light;
                String lowerStatus = complaintItem.status.toLowerCase(locale);
                int hashCode = lowerStatus.hashCode();
                int infoColor = R.color.info;
                // Hash codes of "disetujui", "diproses" and "selesai"
                switch (hashCode) {
                    // Each hash case confirms with equals because another string can share the
                    // hash; any unmatched status, such as "pending", falls to the warning text
                    // color.
                    case -59356378:
                        if (lowerStatus.equals("disetujui")) {
                            // Background tint is the light brand color in every branch; only the
                            // text color varies: brand primary for disetujui and selesai, info for
                            // diproses.
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(R.color.brand_primary));
                            break;
                        } else {
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(warningColor));
                            break;
                        }
                    case 201147225:
                        if (lowerStatus.equals("diproses")) {
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(infoColor));
                            break;
                        } else {
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(warningColor));
                            break;
                        }
                    case 1978115248:
                        if (lowerStatus.equals("selesai")) {
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(R.color.brand_primary));
                            break;
                        } else {
                            statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                            statusText.setTextColor(context.getColor(warningColor));
                            break;
                        }
                    default:
                        statusText.setBackgroundTintList(context.getColorStateList(lightTint));
                        statusText.setTextColor(context.getColor(warningColor));
                        break;
                }
                View responseNotesLayout = complaintViewHolder.responseNotesLayout;
                String responseNotes = complaintItem.responseNotes;
                // Null or empty notes hide the notes block; setting GONE explicitly matters
                // because a recycled row may still show an earlier item's notes.
                if ((responseNotes != null) && responseNotes.length() > 0) {
                    responseNotesLayout.setVisibility(View.VISIBLE);
                    complaintViewHolder.responseNotesText.setText(responseNotes);
                } else {
                    responseNotesLayout.setVisibility(View.GONE);
                }
                return;
            case 2:
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                DeviceItem deviceItem = (DeviceItem) items.get(position);
                deviceViewHolder.macText.setText(deviceItem.mac);

                deviceViewHolder.ownerText.setText("Pemilik: " + deviceItem.owner);

                // Status markers are stripped and the rest trimmed and uppercased for display,
                // e.g. "🟢 Aktif" becomes "AKTIF"; the color is decided from the raw status below.
                String plainDeviceStatus = StringsKt.trim((deviceItem.status.replace("🟢", "")).replace("🔴", "")).toString();
                Locale rootLocale = Locale.ROOT;
                String upperDeviceStatus = plainDeviceStatus.toUpperCase(rootLocale);
                TextView deviceStatusText = deviceViewHolder.statusText;
                deviceStatusText.setText(upperDeviceStatus);
                Context deviceContext = deviceViewHolder.itemView.getContext();
                int activeTint = R.color.brand_primary_light;
                String status = deviceItem.status;
                // A green marker alone marks the device active; otherwise the lowercased text is
                // searched for "aktif", and anything else gets the divider background with slate
                // text.
                if (StringsKt.contains(status, "🟢", false)) {
                    deviceStatusText.setBackgroundTintList(deviceContext.getColorStateList(activeTint));
                    deviceStatusText.setTextColor(deviceContext.getColor(R.color.brand_primary));
                    return;
                } else {
                    String lowerDeviceStatus = status.toLowerCase(rootLocale);
                    boolean isActive = StringsKt.contains(lowerDeviceStatus, "aktif", false);
                    int inactiveTextColor = R.color.slate_400;
                    int inactiveTint = R.color.divider;
                    if (isActive) {
                        deviceStatusText.setBackgroundTintList(deviceContext.getColorStateList(activeTint));
                        deviceStatusText.setTextColor(deviceContext.getColor(R.color.brand_primary));
                        return;
                    } else {
                        deviceStatusText.setBackgroundTintList(deviceContext.getColorStateList(inactiveTint));
                        deviceStatusText.setTextColor(deviceContext.getColor(inactiveTextColor));
                        return;
                    }
                }
            case 3:
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
                AppNotification appNotification = (AppNotification) items.get(position);
                notificationViewHolder.titleView.setText(appNotification.title);
                notificationViewHolder.contentView.setText(appNotification.content);
                return;
            case 4:
                SlideViewHolder slideViewHolder = (SlideViewHolder) holder;
                OnboardingSlide onboardingSlide = (OnboardingSlide) items.get(position);
                slideViewHolder.illustration.setImageResource(onboardingSlide.imageResId);
                slideViewHolder.titleView.setText(onboardingSlide.title);
                slideViewHolder.descriptionView.setText(onboardingSlide.description);
                return;
            default:
                // Reached for every kind other than 0 to 4.
                TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
                TransactionItem transactionItem = (TransactionItem) items.get(position);
                transactionViewHolder.dayView.setText(transactionItem.day);
                transactionViewHolder.monthView.setText(transactionItem.month);
                transactionViewHolder.descriptionView.setText(transactionItem.description);
                transactionViewHolder.categoryView.setText("Kategori: " + transactionItem.category);
                transactionViewHolder.amountView.setText(transactionItem.amount);

                TextView amountView = transactionViewHolder.amountView;
                Context transactionContext = transactionViewHolder.itemView.getContext();
                boolean isIncome = transactionItem.isIncome;
                // Income amounts use the success color and all others dark slate; the amount text
                // itself is shown exactly as stored.
                amountView.setTextColor(transactionContext.getColor(isIncome ? R.color.success : R.color.slate_900));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because each adapter instance shows one row type; the layout comes
        // from kind alone, with unknown kinds getting the transaction layout.
        switch (this.kind) {
            case 0:
                View cameraRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
                return new CameraViewHolder(cameraRow);
            case 1:
                View complaintRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
                return new ComplaintViewHolder(complaintRow);
            case 2:
                View deviceRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
                return new DeviceViewHolder(deviceRow);
            case 3:
                View notificationRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
                return new NotificationViewHolder(notificationRow);
            case 4:
                View slideRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding_slide, parent, false);
                return new SlideViewHolder(slideRow);
            default:
                View transactionRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
                return new TransactionViewHolder(transactionRow);
        }
    }
}
