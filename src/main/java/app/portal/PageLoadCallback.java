package app.portal;

import com.brinolor.portal.InternetActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Kind 0 parses the WiFi page itself. Any other kind passes the response to a separate UI task.
 * Views are only touched through runOnUiThread.
 */
public final class PageLoadCallback implements e3.e_2 {
    public final int kind;
    public final InternetActivity activity;

    public PageLoadCallback(InternetActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(i3.j_2 call, e3.i0_2 response) {
        int kind = this.kind;
        InternetActivity activity = this.activity;
        switch (kind) {
            case 0:
                e3.k0_2 body = response.g;
                String body2 = body != null ? body.B() : null;
                if (body2 == null) {
                    body2 = "";
                }
                // A failed response and an empty body are both reported as status 2. A null body
                // counts as empty.
                if (response.C() && body2.length() > 0) {
                    try {
                        v3.l_2 parse = s3.a_2.Q(body2);
                        // The CSRF token comes from the meta tag first. If that is null or empty,
                        // the hidden "_token" form input is used instead.
                        activity.csrfToken = parse.H("meta[name=csrf-token]").a("content");
                        String str = activity.csrfToken;
                        if (str == null || str.length() == 0) {
                            activity.csrfToken = parse.H("input[name=_token]").a("value");
                        }
                        String wifiName = d3.i_2.Y1(parse.H(".bg-gradient-to-r.from-green-500.to-emerald-600 p.text-xl").d()).toString();
                        ArrayList devices = new ArrayList();
                        Iterator it = parse.H("table tbody tr").iterator();
                        while (it.hasNext()) {
                            x3.e_2 elements = ((v3.l_2) it.next()).H("td");
                            // Rows with fewer than three cells are skipped. Cells 0, 1 and 2
                            // become name, IP and the third DeviceItem field.
                            if (elements.size() >= 3) {
                                String nama = d3.i_2.Y1(((v3.l_2) elements.get(0)).J()).toString();
                                String ip = d3.i_2.Y1(((v3.l_2) elements.get(1)).J()).toString();
                                devices.add(new DeviceItem(nama, ip, d3.i_2.Y1(((v3.l_2) elements.get(2)).J()).toString()));
                            }
                        }
                        activity.runOnUiThread(new androidx.emoji2.text.n_2(activity, wifiName, devices, 1));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new InternetStatusTask(activity, 1));
                        return;
                    }
                }
                activity.runOnUiThread(new InternetStatusTask(activity, 2));
                return;
            default:
                activity.runOnUiThread(new d.l0_2(activity, 7, response));
                return;
        }
    }

    /**
     * A transport failure gives status 0 for kind 0 and status 3 for any other kind.
     */
    @Override
    public final void b(i3.j_2 call, IOException e) {
        int kind = this.kind;
        InternetActivity activity = this.activity;
        switch (kind) {
            case 0:
                q2.a_2.n(call, "call");
                activity.runOnUiThread(new InternetStatusTask(activity, 0));
                return;
            default:
                q2.a_2.n(call, "call");
                activity.runOnUiThread(new InternetStatusTask(activity, 3));
                return;
        }
    }
}
