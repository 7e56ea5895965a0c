/*
 * Handles the main screen's OkHttp responses on the network thread, branching by requestType. Type
 * 0 checks for an update against the installed version, 1 shows the newest server notification, 2
 * reads the resident profile page and 3 reads the social feed. Type 4 and higher values are plain
 * actions whose outcome matters only as success or failure. All parsing happens here, and only
 * finished results cross to the UI thread: ResidentDetailsTask, UiTaskRunner FEED_POSTS, an update
 * prompt or a MainActivityTask state. onFailure maps the same type to its failure state and stays
 * silent for the two background checks.
 */
package app.portal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.dispatch.UiTaskRunner;
import com.brinolor.portal.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One callback for several MainActivity requests, selected by requestType. UI changes are posted
 * with runOnUiThread.
 */
public final class MainActivityCallback implements Callback {
    /**
     * The same number selects the branch in both onResponse and onFailure, so a request's success
     * and its failure are handled under one type.
     */
    public final int requestType;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int requestType) {
        this.requestType = requestType;
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body may be null. Each branch checks it before reading.
        ResponseBody body = response.body();
        switch (this.requestType) {
            case 0:
                // Update check: compares the published version with the installed one
                if (response.isSuccessful() && body != null) {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String json = body.string();
                    if (json != null) {
                        try {
                            // Malformed JSON throws and is logged by the catch; a valid root that
                            // is not an object, such as an array, ends the check with nothing
                            // shown.
                            JsonElement root = JsonParser.parseString(json);
                            if (root instanceof JsonObject) {
                                JsonObject info = root.getAsJsonObject();
                                // get returns null for an absent key, and each field below turns
                                // that into a default.
                                JsonElement versionCodeField = info.get("versionCode");
                                // A missing versionCode reads as 0, which never exceeds a valid
                                // installed code, so no prompt follows.
                                int versionCode = versionCodeField != null ? versionCodeField.getAsInt() : 0;
                                JsonElement versionNameField = info.get("versionName");
                                String versionName;
                                if (versionNameField != null) {
                                    // A versionName that is a JSON object or array throws here and
                                    // ends the whole check.
                                    versionName = versionNameField.getAsString();
                                } else {
                                    versionName = null;
                                }
                                if (versionName == null) {
                                    versionName = "";
                                }
                                JsonElement downloadUrlField = info.get("downloadUrl");
                                String downloadUrl;
                                if (downloadUrlField != null) {
                                    downloadUrl = downloadUrlField.getAsString();
                                } else {
                                    downloadUrl = null;
                                }
                                if (downloadUrl == null) {
                                    downloadUrl = "";
                                }
                                JsonElement changelogField = info.get("changelog");
                                // changelog, like the two fields above, falls back to an empty
                                // string, so the prompt never receives null text.
                                String changelog = changelogField != null ? changelogField.getAsString() : null;
                                if (changelog == null) {
                                    changelog = "";
                                }
                                int sdk = Build.VERSION.SDK_INT;
                                PackageInfo packageInfo;
                                // From API 33 the flags-object overload of getPackageInfo is used.
                                // Older levels pass plain 0.
                                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                    packageInfo = this.activity.getPackageManager()
                                            .getPackageInfo(this.activity.getPackageName(), PackageManager.PackageInfoFlags.of(0));
                                } else {
                                    // The flags value 0 asks for no extra package data, because
                                    // only the version code is needed.
                                    packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                                }
                                // The long code exists from API 28. The int cast keeps only the
                                // low 32 bits, e.g. 0x100000005 becomes 5.
                                int installedVersion = sdk >= Build.VERSION_CODES.P ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
                                // A prompt needs both a newer code and a non-empty download URL.
                                if (versionCode > installedVersion && downloadUrl.length() > 0) {
                                    // Only the prompt crosses to the UI thread, and nothing is
                                    // stored, so each check can prompt again until the installed
                                    // code catches up.
                                    this.activity.runOnUiThread(new LoginResultTask(this.activity, versionName, changelog, downloadUrl, 2));
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or lookup failure is only logged. The user sees nothing.
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 1:
                // Shows the newest notification if it has not been seen yet
                if (response.isSuccessful() && body != null) {
                    String json = body.string();
                    if (json != null) {
                        try {
                            // Parsing and every field read sit inside the try, so any malformed
                            // entry skips the whole response.
                            JsonElement root = JsonParser.parseString(json);
                            // Anything other than a JSON array is ignored.
                            if (!(root instanceof JsonArray)) {
                                return;
                            }
                            // For [{"id":3},{"id":5}], the entry with id 5 is read and the earlier
                            // one is never looked at.
                            List elements = root.getAsJsonArray().asList();
                            // An empty array shows nothing and leaves last_seen_id unchanged.
                            if (elements.size() > 0) {
                                // The last array element is taken as the newest notification.
                                JsonObject latest = ((JsonElement) elements.get(elements.size() - 1)).getAsJsonObject();
                                JsonElement idField = latest.get("id");
                                int id;
                                if (idField != null) {
                                    id = idField.getAsInt();
                                } else {
                                    // A missing id reads as 0, which fails the id > 0 test below.
                                    id = 0;
                                }
                                JsonElement titleField = latest.get("title");
                                String title;
                                if (titleField != null) {
                                    title = titleField.getAsString();
                                } else {
                                    title = null;
                                }
                                if (title == null) {
                                    title = "";
                                }
                                JsonElement contentField = latest.get("content");
                                String content = contentField != null ? contentField.getAsString() : null;
                                if (content == null) {
                                    content = "";
                                }
                                // An entry is shown only with a positive id and a non-empty title.
                                if (id > 0 && title.length() > 0) {
                                    // The seen id is kept in its own app_notifications preferences
                                    // file, apart from the user_session file the feed branch
                                    // reads.
                                    SharedPreferences sharedPreferences = activity.getSharedPreferences("app_notifications", Context.MODE_PRIVATE);
                                    // last_seen_id only grows. A notification is shown once, and
                                    // an id at or below the stored one is never shown. The id is
                                    // stored after showing.
                                    if (id > sharedPreferences.getInt("last_seen_id", 0)) {
                                        // With last_seen_id at 5, a newest id of 7 is shown and 7
                                        // is stored; after that, a 6 or another 7 is skipped.
                                        activity.showNotification(id, title, content);
                                        // apply updates memory at once, so a response handled
                                        // right after already sees the new id even before the disk
                                        // write ends.
                                        sharedPreferences.edit().putInt("last_seen_id", id).apply();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 2: {
                // Resident profile page: owner details and household members
                String html;
                // A missing body becomes empty HTML, which takes the state 2 failure path below.
                if (body == null || (html = body.string()) == null) {
                    html = "";
                }
                MainActivityTask task;
                // A parse is tried only for a 2xx status with some text.
                if (response.isSuccessful() && html.length() > 0) {
                    try {
                        // Jsoup accepts any text, so a page without the cards still reaches
                        // ResidentDetailsTask with four empty strings and no members.
                        Element document = Jsoup.parse(html);
                        // Each field starts as "", so a card missing from the page leaves an empty
                        // value instead of null.
                        Ref.ObjectRef ownerName = new Ref.ObjectRef();
                        ownerName.element = "";
                        Ref.ObjectRef occupancyStatus = new Ref.ObjectRef();
                        occupancyStatus.element = "";
                        Ref.ObjectRef address = new Ref.ObjectRef();
                        address.element = "";
                        Ref.ObjectRef whatsappNumber = new Ref.ObjectRef();
                        whatsappNumber.element = "";
                        // Cards are found by their exact class list. If the markup changes, the
                        // fields stay empty with no error.
                        for (Element card : document.select("div.bg-white.rounded-2xl.shadow-sm.border.border-gray-100.p-5")) {
                            // Label and value are the trimmed, space-joined text of all matching
                            // elements in the card. Labels are compared case-insensitively in this
                            // order, so the first matching phrase decides which field a card
                            // fills.
                            String label = StringsKt.trim(card.select("p.text-xs.text-gray-400").text()).toString();
                            String value = StringsKt.trim(card.select("p.text-base.font-bold, span").text()).toString();
                            if (StringsKt.contains(label, "Nama Pemilik", true)) {
                                ownerName.element = value;
                            } else if (StringsKt.contains(label, "Status Hunian", true)) {
                                occupancyStatus.element = value;
                            } else if (StringsKt.contains(label, "Alamat", true)) {
                                address.element = value;
                            } else if (StringsKt.contains(label, "Nomor WhatsApp", true)) {
                                whatsappNumber.element = value;
                            }
                        }
                        // The member list is built fresh for each response, so a reload never
                        // mixes in rows from an earlier page.
                        ArrayList familyMembers = new ArrayList();
                        // Rows come from every matching table body on the page, in document order.
                        for (Element row : document.select("tbody.divide-y.divide-gray-100 tr")) {
                            Elements cells = row.select("td");
                            // Rows with fewer than three cells are skipped. Cells past the third
                            // are ignored.
                            if (cells.size() >= 3) {
                                // FamilyMember receives the first three cells, trimmed, in column
                                // order.
                                familyMembers.add(new FamilyMember(StringsKt.trim(cells.get(0).text()).toString(), StringsKt.trim(cells.get(1).text()).toString(), StringsKt.trim(cells.get(2).text()).toString()));
                            }
                        }
                        // The four Ref boxes are passed as they are, not their strings, and the
                        // task reads each element on the UI thread.
                        this.activity.runOnUiThread(new ResidentDetailsTask(this.activity, ownerName, occupancyStatus, address, whatsappNumber, familyMembers));
                        // Returning here keeps the success path from also posting the failure task
                        // below.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Outcomes map to states: a parse failure gives state 1, a non-success or
                        // empty response gives state 2, and a network failure gives state 0 (see
                        // onFailure).
                        task = new MainActivityTask(this.activity, 1);
                    }
                } else {
                    task = new MainActivityTask(this.activity, 2);
                }
                // Exactly one task reaches the UI thread per response: the details task on
                // success, or this state task otherwise.
                this.activity.runOnUiThread(task);
                return;
            }
            case 3:
                // Social feed page: posts, session state, user label and CSRF token
                if (body != null) {
                    // The whole page is read into memory before the status is checked.
                    String html = body.string();
                    // A non-success response in the feed branch shows nothing.
                    if (html != null && response.isSuccessful()) {
                        try {
                            // HttpClientHelper parses the posts from the raw HTML, and the page is
                            // parsed a second time here for the label and token.
                            ArrayList parsePosts = HttpClientHelper.parsePosts(html);
                            Element document = Jsoup.parse(html);
                            // The login flag comes from stored preferences, not from the page.
                            this.activity.loggedIn = this.activity.getSharedPreferences("user_session", Context.MODE_PRIVATE).getBoolean("is_logged_in", false);
                            Elements labels = document.select(".bg-brand-50");
                            // If the label element is absent, the previous userLabel is kept.
                            if (!labels.isEmpty()) {
                                // All matching elements' text is joined, so two .bg-brand-50
                                // elements give both texts separated by a space.
                                this.activity.userLabel = StringsKt.trim(labels.text()).toString();
                            }
                            // The CSRF token is refreshed on every feed load. Comment posting
                            // reads it.
                            this.activity.csrfToken = document.select("meta[name=csrf-token]").attr("content");
                            // The session flag, label and token are all set before the posts are
                            // handed over, so the UI task sees them together.
                            this.activity.runOnUiThread(new UiTaskRunner(this.activity, UiTaskRunner.FEED_POSTS, parsePosts));
                        } catch (Exception e) {
                            // A parse failure drops this load without telling the user; the feed's
                            // failure state 3 comes only from a network error in onFailure.
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 4:
                // Runs state 4 whether or not the response succeeded.
                response.close();
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 4));
                return;
            default:
                // Only success is reported. A non-success response is silent, while a network
                // failure posts state 7 from onFailure.
                response.close();
                // isSuccessful reads only the status code, so it still works after close.
                if (response.isSuccessful()) {
                    this.activity.runOnUiThread(new MainActivityTask(this.activity, 6));
                }
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The update and notification checks fail silently. Each screen action maps to its own
        // failure state: type 2 to 0, 3 to 3, 4 to 5, and any other type to 7.
        switch (this.requestType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 0));
                break;
            case 3:
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 3));
                break;
            case 4:
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 5));
                break;
            default:
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 7));
                break;
        }
    }
}
