/*
 * Submits the complaint dialog. It reads the chosen category and the trimmed location and
 * description, and stops with a toast if either text is empty. Otherwise it shows the activity's
 * progress bar and builds a multipart form with those fields, activity.csrfToken when present, and
 * a cache copy of any picked photo. The form is posted to /warga/lingkungan, with a
 * LingkunganCallback of kind 1 getting the reply. A valid submit needs the activity's progressBar
 * to be initialised, or it throws.
 */
package app.portal;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.brinolor.portal.LingkunganActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ComplaintDialogListener implements DialogInterface.OnClickListener {
    public final LingkunganActivity activity;
    public final Spinner categorySpinner;
    public final EditText descriptionField;
    public final EditText locationField;

    public ComplaintDialogListener(Spinner spinner, EditText locationField, EditText descriptionField, LingkunganActivity lingkunganActivity) {
        this.categorySpinner = spinner;
        this.locationField = locationField;
        this.descriptionField = descriptionField;
        this.activity = lingkunganActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        File file;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String category = this.categorySpinner.getSelectedItem().toString();
        // Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and is refused
        // below.
        String location = StringsKt.trim(this.locationField.getText().toString()).toString();
        String description = StringsKt.trim(this.descriptionField.getText().toString()).toString();
        // This runs before progressBar is read, so a refused submit never touches the bar.
        if (location.length() == 0 || description.length() == 0) {
            Toast.makeText(activity, "Lokasi dan Deskripsi tidak boleh kosong.", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = activity.photoUri;
        View progressBar = activity.progressBar;
        // Stays null unless a photo copy is attached and the type string parses.
        MediaType mediaType = null;
        if (progressBar != null) {
            // The bar is shown before the request is built.
            progressBar.setVisibility(View.VISIBLE);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("category", category);
            builder.addFormDataPart("location", location);
            builder.addFormDataPart("description", description);
            String token = activity.csrfToken;
            // The _token field is added only when csrfToken is set.
            if (token != null) {
                builder.addFormDataPart("_token", token);
            }
            if (uri != null) {
                // Copy the picked image into the cache dir so it can be sent as a file part.
                Cursor query = activity.getContentResolver().query(uri, null, null, null, null);
                if (query != null) {
                    // The file name is taken from the provider's _display_name column.
                    int columnIndex = query.getColumnIndex("_display_name");
                    query.moveToFirst();
                    String displayName = query.getString(columnIndex);
                    query.close();
                    // getName keeps only the last path segment, e.g. "a/b.jpg" is saved as
                    // cacheDir/b.jpg, and a later photo with the same name overwrites that copy.
                    file = new File(activity.getCacheDir(), new File(displayName).getName());
                    try {
                        InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                        if (openInputStream != null) {
                            // The streams are closed on a failed copy too.
                            try (openInputStream; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                // read returns -1 at end of stream, and each other count, up to
                                // 1024, is written as is, so the last partial chunk is not padded.
                                int read = openInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                            }
                        } else {
                            file = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while opening or copying only drops the photo: the form is
                        // still sent.
                        file = null;
                    }
                } else {
                    file = null;
                }
                if (file != null) {
                    try {
                        mediaType = MediaType.get("image/*");
                    } catch (IllegalArgumentException ignored) {
                        // The part is sent without a media type.
                    }
                    // The part streams the cached copy under its file name, not the original
                    // content URI.
                    MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), RequestBody.create(file, mediaType));
                    builder.addPart(part);
                }
            }
            // This method never hides the progress bar after posting.
            HttpClientHelper.postForm("/warga/lingkungan", builder.build(), new LingkunganCallback(activity, 1));
            return;
        }
        // Reached only when progressBar is null; Kotlin's runtime throws here, so the throw null
        // never runs.
        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        throw null;
    }
}
