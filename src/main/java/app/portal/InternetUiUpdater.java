/*
 * Carries a parsed hotspot name and device list to the internet screen. run hides the progress
 * bar, shows the name in the status text and swaps the adapter's backing list for the new devices.
 * When no devices came, it also reveals the empty-state text.
 */
package app.portal;

import android.view.View;

import com.brinolor.portal.InternetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the internet screen with the parsed hotspot name and devices. It touches views, so it must
 * run on the UI thread.
 */
public final class InternetUiUpdater implements Runnable {
    public final InternetActivity activity;
    public final String wifiName;
    public final List devices;

    public InternetUiUpdater(InternetActivity internetActivity, String wifiName, ArrayList devices) {
        this.activity = internetActivity;
        this.wifiName = wifiName;
        this.devices = devices;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.hotspotStatusText.setText(this.wifiName);
        // The list is cleared and refilled in place, so a reload replaces the earlier devices.
        ArrayList items = activity.items;
        items.clear();
        // The device references are copied into items, so later changes to the devices list itself
        // do not reach the adapter.
        items.addAll(this.devices);
        // notifyDataSetChanged redraws every row, since no finer change is tracked here.
        activity.adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            activity.emptyStateText.setVisibility(View.VISIBLE);
        }
    }
}
