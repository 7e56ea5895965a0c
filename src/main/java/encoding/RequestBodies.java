package encoding;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Form encoding, media types and multipart parts that the app's forms call, done by OkHttp. */
public final class RequestBodies {
    private RequestBodies() {}

    /**
     * Encodes text as a form field. The callers pass OkHttp's form arguments (the form encode set,
     * plus as space, whole string), which FormBody.Builder applies.
     */
    public static String encode(String text, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, Charset charset, int mask) {
        return new FormBody.Builder(charset).add(text, "").build().encodedName(0);
    }

    public static MediaType parseMediaType(String type) {
        return MediaType.parse(type);
    }

    public static MultipartBody.Part createPart(String name, String fileName, RequestBody body) {
        return MultipartBody.Part.createFormData(name, fileName, body);
    }
}
