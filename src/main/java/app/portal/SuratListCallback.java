package app.portal;

import app.dispatch.UiTaskRunner;
import com.brinolor.portal.SuratActivity;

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

/**
 * Serves two requests, chosen by kind. Kind 0 parses the letter list page. Any other kind hands
 * the raw response to the activity without reading it here.
 */
public final class SuratListCallback implements Callback {
    public final int kind;
    public final SuratActivity activity;

    public SuratListCallback(SuratActivity suratActivity, int kind) {
        this.kind = kind;
        this.activity = suratActivity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                // Failure code 0 belongs to the list request and code 3 to the other kind, so the
                // activity can tell the two failures apart.
                activity.runOnUiThread(new SuratErrorRunnable(activity, 0));
                break;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                activity.runOnUiThread(new SuratErrorRunnable(activity, 3));
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        SuratErrorRunnable suratErrorRunnable;
        switch (kind) {
            case 0:
                ResponseBody responseBody = response.body();
                // A missing body becomes an empty string, so the length check below treats it like
                // an empty page.
                String string = responseBody != null ? responseBody.string() : null;
                if (string == null) {
                    string = "";
                }
                boolean isSuccessful = response.isSuccessful();
                // A non-2xx status or an empty body posts error code 2 before any parsing is
                // attempted.
                if (!isSuccessful || string.length() <= 0) {
                    suratErrorRunnable = new SuratErrorRunnable(activity, 2);
                    activity.runOnUiThread(suratErrorRunnable);
                    return;
                }
                try {
                    Element parse = Jsoup.parse(string);
                    String attr = parse.select("meta[name=csrf-token]").attr("content");
                    // The token goes into selectedPath, and the fallback below overwrites it only
                    // when the meta tag gives an empty value.
                    activity.selectedPath = attr;
                    // Fall back to the hidden form field when the meta tag is missing.
                    if (attr == null || attr.length() == 0) {
                        activity.selectedPath = parse.select("input[name=_token]").attr("value");
                    }
                    ArrayList arrayList = new ArrayList();
                    Iterator it = parse.select("table tbody tr").iterator();
                    while (it.hasNext()) {
                        Element htmlElement = (Element) it.next();
                        Elements select = htmlElement.select("td");
                        // Rows with fewer than five cells are skipped silently and never reach the
                        // list.
                        if (select.size() >= 5) {
                            String trim = StringsKt.trim(select.get(0).select("p.text-sm.font-black").text()).toString();
                            // The brackets are escaped because the class name contains literal
                            // brackets, which a CSS selector would otherwise read as an attribute
                            // test.
                            String trim2 = StringsKt.trim(select.get(0).select("p.text-\\[10px\\]").text()).toString();
                            StringBuilder m = new StringBuilder();
                            m.append(StringsKt.trim(select.get(1).select("p.text-sm").text()).toString());
                            m.append(" (");
                            m.append(StringsKt.trim(select.get(1).select("p.text-\\[10px\\]").text()).toString());
                            m.append(")");
                            // Joins the two lines of cell 1, so "A" and "B" give "A (B)". An empty
                            // second line still gives "A ()".
                            String sb = m.toString();
                            String trim3 = StringsKt.trim(select.get(2).select("p.text-xs").text()).toString();
                            String trim4 = StringsKt.trim(select.get(3).text()).toString();
                            // Stays null when cell 3 has none of the three badge classes.
                            String str = null;
                            Elements select2 = select.get(3).select(".bg-blue-50, .bg-red-50, .bg-gray-100");
                            if (!select2.isEmpty()) {
                                str = StringsKt.trim(select2.text()).toString();
                            }
                            String trim5 = StringsKt.trim(select.get(4).text()).toString();
                            String trim6 = "";
                            // The sixth cell is optional. Without it, or without a link inside it,
                            // the download URL is the empty string.
                            if (select.size() > 5) {
                                Elements select3 = select.get(5).select("a");
                                trim6 = !select3.isEmpty() ? StringsKt.trim(select3.attr("href")).toString() : "";
                            }
                            arrayList.add(new SuratItem(trim, trim2, sb, trim3, trim4, trim5, str, trim6));
                        }
                    }
                    // Result code 12 carries the list to the UI thread, and the list may be empty.
                    activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.SURAT_FEED, arrayList));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    suratErrorRunnable = new SuratErrorRunnable(activity, 1);
                    activity.runOnUiThread(suratErrorRunnable);
                    return;
                }
            default:
                // The response is passed on unread under code 13.
                activity.runOnUiThread(new UiTaskRunner(activity, 13, response));
                return;
        }
    }
}
