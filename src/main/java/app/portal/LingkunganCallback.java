/*
 * OkHttp callback for LingkunganActivity. All UI work is posted with runOnUiThread because OkHttp
 * delivers callbacks off the main thread. Failures go to ComplaintErrorRunnable with a number per
 * situation: 0 network failure on the list request, 1 exception while parsing, 2 unsuccessful
 * status or empty body, 3 network failure for any other kind. A parsed list goes to UiTaskRunner
 * as REPORTS_FEED, and other kinds hand their Response over as REPORT_SENT.
 */
package app.portal;

import app.dispatch.UiTaskRunner;
import com.brinolor.portal.LingkunganActivity;

import java.io.IOException;
import java.util.ArrayList;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One callback class serves two requests, chosen by kind. Kind 0 parses the complaint complaints page;
 * any other kind hands the raw response to the activity.
 */
public final class LingkunganCallback implements Callback {
    // Selects which request this callback handles
    public final int kind;
    public final LingkunganActivity activity;

    public LingkunganCallback(LingkunganActivity lingkunganActivity, int kind) {
        this.kind = kind;
        this.activity = lingkunganActivity;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            case 0:
                ResponseBody responseBody = response.body();
                // The body is read once into a string; a missing body counts as empty and so ends
                // in the error branch below.
                String responseData = responseBody != null ? responseBody.string() : null;
                if (responseData == null) {
                    responseData = "";
                }
                // A non-2xx status or an empty page both end with error code 2.
                if (response.isSuccessful() && responseData.length() > 0) {
                    try {
                        Element document = Jsoup.parse(responseData);
                        // Jsoup returns an empty string when no element matches, so the fallback
                        // below runs when the meta tag is absent; the token is stored on the
                        // activity.
                        activity.csrfToken = document.select("meta[name=csrf-token]").attr("content");

                        // Fall back to the hidden form token
                        if (activity.csrfToken == null || activity.csrfToken.length() == 0) {
                            activity.csrfToken = document.select("input[name=_token]").attr("value");
                        }

                        ArrayList complaints = new ArrayList<>();
                        // Each direct child div of the .space-y-4 container is treated as one
                        // complaint card.
                        Elements cards = document.select(".space-y-4 > div");
                        for (Element element : cards) {
                            // A card where this select finds no div is skipped.
                            Element header = element.select("div").first();
                            if (header == null) {
                            } else {
                                Element statusSpan = header.select("span").first();
                                String statusText = statusSpan != null ? statusSpan.text() : null;
                                // No span in the header gives the status "PENDING".
                                String status = statusText != null ? StringsKt.trim(statusText).toString() : "PENDING";
                                // The brackets are escaped because text-[10px] is a literal class
                                // name, not a CSS attribute selector.
                                String date = StringsKt.trim(header.select("span.text-\\[10px\\]").text()).toString();
                                String category = StringsKt.trim(element.select("p.text-brand-600").text()).toString();

                                String h4Text = element.select("h4").text();
                                // The pin is removed here; ItemAdapter adds its own pin prefix
                                // when the row is shown.
                                String location = StringsKt.trim(h4Text.replace("📍", "")).toString();

                                Element descriptionElement = element.select("p.text-xs").first();
                                String descriptionText = descriptionElement != null ? descriptionElement.text() : null;
                                String description = descriptionText != null ? StringsKt.trim(descriptionText).toString() : "";

                                // responseNotes stays null without a .mt-4 block; a block without
                                // p.text-xs yields an empty string, which the adapter also hides.
                                Elements responseSection = element.select(".mt-4");
                                String responseNotes = null;
                                if (!responseSection.isEmpty()) {
                                    String notesText = responseSection.select("p.text-xs").text();
                                    responseNotes = StringsKt.trim(notesText).toString();
                                }
                                // Cards whose category text is empty are dropped and produce no
                                // row.
                                if (category.length() > 0) {
                                    complaints.add(new ComplaintItem(category, status, location, date, description, responseNotes));
                                }
                            }
                        }
                        // The finished list is handed to the activity on the UI thread.
                        activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.REPORTS_FEED, complaints));
                        return;
                    } catch (Exception e) {
                        // Any exception while parsing discards the partial list and reports code
                        // 1.
                        e.printStackTrace();
                        activity.runOnUiThread(new ComplaintErrorRunnable(activity, 1));
                        return;
                    }
                }
                activity.runOnUiThread(new ComplaintErrorRunnable(activity, 2));
                return;
            default:
                // The Response is passed on unread, so its body is consumed, if at all, by the
                // REPORT_SENT task.
                activity.runOnUiThread(new UiTaskRunner(activity, UiTaskRunner.REPORT_SENT, response));
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network failures report code 0 for the list request and 3 for the other kind.
        switch (kind) {
            case 0:
                activity.runOnUiThread(new ComplaintErrorRunnable(activity, 0));
                return;
            default:
                activity.runOnUiThread(new ComplaintErrorRunnable(activity, 3));
                return;
        }
    }
}
