package app.portal;

/** The result of a request made through HttpClientHelper, delivered on the main thread. */
public interface ApiResponseCallback {
    void onSuccess(String content);

    void onFailure(String error);
}
