package app.portal;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brinolor.portal.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One callback for several MainActivity requests, selected by requestType. UI changes are posted
 * with runOnUiThread.
 */
public final class ApiResponseCallback implements e3.e_2 {
    public final int requestType;
    public final MainActivity activity;

    public ApiResponseCallback(MainActivity mainActivity, int i) {
        this.requestType = i;
        this.activity = mainActivity;
    }

    @Override
    public final void a(i3.j_2 call, e3.i0_2 response) throws IOException {
        // The body may be null. Each branch checks it before reading.
        e3.k0_2 body = response.g;
        switch (this.requestType) {
            case 0:
                // Update check: compares the published version with the installed one
                if (response.C() && body != null) {
                    String json = body.B();
                    if (json != null) {
                        try {
                            l2.b_2 root = q2.a_2.C0(json);
                            if (root instanceof l2.e_2) {
                                l2.e_2 info = root.d();
                                l2.b_2 versionCodeField = info.f("versionCode");
                                // A missing versionCode reads as 0, which never exceeds a valid
                                // installed code, so no prompt follows.
                                int versionCode = versionCodeField != null ? versionCodeField.b() : 0;
                                l2.b_2 versionNameField = info.f("versionName");
                                String versionName;
                                if (versionNameField != null) {
                                    versionName = versionNameField.e();
                                } else {
                                    versionName = null;
                                }
                                if (versionName == null) {
                                    versionName = "";
                                }
                                l2.b_2 downloadUrlField = info.f("downloadUrl");
                                String downloadUrl;
                                if (downloadUrlField != null) {
                                    downloadUrl = downloadUrlField.e();
                                } else {
                                    downloadUrl = null;
                                }
                                if (downloadUrl == null) {
                                    downloadUrl = "";
                                }
                                l2.b_2 changelogField = info.f("changelog");
                                String changelog = changelogField != null ? changelogField.e() : null;
                                if (changelog == null) {
                                    changelog = "";
                                }
                                int sdk = Build.VERSION.SDK_INT;
                                PackageInfo packageInfo;
                                // From API 33 the flags-object overload of getPackageInfo is used.
                                // Older levels pass plain 0.
                                if (sdk >= 33) {
                                    packageInfo = this.activity.getPackageManager()
                                            .getPackageInfo(this.activity.getPackageName(), androidx.activity.p_2.b());
                                } else {
                                    packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                                }
                                // The long code exists from API 28. The int cast keeps only the
                                // low 32 bits, e.g. 0x100000005 becomes 5.
                                int installedVersion = sdk >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
                                // A prompt needs both a newer code and a non-empty download URL.
                                if (versionCode > installedVersion && downloadUrl.length() > 0) {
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
                if (response.C() && body != null) {
                    String json = body.B();
                    if (json != null) {
                        try {
                            l2.b_2 root = q2.a_2.C0(json);
                            // Anything other than a JSON array is ignored.
                            if (!(root instanceof l2.a_2)) {
                                return;
                            }
                            ArrayList elements = root.c().a;
                            if (elements.size() > 0) {
                                // The last array element is taken as the newest notification.
                                l2.e_2 latest = ((l2.b_2) elements.get(elements.size() - 1)).d();
                                l2.b_2 idField = latest.f("id");
                                int id;
                                if (idField != null) {
                                    id = idField.b();
                                } else {
                                    id = 0;
                                }
                                l2.b_2 titleField = latest.f("title");
                                String title;
                                if (titleField != null) {
                                    title = titleField.e();
                                } else {
                                    title = null;
                                }
                                if (title == null) {
                                    title = "";
                                }
                                l2.b_2 contentField = latest.f("content");
                                String content = contentField != null ? contentField.e() : null;
                                if (content == null) {
                                    content = "";
                                }
                                // An entry is shown only with a positive id and a non-empty title.
                                if (id > 0 && title.length() > 0) {
                                    MainActivity mainActivity = this.activity;
                                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("app_notifications", 0);
                                    // last_seen_id only grows. A notification is shown once, and
                                    // an id at or below the stored one is never shown. The id is
                                    // stored after showing.
                                    if (id > sharedPreferences.getInt("last_seen_id", 0)) {
                                        MainActivity.showNotification(mainActivity, id, title, content);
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
                if (body == null || (html = body.B()) == null) {
                    html = "";
                }
                MainActivityTask task;
                if (response.C() && html.length() > 0) {
                    try {
                        v3.l_2 document = s3.a_2.Q(html);
                        // Each field starts as "", so a card missing from the page leaves an empty
                        // value instead of null.
                        x2.h_2 ownerName = new x2.h_2();
                        ownerName.a = "";
                        x2.h_2 occupancyStatus = new x2.h_2();
                        occupancyStatus.a = "";
                        x2.h_2 address = new x2.h_2();
                        address.a = "";
                        x2.h_2 whatsappNumber = new x2.h_2();
                        whatsappNumber.a = "";
                        // Cards are found by their exact class list. If the markup changes, the
                        // fields stay empty with no error.
                        for (v3.l_2 card : (Iterable<v3.l_2>) document.H("div.bg-white.rounded-2xl.shadow-sm.border.border-gray-100.p-5")) {
                            String label = d3.i_2.Y1(card.H("p.text-xs.text-gray-400").d()).toString();
                            String value = d3.i_2.Y1(card.H("p.text-base.font-bold, span").d()).toString();
                            if (d3.i_2.z1(label, "Nama Pemilik", true)) {
                                ownerName.a = value;
                            } else if (d3.i_2.z1(label, "Status Hunian", true)) {
                                occupancyStatus.a = value;
                            } else if (d3.i_2.z1(label, "Alamat", true)) {
                                address.a = value;
                            } else if (d3.i_2.z1(label, "Nomor WhatsApp", true)) {
                                whatsappNumber.a = value;
                            }
                        }
                        ArrayList arrayList = new ArrayList();
                        for (v3.l_2 row : (Iterable<v3.l_2>) document.H("tbody.divide-y.divide-gray-100 tr")) {
                            x3.e_2 cells = row.H("td");
                            // Rows with fewer than three cells are skipped. Cells past the third
                            // are ignored.
                            if (cells.size() >= 3) {
                                arrayList.add(new FamilyMember(d3.i_2.Y1(((v3.l_2) cells.get(0)).J()).toString(), d3.i_2.Y1(((v3.l_2) cells.get(1)).J()).toString(), d3.i_2.Y1(((v3.l_2) cells.get(2)).J()).toString()));
                            }
                        }
                        this.activity.runOnUiThread(new ResidentDetailsTask(this.activity, ownerName, occupancyStatus, address, whatsappNumber, arrayList));
                        // Returning here keeps the success path from also posting the failure task
                        // below.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Outcomes map to states: a parse failure gives state 1, a non-success or
                        // empty response gives state 2, and a network failure gives state 0 (see
                        // b).
                        task = new MainActivityTask(this.activity, 1);
                    }
                } else {
                    task = new MainActivityTask(this.activity, 2);
                }
                this.activity.runOnUiThread(task);
                return;
            }
            case 3:
                // Social feed page: posts, session state, user label and CSRF token
                if (body != null) {
                    String html = body.B();
                    // A non-success response in the feed branch shows nothing.
                    if (html != null && response.C()) {
                        try {
                            ArrayList parsePosts = HttpClientHelper.parsePosts(html);
                            v3.l_2 document = s3.a_2.Q(html);
                            // The login flag comes from stored preferences, not from the page.
                            this.activity.loggedIn = this.activity.getSharedPreferences("user_session", 0).getBoolean("is_logged_in", false);
                            x3.e_2 labels = document.H(".bg-brand-50");
                            // If the label element is absent, the previous userLabel is kept.
                            if (!labels.isEmpty()) {
                                this.activity.userLabel = d3.i_2.Y1(labels.d()).toString();
                            }
                            // The CSRF token is refreshed on every feed load. Comment posting
                            // reads it.
                            this.activity.pendingValue = document.H("meta[name=csrf-token]").a("content");
                            this.activity.runOnUiThread(new d.l0_2(this.activity, 10, parsePosts));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 4:
                // Runs state 4 whether or not the response succeeded.
                this.activity.runOnUiThread(new MainActivityTask(this.activity, 4));
                return;
            default:
                // Only success is reported. A non-success response is silent, while a network
                // failure posts state 7 from b.
                if (response.C()) {
                    this.activity.runOnUiThread(new MainActivityTask(this.activity, 6));
                }
                return;
        }
    }

    @Override
    public final void b(i3.j_2 call, IOException iOException) {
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
