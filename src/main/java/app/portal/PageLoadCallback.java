/*
 * Handles replies to InternetActivity's requests, with kind choosing the handler. Kind 0 parses
 * the page into a CSRF token, a Wi-Fi name and a device list; any other kind passes the raw
 * response to a UiTaskRunner. Parsing happens on the calling thread, and the activity's views are
 * reached only through runOnUiThread. InternetUiUpdater carries the parsed data, and
 * InternetStatusTask with codes 0 to 3 covers the failure paths.
 */
package app.portal;

import app.dispatch.UiTaskRunner;
import com.brinolor.portal.InternetActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class PageLoadCallback implements Callback {
    public final int kind;
    public final InternetActivity activity;

    public PageLoadCallback(InternetActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            case 0:
                ResponseBody body = response.body();
                // A missing body becomes an empty string, which counts as a failed load, just like
                // a non-2xx status.
                String html = body != null ? body.string() : null;
                if (html == null) {
                    html = "";
                }
                if (response.isSuccessful() && html.length() > 0) {
                    try {
                        Element document = Jsoup.parse(html);
                        // Jsoup returns an empty string for a missing attribute, so when the meta
                        // tag is absent the hidden _token input is tried next.
                        activity.csrfToken = document.select("meta[name=csrf-token]").attr("content");
                        String csrfToken = activity.csrfToken;
                        if (csrfToken == null || csrfToken.length() == 0) {
                            activity.csrfToken = document.select("input[name=_token]").attr("value");
                        }
                        // The Wi-Fi name is the trimmed text of that styled element, or empty when
                        // the page lacks it.
                        String wifiName = StringsKt.trim(document.select(".bg-gradient-to-r.from-green-500.to-emerald-600 p.text-xl").text()).toString();
                        ArrayList devices = new ArrayList();
                        Iterator it = document.select("table tbody tr").iterator();
                        while (it.hasNext()) {
                            Elements cells = ((Element) it.next()).select("td");
                            // Rows with fewer than three cells are skipped. Cells 0, 1 and 2
                            // become the device's MAC address, owner and status.
                            if (cells.size() >= 3) {
                                String mac = StringsKt.trim(cells.get(0).text()).toString();
                                String owner = StringsKt.trim(cells.get(1).text()).toString();
                                devices.add(new DeviceItem(mac, owner, StringsKt.trim(cells.get(2).text()).toString()));
                            }
                        }
                        activity.runOnUiThread(new InternetUiUpdater(activity, wifiName, devices));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during parsing reports status 1 instead of updating the
                        // list. Status 2 below covers a failed or empty reply.
                        activity.runOnUiThread(new InternetStatusTask(activity, 1));
                        return;
                    }
                }
                activity.runOnUiThread(new InternetStatusTask(activity, 2));
                return;
            default:
                // The response is passed on unread, with its success flag and body left for
                // UiTaskRunner to use.
                activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.DEVICE_REGISTERED, response));
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                // Network failures report status 0 for the page load and status 3 for every other
                // kind.
                activity.runOnUiThread(new InternetStatusTask(activity, 0));
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                activity.runOnUiThread(new InternetStatusTask(activity, 3));
                return;
        }
    }
}
