package app.portal;

import com.brinolor.portal.LingkunganActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One callback class serves two requests, chosen by kind. Kind 0 parses the complaint list page;
 * any other kind hands the raw response to the activity.
 */
public final class LingkunganCallback implements e3.e_2 {
    // Selects which request this callback handles
    public final int switching_field;
    public final LingkunganActivity activity;

    public LingkunganCallback(LingkunganActivity lingkunganActivity, int kind) {
        this.switching_field = kind;
        this.activity = lingkunganActivity;
    }

    @Override
    public final void a(i3.j_2 call, e3.i0_2 response) {
        int kind = this.switching_field;
        LingkunganActivity activity = this.activity;
        switch (kind) {
            case 0:
                e3.k0_2 responseBody = response.g;
                // A missing body is treated as empty text, so it takes the same error path as an
                // unsuccessful response.
                String responseData = responseBody != null ? responseBody.B() : null;
                if (responseData == null) {
                    responseData = "";
                }
                // Only a successful, non-empty page is parsed. Anything else reports error kind 2
                // at the end.
                if (response.C() && responseData.length() > 0) {
                    try {
                        v3.l_2 document = s3.a_2.Q(responseData);
                        // The CSRF token is stored on the activity, read from the csrf-token meta
                        // tag first.
                        activity.csrfToken = document.H("meta[name=csrf-token]").a("content");

                        // Fall back to the hidden form token
                        if (activity.csrfToken == null || activity.csrfToken.length() == 0) {
                            activity.csrfToken = document.H("input[name=_token]").a("value");
                        }

                        ArrayList list = new ArrayList<>();
                        x3.e_2 ELEMENTs = document.H(".space-y-4 > div");
                        for (v3.l_2 element : (Iterable<v3.l_2>) ELEMENTs) {
                            v3.l_2 header = element.H("div").b();
                            // Cards without an inner div are skipped.
                            if (header == null) {
                            } else {
                                v3.l_2 statusSpan = header.H("span").b();
                                String statusText = statusSpan != null ? statusSpan.J() : null;
                                // A card without a status span is shown as PENDING.
                                String status = statusText != null ? d3.i_2.Y1(statusText).toString() : "PENDING";
                                String selectRetentionRule = d3.i_2.Y1(header.H("span.text-\\[10px\\]").d()).toString();
                                String category = d3.i_2.Y1(element.H("p.text-brand-600").d()).toString();

                                String h4Text = element.H("h4").d();
                                String location = d3.i_2.Y1(d3.i_2.P1(h4Text, "📍", "")).toString();

                                v3.l_2 descriptionElement = element.H("p.text-xs").b();
                                String descriptionText = descriptionElement != null ? descriptionElement.J() : null;
                                String description = descriptionText != null ? d3.i_2.Y1(descriptionText).toString() : "";

                                x3.e_2 responseSection = element.H(".mt-4");
                                // This stays null when the card has no .mt-4 response section, and
                                // the adapter then hides the notes area.
                                String responseNotes = null;
                                if (!responseSection.isEmpty()) {
                                    String childResourcePrincipals = responseSection.c("p.text-xs").d();
                                    responseNotes = d3.i_2.Y1(childResourcePrincipals).toString();
                                }
                                // Cards with an empty category are dropped, so the list can be
                                // shorter than the number of cards.
                                if (category.length() > 0) {
                                    list.add(new ComplaintItem(category, status, location, selectRetentionRule, description, responseNotes));
                                }
                            }
                        }
                        // Views may only be changed on the UI thread, so the list is posted there.
                        // The return stops the error at the end from also running.
                        activity.runOnUiThread(new d.l0_2(activity, 8, list));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new ComplaintErrorRunnable(activity, 1));
                        return;
                    }
                }
                activity.runOnUiThread(new ComplaintErrorRunnable(activity, 2));
                return;
            default:
                activity.runOnUiThread(new d.l0_2(activity, 9, response));
                return;
        }
    }

    @Override
    public final void b(i3.j_2 call, IOException e) {
        int kind = this.switching_field;
        LingkunganActivity activity = this.activity;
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
