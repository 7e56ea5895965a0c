/*
 * Turns the reply to one of four screen requests into a UI update, with mode choosing how the body
 * is read and which activity type the target is cast to. The CCTV, finance and IPL modes scrape
 * HTML with Jsoup CSS selectors, while the notification mode parses a JSON array with Gson. Each
 * outcome is handed to runOnUiThread as a runnable. Parsed lists go to UiTaskRunner,
 * FinanceUiUpdater or IplUiUpdater, and empty replies, parse errors and network failures go to
 * each screen's error runnable with a numeric code. The activity must match mode, or the cast
 * throws ClassCastException.
 */
package app.portal;

import androidx.appcompat.app.AppCompatActivity;
import app.dispatch.UiTaskRunner;
import com.brinolor.portal.CctvActivity;
import com.brinolor.portal.FinanceActivity;
import com.brinolor.portal.IplActivity;
import com.brinolor.portal.NotificationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ResponseCallback implements Callback {
    /**
     * Used both as its concrete screen type and for runOnUiThread, since OkHttp calls these
     * methods on a background thread.
     */
    public final AppCompatActivity activity;

    // 0: CCTV, 1: finance, 2: IPL, other: notifications
    public final int mode;

    public ResponseCallback(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void onResponse(Call httpCall, Response apiResponse) throws IOException {
        String body;
        ResponseBody responseBody = apiResponse.body();
        // Used by modes 1 and 2; it stays "" when there is no body, which routes those modes to
        // their empty-reply error.
        String page = "";
        switch (this.mode) {
            case 0: {
                // responseBody.string() reads the whole body and can be read only once, so each
                // mode reads it at most once.
                if (responseBody == null || (body = responseBody.string()) == null) {
                    body = "";
                }
                // Both checks must pass: a successful reply with an empty body, or a failed reply
                // with content, goes to mode 1 of CctvResultRunnable.
                if (apiResponse.isSuccessful() && body.length() > 0) {
                    try {
                        Element document = Jsoup.parse(body);
                        ArrayList<CameraItem> cameras = new ArrayList<>();
                        // Each direct div child of a .grid element is treated as one camera card.
                        for (Element card : document.select(".grid > div")) {
                            String name = StringsKt.trim(card.select("p.text-sm.font-bold").text()).toString();
                            String location = StringsKt.trim(card.select("p.text-xs.text-gray-400").text()).toString();
                            // replace removes every pin, not only the leading one, and the result
                            // is trimmed again: "📍 Gate A" becomes "Gate A".
                            if (StringsKt.startsWith(location, "📍", false)) {
                                location = StringsKt.trim(location.replace("📍", "")).toString();
                            }
                            String streamUrl = StringsKt.trim(card.select("iframe").attr("src")).toString();
                            // A card without a name or an iframe src is dropped; if none qualify,
                            // an empty list still goes through the success path.
                            if (name.length() > 0 && streamUrl.length() > 0) {
                                cameras.add(new CameraItem(name, location, streamUrl));
                            }
                        }
                        this.activity.runOnUiThread(new UiTaskRunner((CctvActivity) this.activity, UiTaskRunner.CCTV_FEED, cameras));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse exceptions report code 0, separate from the empty-reply code 1.
                        this.activity.runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 0));
                        return;
                    }
                }
                this.activity.runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 1));
                return;
            }
            case 1: {
                if (responseBody != null && (page = responseBody.string()) == null) {
                    page = "";
                }
                if (!apiResponse.isSuccessful() || page.length() <= 0) {
                    // Finance uses code 1 for an unsuccessful or empty reply and code 0 for a
                    // parse exception.
                    this.activity.runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 1));
                    return;
                }
                try {
                    Element document = Jsoup.parse(page);
                    // The escaped colon matches a class name that literally contains one, such as
                    // sm:grid-cols-3.
                    Elements summaryCards = document.select(".grid.grid-cols-1.sm\\:grid-cols-3.gap-4 .bg-white");
                    // All three summaries keep "Rp 0" unless at least three cards matched; with
                    // two cards, every value stays the default.
                    Ref.ObjectRef firstSummary = new Ref.ObjectRef();
                    firstSummary.element = "Rp 0";
                    Ref.ObjectRef secondSummary = new Ref.ObjectRef();
                    secondSummary.element = "Rp 0";
                    Ref.ObjectRef thirdSummary = new Ref.ObjectRef();
                    thirdSummary.element = "Rp 0";

                    if (summaryCards.size() >= 3) {
                        // text() of an empty selection is "", so a card without p.text-xl gives ""
                        // rather than the default.
                        String firstValue = StringsKt.trim(summaryCards.get(0).select("p.text-xl").text()).toString();
                        firstSummary.element = firstValue;
                        String secondValue = StringsKt.trim(summaryCards.get(1).select("p.text-xl").text()).toString();
                        secondSummary.element = secondValue;
                        String thirdValue = StringsKt.trim(summaryCards.get(2).select("p.text-xl").text()).toString();
                        thirdSummary.element = thirdValue;
                    }

                    ArrayList<TransactionItem> transactions = new ArrayList<>();
                    for (Element row : document.select("table tbody tr")) {
                        Elements cells = row.select("td");
                        // Rows with fewer than four cells, such as a single-cell placeholder row,
                        // are skipped.
                        if (cells.size() >= 4) {
                            String date = StringsKt.trim(cells.get(0).text()).toString();
                            String title = StringsKt.trim(cells.get(1).select("div.font-bold").text()).toString();
                            String typeText = cells.get(1).text();
                            // Checked case-insensitively against the whole second cell, title
                            // included.
                            boolean isIncome = StringsKt.contains(typeText, "Pemasukan", true);
                            String thirdCell = StringsKt.trim(cells.get(2).text()).toString();
                            String fourthCell = StringsKt.trim(cells.get(3).text()).toString();
                            // The date cell is split on single spaces, with the first token as the
                            // day and the second as the month, so a cell holding only "05" gives
                            // day "05" and month "Jan".
                            List<String> dateParts = StringsKt.split(date, new String[]{" "}, false, 0);
                            String day = CollectionsKt.getOrNull(dateParts, 0);
                            if (day == null) {
                                day = "01";
                            }
                            String month = CollectionsKt.getOrNull(dateParts, 1);
                            if (month == null) {
                                month = "Jan";
                            }
                            transactions.add(new TransactionItem(day, month, title, thirdCell, fourthCell, isIncome));
                        }
                    }

                    // The Ref holders themselves are passed, not their strings.
                    this.activity.runOnUiThread(new FinanceUiUpdater((FinanceActivity) this.activity, firstSummary, secondSummary, thirdSummary, transactions));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 0));
                    return;
                }
            }
            case 2:
                if (responseBody != null && (page = responseBody.string()) == null) {
                    page = "";
                }
                if (!apiResponse.isSuccessful() || page.length() <= 0) {
                    // IPL uses the same codes as finance: 1 here and 0 for a parse exception.
                    this.activity.runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 1));
                    return;
                }
                try {
                    Element document = Jsoup.parse(page);
                    String heading = StringsKt.trim(document.select("h1").text()).toString();
                    String subtitle = StringsKt.trim(document.select("p.text-brand-200.text-sm.mt-1").text()).toString();
                    Elements summaryCards = document.select(".grid-cols-3.gap-3 > div");
                    Ref.ObjectRef firstSummary = new Ref.ObjectRef();
                    // IPL defaults are "0", "12" and "Rp 0", used unless three summary cards are
                    // found.
                    firstSummary.element = "0";
                    Ref.ObjectRef secondSummary = new Ref.ObjectRef();
                    secondSummary.element = "12";
                    Ref.ObjectRef thirdSummary = new Ref.ObjectRef();
                    thirdSummary.element = "Rp 0";
                    if (summaryCards.size() >= 3) {
                        String firstValue = StringsKt.trim(summaryCards.get(0).select("p.text-xl").text()).toString();
                        firstSummary.element = firstValue;
                        String secondValue = StringsKt.trim(summaryCards.get(1).select("p.text-xl").text()).toString();
                        secondSummary.element = secondValue;
                        // The third card accepts either paragraph class; if both match, their
                        // texts are joined with a space.
                        String thirdValue = StringsKt.trim(summaryCards.get(2).select("p.text-base, p.text-xl").text()).toString();
                        thirdSummary.element = thirdValue;
                    }
                    ArrayList<IplMonthItem> months = new ArrayList<>();
                    // the second grid on the page holds the monthly cards
                    Element monthGrid = CollectionsKt.getOrNull(document.select(".grid-cols-2, .grid-cols-3, .grid-cols-4"), 1);
                    // With fewer than two matching grids, the cards are taken from every direct
                    // div child of any .grid instead.
                    for (Element monthCard : (monthGrid != null ? monthGrid.select("> div") : document.select(".grid > div"))) {
                        String monthName = StringsKt.trim(monthCard.select("p.text-xs.font-semibold").text()).toString();
                        // Cards without a month name are skipped.
                        if (monthName.length() != 0) {
                            String cardText = monthCard.text();
                            Intrinsics.checkNotNull(cardText);
                            String status;
                            // LUNAS is tested before BELUM, both case-insensitively on the card's
                            // full text, so a card containing both is "Lunas" and a card with
                            // neither is "Mendatang".
                            if (StringsKt.contains(cardText, "LUNAS", true)) {
                                status = "Lunas";

                            } else {
                                if (StringsKt.contains(cardText, "BELUM", true)) {
                                    status = "Belum";
                                } else {
                                    status = "Mendatang";
                                }
                            }
                            // Both lines are optional; an absent paragraph gives "".
                            String secondaryText = StringsKt.trim(monthCard.select("p.text-xs.text-gray-400").text()).toString();
                            String tertiaryText = StringsKt.trim(monthCard.select("p.text-xs.text-gray-300").text()).toString();
                            months.add(new IplMonthItem(monthName, status, secondaryText, tertiaryText));
                        }
                    }
                    this.activity.runOnUiThread(new IplUiUpdater((IplActivity) this.activity, heading, subtitle, firstSummary, secondSummary, thirdSummary, months));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 0));
                    return;
                }
            default:
                if (!apiResponse.isSuccessful()) {
                    // The body is not read on this path, so the response is closed here before
                    // reporting code 1.
                    apiResponse.close();
                    this.activity.runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 1));
                    return;
                }
                if (responseBody == null || (body = responseBody.string()) == null) {
                    body = "";
                }
                try {
                    // Anything that parses but is not a JSON array gives an empty list, which is
                    // delivered through the success path.
                    JsonElement jsonElement = JsonParser.parseString(body);
                    ArrayList<AppNotification> notifications = new ArrayList<>();

                    if (jsonElement instanceof JsonArray) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        List<JsonElement> items = jsonArray.asList();

                        // newest entries come last in the array
                        for (int i = items.size() - 1; -1 < i; i--) {
                            // A non-object element makes getAsJsonObject throw, which discards the
                            // whole list and reports code 2.
                            JsonObject jsonObject = items.get(i).getAsJsonObject();

                            // A missing id becomes 0; a missing title or content becomes "".
                            int id = 0;
                            JsonElement idElement = jsonObject.get("id");
                            if (idElement != null) {
                                id = idElement.getAsInt();
                            }
                            JsonElement titleElement = jsonObject.get("title");
                            String title = titleElement != null ? titleElement.getAsString() : null;
                            if (title == null) {
                                title = "";
                            }

                            JsonElement contentElement = jsonObject.get("content");
                            String content = contentElement != null ? contentElement.getAsString() : null;
                            if (content == null) {
                                content = "";
                            }

                            // Entries with an empty title are dropped; empty content is kept.
                            if (title.length() > 0) {
                                notifications.add(new AppNotification(id, title, content));
                            }
                        }
                    }
                    this.activity.runOnUiThread(new UiTaskRunner((NotificationActivity) this.activity, UiTaskRunner.NOTIFICATIONS_FEED, notifications));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Notification codes differ from the other screens: 2 here for a parse error,
                    // 1 for an unsuccessful reply and 0 for a network failure.
                    this.activity.runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 2));
                    return;
                }
        }
    }

    @Override
    public final void onFailure(Call httpCall, IOException e) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(httpCall, "call");
                // Network failures use code 2 for CCTV, finance and IPL.
                this.activity.runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 2));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(httpCall, "call");
                this.activity.runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 2));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(httpCall, "call");
                this.activity.runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 2));
                return;
            default:
                Intrinsics.checkNotNullParameter(httpCall, "call");
                this.activity.runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 0));
                return;
        }
    }
}
