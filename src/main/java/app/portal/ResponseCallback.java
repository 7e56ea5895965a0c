package app.portal;

import com.brinolor.portal.CctvActivity;
import com.brinolor.portal.FinanceActivity;
import com.brinolor.portal.IplActivity;
import com.brinolor.portal.NotificationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One callback shared by four screens. Mode picks the parser and the concrete type `activity` is
 * cast to, so a mismatched pair throws ClassCastException at the first cast.
 */
public final class ResponseCallback implements e3.e_2 {
    public final d.m_2 activity;

    // 0: CCTV, 1: finance, 2: IPL, other: notifications
    public final int mode;

    public ResponseCallback(d.m_2 target, int i) {
        this.mode = i;
        this.activity = target;
    }

    @Override
    public final void a(i3.j_2 httpCall, e3.i0_2 apiResponse) {
        String body;
        e3.k0_2 responseBody = apiResponse.g;
        String page = "";
        switch (this.mode) {
            case 0: {
                // A null body and a null string both become "". Either one, like a rejected reply,
                // ends in CctvResultRunnable mode 1.
                if (responseBody == null || (body = responseBody.B()) == null) {
                    body = "";
                }
                if (apiResponse.C() && body.length() > 0) {
                    try {
                        v3.l_2 document = s3.a_2.Q(body);
                        ArrayList<CameraItem> cameras = new ArrayList<>();
                        for (v3.l_2 card : (Iterable<v3.l_2>) document.H(".grid > div")) {
                            String name = d3.i_2.Y1(card.H("p.text-sm.font-bold").d()).toString();
                            String location = d3.i_2.Y1(card.H("p.text-xs.text-gray-400").d()).toString();
                            if (d3.i_2.V1(location, "📍", false)) {
                                location = d3.i_2.Y1(d3.i_2.P1(location, "📍", "")).toString();
                            }
                            String streamUrl = d3.i_2.Y1(card.H("iframe").a("src")).toString();
                            // Cards without a name or a stream URL are dropped. An empty location
                            // is kept.
                            if (name.length() > 0 && streamUrl.length() > 0) {
                                cameras.add(new CameraItem(name, location, streamUrl));
                            }
                        }
                        ((CctvActivity) this.activity).runOnUiThread(new d.l0_2((CctvActivity) this.activity, 4, cameras));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((CctvActivity) this.activity).runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 0));
                        return;
                    }
                }
                ((CctvActivity) this.activity).runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 1));
                return;
            }
            case 1: {
                // page starts as "" and stays "" when responseBody is null.
                if (responseBody != null && (page = responseBody.B()) == null) {
                    page = "";
                }
                // Finance outcomes: rejected or empty reply is mode 1, parse exception is mode 0,
                // request failure is mode 2.
                if (!apiResponse.C() || page.length() <= 0) {
                    ((FinanceActivity) this.activity).runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 1));
                    return;
                }
                try {
                    v3.l_2 document = s3.a_2.Q(page);
                    // The backslash escapes the colon, so the selector matches the class named
                    // sm:grid-cols-3 literally.
                    x3.e_2 summaryCards = document.H(".grid.grid-cols-1.sm\\:grid-cols-3.gap-4 .bg-white");
                    x2.h_2 firstSummary = new x2.h_2();
                    firstSummary.a = "Rp 0";
                    x2.h_2 secondSummary = new x2.h_2();
                    secondSummary.a = "Rp 0";
                    x2.h_2 thirdSummary = new x2.h_2();
                    thirdSummary.a = "Rp 0";

                    // Values are read only when at least three summary cards exist. With two
                    // cards, all three stay "Rp 0".
                    if (summaryCards.size() >= 3) {
                        String firstValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(0)).H("p.text-xl").d()).toString();
                        firstSummary.a = firstValue;
                        String secondValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(1)).H("p.text-xl").d()).toString();
                        secondSummary.a = secondValue;
                        String thirdValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(2)).H("p.text-xl").d()).toString();
                        thirdSummary.a = thirdValue;
                    }

                    ArrayList<TransactionItem> transactions = new ArrayList<>();
                    for (v3.l_2 row : (Iterable<v3.l_2>) document.H("table tbody tr")) {
                        x3.e_2 cells = row.H("td");
                        // Rows with fewer than four cells are skipped, not padded.
                        if (cells.size() >= 4) {
                            String date = d3.i_2.Y1(((v3.l_2) cells.get(0)).J()).toString();
                            String title = d3.i_2.Y1(((v3.l_2) cells.get(1)).H("div.font-bold").d()).toString();
                            // The type is read from the whole text of the second cell, not from
                            // the title div.
                            String typeText = ((v3.l_2) cells.get(1)).J();
                            boolean isIncome = d3.i_2.z1(typeText, "Pemasukan", true);
                            String thirdCell = d3.i_2.Y1(((v3.l_2) cells.get(2)).J()).toString();
                            String fourthCell = d3.i_2.Y1(((v3.l_2) cells.get(3)).J()).toString();
                            // The date is split on spaces. The first piece becomes the day and the
                            // second the month, and a missing piece falls back to "01" or "Jan".
                            List<String> dateParts = d3.i_2.T1(date, new String[]{" "});
                            String day = (String) r2.l_2.z1(0, dateParts);
                            if (day == null) {
                                day = "01";
                            }
                            String month = (String) r2.l_2.z1(1, dateParts);
                            if (month == null) {
                                month = "Jan";
                            }
                            transactions.add(new TransactionItem(day, month, title, thirdCell, fourthCell, isIncome));
                        }
                    }

                    FinanceActivity financeActivity = (FinanceActivity) this.activity;
                    FinanceActivity updateTarget = (FinanceActivity) this.activity;
                    financeActivity.runOnUiThread(new FinanceUiUpdater(updateTarget, firstSummary, secondSummary, thirdSummary, transactions));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((FinanceActivity) this.activity).runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 0));
                    return;
                }
            }
            case 2:
                if (responseBody != null && (page = responseBody.B()) == null) {
                    page = "";
                }
                if (!apiResponse.C() || page.length() <= 0) {
                    ((IplActivity) this.activity).runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 1));
                    return;
                }
                try {
                    v3.l_2 document = s3.a_2.Q(page);
                    String heading = d3.i_2.Y1(document.H("h1").d()).toString();
                    String subtitle = d3.i_2.Y1(document.H("p.text-brand-200.text-sm.mt-1").d()).toString();
                    x3.e_2 summaryCards = document.H(".grid-cols-3.gap-3 > div");
                    x2.h_2 firstSummary = new x2.h_2();
                    // IPL summary defaults are "0", "12" and "Rp 0". They are replaced only when
                    // at least three cards match.
                    firstSummary.a = "0";
                    x2.h_2 secondSummary = new x2.h_2();
                    secondSummary.a = "12";
                    x2.h_2 thirdSummary = new x2.h_2();
                    thirdSummary.a = "Rp 0";
                    if (summaryCards.size() >= 3) {
                        String firstValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(0)).H("p.text-xl").d()).toString();
                        firstSummary.a = firstValue;
                        String secondValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(1)).H("p.text-xl").d()).toString();
                        secondSummary.a = secondValue;
                        // The third card matches either paragraph class. Its text is the value of
                        // the first match.
                        String thirdValue = d3.i_2.Y1(((v3.l_2) summaryCards.get(2)).H("p.text-base, p.text-xl").d()).toString();
                        thirdSummary.a = thirdValue;
                    }
                    ArrayList<IplMonthItem> months = new ArrayList<>();
                    // the second grid on the page holds the monthly cards
                    v3.l_2 monthGrid = (v3.l_2) r2.l_2.z1(1, document.H(".grid-cols-2, .grid-cols-3, .grid-cols-4"));
                    // When fewer than two grids match, every direct child of any .grid is treated
                    // as a month card.
                    for (v3.l_2 monthCard : (Iterable<v3.l_2>) (monthGrid != null ? monthGrid.H("> div") : document.H(".grid > div"))) {
                        String monthName = d3.i_2.Y1(monthCard.H("p.text-xs.font-semibold").d()).toString();
                        // Children without a month label are skipped.
                        if (monthName.length() != 0) {
                            String cardText = monthCard.J();
                            q2.a_2.k(cardText);
                            String status;
                            // LUNAS is checked before BELUM, so a card whose text contains both
                            // counts as "Lunas". A card with neither is "Mendatang".
                            if (d3.i_2.z1(cardText, "LUNAS", true)) {
                                status = "Lunas";

                            } else {
                                if (d3.i_2.z1(cardText, "BELUM", true)) {
                                    status = "Belum";
                                } else {
                                    status = "Mendatang";
                                }
                            }
                            String secondaryText = d3.i_2.Y1(monthCard.H("p.text-xs.text-gray-400").d()).toString();
                            String tertiaryText = d3.i_2.Y1(monthCard.H("p.text-xs.text-gray-300").d()).toString();
                            months.add(new IplMonthItem(monthName, status, secondaryText, tertiaryText));
                        }
                    }
                    ((IplActivity) this.activity).runOnUiThread(new IplUiUpdater((IplActivity) this.activity, heading, subtitle, firstSummary, secondSummary, thirdSummary, months));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((IplActivity) this.activity).runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 0));
                    return;
                }
            default:
                // Unlike the other modes, the response is checked before the body is read. A
                // rejected reply is mode 1, and a parse exception is mode 2.
                if (!apiResponse.C()) {
                    ((NotificationActivity) this.activity).runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 1));
                    return;
                }
                if (responseBody == null || (body = responseBody.B()) == null) {
                    body = "";
                }
                try {
                    l2.b_2 jsonElement = q2.a_2.C0(body);
                    ArrayList<NotificationItem> notifications = new ArrayList<>();

                    // A reply that is not a JSON array gives an empty list, which is still posted
                    // as a result rather than as an error.
                    if (jsonElement instanceof l2.a_2) {
                        l2.a_2 jsonArray = jsonElement.c();
                        ArrayList items = jsonArray.a;

                        // newest entries come last in the array
                        for (int i = items.size() - 1; -1 < i; i--) {
                            l2.e_2 jsonObject = ((l2.b_2) items.get(i)).d();

                            // An absent id becomes 0. Entries with an empty or absent title are
                            // left out.
                            int id = 0;
                            l2.b_2 idElement = jsonObject.f("id");
                            if (idElement != null) {
                                id = idElement.b();
                            }
                            l2.b_2 titleElement = jsonObject.f("title");
                            String title = titleElement != null ? titleElement.e() : null;
                            if (title == null) {
                                title = "";
                            }

                            l2.b_2 contentElement = jsonObject.f("content");
                            String content = contentElement != null ? contentElement.e() : null;
                            if (content == null) {
                                content = "";
                            }

                            if (title.length() > 0) {
                                notifications.add(new NotificationItem(id, title, content));
                            }
                        }
                    }
                    ((NotificationActivity) this.activity).runOnUiThread(new d.l0_2((NotificationActivity) this.activity, 11, notifications));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ((NotificationActivity) this.activity).runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 2));
                    return;
                }
        }
    }

    @Override
    public final void b(i3.j_2 httpCall, IOException e) {
        // Request failures use mode 2 for CCTV, finance and IPL, but mode 0 for notifications.
        switch (this.mode) {
            case 0:
                q2.a_2.n(httpCall, "call");
                ((CctvActivity) this.activity).runOnUiThread(new CctvResultRunnable((CctvActivity) this.activity, 2));
                return;
            case 1:
                q2.a_2.n(httpCall, "call");
                ((FinanceActivity) this.activity).runOnUiThread(new FinanceStateUpdater((FinanceActivity) this.activity, 2));
                return;
            case 2:
                q2.a_2.n(httpCall, "call");
                ((IplActivity) this.activity).runOnUiThread(new IplErrorRunnable((IplActivity) this.activity, 2));
                return;
            default:
                q2.a_2.n(httpCall, "call");
                ((NotificationActivity) this.activity).runOnUiThread(new NotificationErrorRunnable((NotificationActivity) this.activity, 0));
                return;
        }
    }
}
