/*
 * Turns the account page's HTML into a JSONObject with Jsoup. Detail cards are matched by their
 * label text into four string fields. Each household table row of at least three cells becomes a
 * name and relation entry. Parsing and JSON errors are caught, printed and returned as null, the
 * same result a page without the cards gives.
 */
package app.portal;

import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the resident's account page ("/warga/akun"): the labelled detail cards and the household
 * table, in the markup the profile branch of MainActivityCallback reads.
 */
public final class AuthParser {
    private AuthParser() {}

    /**
     * Returns ownerName, houseStatus, address, phone (a card missing from the page gives "") and
     * familyMembers (an array of {name, relation}), or null when the page holds none of the four
     * labelled cards, e.g. the login page a lapsed session is sent to.
     */
    public static JSONObject parseResidentDetails(String html) {
        try {
            // Jsoup accepts any text, so malformed HTML still gives a document, and only the
            // selectors decide what is found.
            Document document = Jsoup.parse(html);
            String ownerName = "";
            String houseStatus = "";
            String address = "";
            String phone = "";
            boolean found = false;
            for (Element card : document.select("div.bg-white.rounded-2xl.shadow-sm.border.border-gray-100.p-5")) {
                String label = card.select("p.text-xs.text-gray-400").text().trim();
                // The value joins the text of every bold paragraph and span in the card with
                // spaces, so a card with two spans gives both texts in one string.
                String value = card.select("p.text-base.font-bold, span").text().trim();
                // Labels are tested in this order with a case-insensitive contains. A label
                // holding two of the phrases fills only the first match, and when two cards share
                // a label the later card wins.
                if (StringsKt.contains(label, "Nama Pemilik", true)) {
                    ownerName = value;
                } else if (StringsKt.contains(label, "Status Hunian", true)) {
                    houseStatus = value;
                } else if (StringsKt.contains(label, "Alamat", true)) {
                    address = value;
                } else if (StringsKt.contains(label, "Nomor WhatsApp", true)) {
                    phone = value;
                } else {
                    // Cards with any other label are skipped without counting toward found.
                    continue;
                }
                found = true;
            }
            if (!found) {
                return null;
            }
            JSONArray familyMembers = new JSONArray();
            for (Element row : document.select("tbody.divide-y.divide-gray-100 tr")) {
                Elements cells = row.select("td");
                // Rows with fewer than three cells (name, relation, age) are skipped.
                if (cells.size() >= 3) {
                    JSONObject member = new JSONObject();
                    member.put("name", cells.get(0).text().trim());
                    member.put("relation", cells.get(1).text().trim());
                    // The third cell is required, but it is not stored in the entry.
                    familyMembers.put(member);
                }
            }
            JSONObject details = new JSONObject();
            details.put("ownerName", ownerName);
            details.put("houseStatus", houseStatus);
            details.put("address", address);
            details.put("phone", phone);
            details.put("familyMembers", familyMembers);
            return details;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
