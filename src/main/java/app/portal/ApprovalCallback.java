/*
 * Turns OkHttp results from the admin approval screen into UI updates, with one class serving
 * three requests picked by the action code. On a listing response it reads the body as HTML with
 * jsoup. It saves the CSRF token on the activity for later form posts, turns each qualifying table
 * row into an ApprovalItem and posts the list to the UI thread through UiTaskRunner. Responses to
 * the other requests are passed on to ApprovalResultRunnable. Every failure becomes an
 * AdminApprovalStateUpdater code, and all of these results are posted with runOnUiThread, so views
 * are only touched on the UI thread.
 */
package app.portal;

import com.brinolor.portal.AdminApprovalActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import app.dispatch.UiTaskRunner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Callback for admin approval requests. Action 0 loads and parses the pending items. Action 1
 * passes the approve post's response to ApprovalResultRunnable action 0, and any other code passes
 * its response to action 1.
 */
public final class ApprovalCallback implements Callback {
    /**
     * Set by the caller and fixed for the callback's life; ApprovalItemHandler builds one with 1
     * for the approve post.
     */
    public final int action;
    /**
     * Receives the parsed csrfToken and every posted runnable; its requestType decides which table
     * layout the listing parser expects.
     */
    public final AdminApprovalActivity activity;

