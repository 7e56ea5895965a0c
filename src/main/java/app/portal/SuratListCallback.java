/*
 * Receives okhttp replies for SuratActivity and moves every result to the UI thread, since these
 * callbacks run elsewhere. In kind 0 it reads the reply as an HTML page and stores its CSRF token
 * on the activity for later posts. It then scrapes the letter table into SuratItem objects and
 * hands them to UiTaskRunner, and failures go to SuratErrorRunnable with code 0, 1 or 2. Any other
 * kind passes the raw response to UiTaskRunner with code 13 and reports network failure with code
 * 3.
 */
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

public final class SuratListCallback implements Callback {
    /**
     * Chooses list-parsing mode (0) or pass-through mode (any other value) in both onFailure and
     * onResponse.
     */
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
                // The code passed tells the failures apart: 0 for a network failure of the list
                // request, 2 for a bad reply and 1 for a parse error.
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
                // A missing body becomes an empty string, which the next check then treats as an
                // error.
                String string = responseBody != null ? responseBody.string() : null;
                if (string == null) {
                    string = "";
                }
                boolean isSuccessful = response.isSuccessful();
                // A non-2xx status or an empty page both report code 2 without any parsing.
                if (!isSuccessful || string.length() <= 0) {
                    suratErrorRunnable = new SuratErrorRunnable(activity, 2);
                    activity.runOnUiThread(suratErrorRunnable);
                    return;
                }
                try {
                    Element document = Jsoup.parse(string);
                    // attr on an empty selection gives an empty string, not null, so a page with
                    // no meta tag still reaches the fallback.
                    String token = document.select("meta[name=csrf-token]").attr("content");
                    // The token goes into csrfToken, and the fallback below overwrites it only
                    // when the meta tag gives an empty value.
                    activity.csrfToken = token;
                    // Fall back to the hidden form field when the meta tag is missing.
                    if (token == null || token.length() == 0) {
                        activity.csrfToken = document.select("input[name=_token]").attr("value");
                    }
                    ArrayList suratItems = new ArrayList();
                    // Scans every body row of every table on the page, skipping rows with fewer
                    // than five cells.
                    Iterator it = document.select("table tbody tr").iterator();
                    while (it.hasNext()) {
                        Element row = (Element) it.next();
                        Elements cells = row.select("td");
                        if (cells.size() >= 5) {
                            // Cell 0 holds type and category, cell 1 the subject and a detail,
                            // cell 2 the date, cell 3 the purpose and any badges, cell 4 the
                            // status, and an optional cell 5 the link; selectors that stop
                            // matching the markup give empty strings, not errors.
                            String type = StringsKt.trim(cells.get(0).select("p.text-sm.font-black").text()).toString();
                            // The escaped brackets let the selector match a class name that itself
                            // contains square brackets.
                            String category = StringsKt.trim(cells.get(0).select("p.text-\\[10px\\]").text()).toString();
                            StringBuilder subject = new StringBuilder();
                            subject.append(StringsKt.trim(cells.get(1).select("p.text-sm").text()).toString());
                            subject.append(" (");
                            subject.append(StringsKt.trim(cells.get(1).select("p.text-\\[10px\\]").text()).toString());
                            subject.append(")");
                            // Cell texts A and B give "A (B)", and a missing detail still leaves a
                            // trailing " ()".
                            String subjectName = subject.toString();
                            String date = StringsKt.trim(cells.get(2).select("p.text-xs").text()).toString();
                            // Takes the whole cell's text, so any badge text inside cell 3 appears
                            // both here and in notes.
                            String purpose = StringsKt.trim(cells.get(3).text()).toString();
                            String notes = null;
                            Elements badges = cells.get(3).select(".bg-blue-50, .bg-red-50, .bg-gray-100");
                            // notes stays null, not empty, when cell 3 has no badge.
                            if (!badges.isEmpty()) {
                                notes = StringsKt.trim(badges.text()).toString();
                            }
                            String status = StringsKt.trim(cells.get(4).text()).toString();
                            String downloadUrl = "";
                            // Without a sixth cell or a link the URL stays empty, and
                            // ItemActionHandler kind 0 would then open BASE_URL alone.
                            if (cells.size() > 5) {
                                Elements links = cells.get(5).select("a");
                                downloadUrl = !links.isEmpty() ? StringsKt.trim(links.attr("href")).toString() : "";
                            }
                            suratItems.add(new SuratItem(type, category, subjectName, date, purpose, status, notes, downloadUrl));
                        }
                    }
                    // SURAT_FEED carries the list to the UI thread, and the list may be empty.
                    activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.SURAT_FEED, suratItems));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    suratErrorRunnable = new SuratErrorRunnable(activity, 1);
                    activity.runOnUiThread(suratErrorRunnable);
                    return;
                }
            default:
                // Pass-through mode hands the response over unread, with no status check here.
                activity.runOnUiThread(new UiTaskRunner(activity, 13, response));
                return;
        }
    }
}
