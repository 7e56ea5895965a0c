/*
 * An OkHttp callback that drives the login screen's network chain, one kind per step. Each
 * response body is read whole and closed on the network thread, and every screen change is posted
 * through runOnUiThread as a LoginResultRunnable state or a LoginResultTask. The page kinds pull
 * the CSRF token and post their form with a callback of kind + 1, so each page request leads
 * straight into its login post.
 */
package app.portal;

import com.brinolor.portal.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.jsoup.Jsoup;

/**
 * The login screen's requests, by kind: 0 the block and house lists, 1 the resident login page and
 * 3 the admin login page (each read for its CSRF token, then the form is posted), 2 the resident
 * login post, 4 the admin login post.
 */
public final class LoginCallback implements Callback {
    public final LoginActivity activity;
    public final int kind;

    public LoginCallback(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The lists that never came leave the login button as it is; a failed login frees it again.
        activity.runOnUiThread(new LoginResultRunnable(activity, kind == 0 ? 4 : 5));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read before closing, because an OkHttp body can be read only once and not
        // after close.
        String body = response.body() != null ? response.body().string() : "";
        response.close();
        switch (kind) {
            case 0:
                // A non-success status gives state 0, a body that is not an object of string
                // arrays gives state 1, and a full parse gives state 3.
                if (!response.isSuccessful()) {
                    activity.runOnUiThread(new LoginResultRunnable(activity, 0));
                    return;
                }
                try {
                    // {"A1":["1","2"],"B2":["3"]}: the blocks in order, each with its house numbers.
                    JsonObject blocks = JsonParser.parseString(body).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : blocks.entrySet()) {
                        ArrayList<String> houses = new ArrayList<>();
                        for (JsonElement house : entry.getValue().getAsJsonArray()) {
                            houses.add(house.getAsString());
                        }
                        // Gson keeps the object's key order, so blocks reach the spinner lists in
                        // the order the server sent them.
                        activity.houseOptions.put(entry.getKey(), houses);
                        activity.blokOptions.add(entry.getKey());
                    }
                } catch (RuntimeException e) {
                    activity.runOnUiThread(new LoginResultRunnable(activity, 1));
                    return;
                }
                activity.runOnUiThread(new LoginResultRunnable(activity, 3));
                return;
            case 1:
            case 3: {
                // attr gives an empty string when the meta tag is missing, and the form is posted
                // with it either way.
                String token = Jsoup.parse(body).select("meta[name=csrf-token]").attr("content");
                FormBody.Builder form = new FormBody.Builder().add("_token", token);
                if (kind == 1) {
                    form.add("blok", activity.selectedBlock).add("no_rumah", activity.selectedNoRumah);
                } else {
                    form.add("email", activity.loginEmail);
                }
                form.add("password", activity.loginPassword);
                // kind + 1 turns page 1 into resident post 2 and page 3 into admin post 4, so the
                // reply lands in the matching branch.
                HttpClientHelper.postForm(kind == 1 ? "/login-warga" : "/login-admin", form.build(),
                        new LoginCallback(activity, kind + 1));
                return;
            }
            case 2:
                // A server error is a failed login. Otherwise LoginResultTask reads where the
                // followed redirects ended: back on the login page means a wrong PIN.
                if (!response.isSuccessful()) {
                    // A non-success status after the followed redirects gives state 7, the same
                    // state a malformed admin reply gives.
                    activity.runOnUiThread(new LoginResultRunnable(activity, 7));
                    return;
                }
                // Block and house are read again from the activity, the same fields the form was
                // built from.
                activity.runOnUiThread(new LoginResultTask(activity, response, activity.selectedBlock, activity.selectedNoRumah));
                return;
            default:
                try {
                    // {"success":true,"name","email","permissions"}, or 401 {"success":false,"message"}
                    JsonObject result = JsonParser.parseString(body).getAsJsonObject();
                    // A missing success field throws here and is caught as state 7, while an
                    // explicit false gives state 6.
                    if (!result.get("success").getAsBoolean()) {
                        activity.runOnUiThread(new LoginResultRunnable(activity, 6));
                        return;
                    }
                    JsonElement permissions = result.get("permissions");
                    // permissions reaches the task as text. A string passes as it is, and an array
                    // or object passes as its JSON, e.g. ["a","b"] stays ["a","b"]. A missing
                    // field throws and gives state 7.
                    activity.runOnUiThread(new LoginResultTask(activity, result.get("name").getAsString(),
                            result.get("email").getAsString(),
                            permissions.isJsonPrimitive() ? permissions.getAsString() : permissions.toString(), 0));
                } catch (RuntimeException e) {
                    activity.runOnUiThread(new LoginResultRunnable(activity, 7));
                }
                return;
        }
    }
}