    public ApprovalCallback(AdminApprovalActivity adminApprovalActivity, int action) {
        this.action = action;
        this.activity = adminApprovalActivity;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // Each action gets its own failure code: 0 gives 2, 1 gives 3 and any other value gives 4.
        // A dropped listing load and a dropped approve post therefore reach the UI as different
        // states.
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                this.activity.runOnUiThread(new AdminApprovalStateUpdater(this.activity, 2));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(call, "call");
                this.activity.runOnUiThread(new AdminApprovalStateUpdater(this.activity, 3));
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                this.activity.runOnUiThread(new AdminApprovalStateUpdater(this.activity, 4));
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response apiResponse) throws IOException {
        switch (action) {
            case 0: {
                ResponseBody responseBody = apiResponse.body();
                String responseText;
                // A missing body or null text becomes an empty string, which then fails the length
                // test below and lands on state code 1 instead of throwing.
                if (responseBody == null || (responseText = responseBody.string()) == null) {
                    responseText = "";
                }
                AdminApprovalStateUpdater stateUpdater;
                // The listing has three outcomes: a parsed success posts the item list, a parse
                // exception posts state code 0, and a non-success status or empty body posts code
                // 1.
                if (apiResponse.isSuccessful() && responseText.length() > 0) {
                    try {
                        Element document = Jsoup.parse(responseText);
                        String token = document.select("meta[name=csrf-token]").attr("content");
                        // The token is stored before the fallback check. jsoup's attr returns an
                        // empty string when nothing matches, so when neither the meta tag nor the
                        // _token input exists the field ends up as an empty string, not null.
                        activity.csrfToken = token;
                        // Fall back to the hidden form field when the meta tag carries no token
                        if (token == null || token.length() == 0) {
                            activity.csrfToken = document.select("input[name=_token]").attr("value");
                        }
                        ArrayList items = new ArrayList<>();
                        // Only the exact string "surat" selects the five-cell layout; every other
                        // requestType, including null, takes the four-cell branch.
                        if (Intrinsics.areEqual(activity.requestType, "surat")) {
                            for (Element row : document.select("table tbody tr")) {
                                Elements cells = row.select("td");
                                // Rows with fewer than five td cells, such as a single-cell
                                // message row, are skipped without error; a fifth cell must exist
                                // but its text is never read.
                                if (cells.size() >= 5) {
                                    String text0 = cells.get(0).text();
                                    Intrinsics.checkNotNullExpressionValue(text0, "text(...)");
                                    String value0 = StringsKt.trim(text0).toString();
                                    String text1 = cells.get(1).text();
                                    Intrinsics.checkNotNullExpressionValue(text1, "text(...)");
                                    String value1 = StringsKt.trim(text1).toString();
                                    String text2 = cells.get(2).text();
                                    Intrinsics.checkNotNullExpressionValue(text2, "text(...)");
                                    String value2 = StringsKt.trim(text2).toString();
                                    String text3 = cells.get(3).text();
                                    Intrinsics.checkNotNullExpressionValue(text3, "text(...)");
                                    String value3 = StringsKt.trim(text3).toString();
                                    // When several forms in the row match, attr on the selection
                                    // returns the action of the first one that has it.
                                    Elements approveForms = row.select("form[action*=approve]");
                                    String approveUrl;
                                    if (!approveForms.isEmpty()) {
                                        approveUrl = approveForms.attr("action");
                                        Intrinsics.checkNotNullExpressionValue(approveUrl, "attr(...)");
                                    } else {
                                        approveUrl = "";
                                    }
                                    Elements rejectForms = row.select("form[action*=reject]");
                                    String rejectUrl;
                                    if (!rejectForms.isEmpty()) {
                                        rejectUrl = rejectForms.attr("action");
                                        Intrinsics.checkNotNullExpressionValue(rejectUrl, "attr(...)");
                                    } else {
                                        rejectUrl = "";
                                    }
                                    // Scan every form of the row when the targeted selectors found nothing
                                    if (approveUrl.length() == 0 && rejectUrl.length() == 0) {
                                        Iterator iterator = row.select("form").iterator();
                                        while (iterator.hasNext()) {
                                            String formAction = ((Element) iterator.next()).attr("action");
                                            Intrinsics.checkNotNull(formAction);
                                            // These contains checks are case-sensitive. A form
                                            // whose action holds both words counts only as approve
                                            // because of the continue, and a later matching form
                                            // overwrites an earlier one.
                                            if (StringsKt.contains(formAction, "approve", false)) {
                                                approveUrl = formAction;
                                                continue;
                                            }
                                            if (StringsKt.contains(formAction, "reject", false)) {
                                                rejectUrl = formAction;
                                            }
                                        }
                                    }
                                    // One URL is enough for a row to become an item; the other one
                                    // is kept as an empty string.
                                    if (approveUrl.length() > 0 || rejectUrl.length() > 0) {
                                        items.add(new ApprovalItem(value0, value1, value2, value3, approveUrl, rejectUrl));
                                    }
                                }
                            }
                        } else {
                            // This layout goes straight to scanning every form in the row, with
                            // the same case-sensitive, last-match-wins rules as the fallback
                            // above.
                            for (Element row : document.select("table tbody tr")) {
                                Elements cells = row.select("td");
                                if (cells.size() >= 4) {
                                    String text0 = cells.get(0).text();
                                    Intrinsics.checkNotNullExpressionValue(text0, "text(...)");
                                    String value0 = StringsKt.trim(text0).toString();
                                    String text1 = cells.get(1).text();
                                    Intrinsics.checkNotNullExpressionValue(text1, "text(...)");
                                    String value1 = StringsKt.trim(text1).toString();
                                    String text2 = cells.get(2).text();
                                    Intrinsics.checkNotNullExpressionValue(text2, "text(...)");
                                    String value2 = StringsKt.trim(text2).toString();
                                    Iterator iterator = row.select("form").iterator();
                                    String approveUrl = "";
                                    String rejectUrl = "";
                                    while (iterator.hasNext()) {
                                        String formAction = ((Element) iterator.next()).attr("action");
                                        Intrinsics.checkNotNull(formAction);
                                        if (StringsKt.contains(formAction, "approve", false)) {
                                            approveUrl = formAction;
                                            continue;
                                        }
                                        if (StringsKt.contains(formAction, "reject", false)) {
                                            rejectUrl = formAction;
                                        }
                                    }
                                    if (approveUrl.length() > 0 || rejectUrl.length() > 0) {
                                        // The second and third fields are fixed labels, and the
                                        // fourth joins cells 1 and 2. For cells "A", "B", "C" the
                                        // item is (A, label, label, "B\nCatatan: C"), and any cell
                                        // past index 2 is ignored.
                                        items.add(new ApprovalItem(value0, "Perubahan Data Warga", "Pendatang",
                                                value1 + "\nCatatan: " + value2, approveUrl, rejectUrl));
                                    }
                                }
                            }
                        }
                        // The list is posted only after the whole table is parsed, and it may be
                        // empty when no row qualified; the return skips the state update at the
                        // end.
                        activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.ADMIN_FEED, items));
                        return;
                    } catch (Exception e) {
                        // Any exception while parsing, including a failed null check, drops the
                        // rows collected so far and falls through to state code 0.
                        e.printStackTrace();
                        stateUpdater = new AdminApprovalStateUpdater(activity, 0);
                    }
                } else {
                    stateUpdater = new AdminApprovalStateUpdater(activity, 1);
                }
                activity.runOnUiThread(stateUpdater);
                return;
            }
            case 1:
                // The response is handed over with its body still unread here.
                activity.runOnUiThread(new ApprovalResultRunnable(activity, apiResponse, 0));
                return;
            default:
                activity.runOnUiThread(new ApprovalResultRunnable(activity, apiResponse, 1));
                return;
        }
    }
}
