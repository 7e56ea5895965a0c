/*
 * One click handler for three buttons of the complaint screen, chosen by kind: go back, open the
 * create-complaint dialog, or launch an image picker. The dialog path wires its photo button to a
 * new listener of kind 2 and its submit button to a ComplaintDialogListener. It also resets
 * activity.photoUri, which that listener later reads, and stores the dialog's thumbnail view in
 * activity.photoPreview.
 */
package app.portal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.brinolor.portal.LingkunganActivity;
import com.brinolor.portal.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LingkunganClickListener implements View.OnClickListener {
    // 0 goes back, 1 opens the complaint dialog, anything else picks a photo.
    public final int kind;
    public final LingkunganActivity activity;

    public LingkunganClickListener(LingkunganActivity lingkunganActivity, int kind) {
        this.kind = kind;
        this.activity = lingkunganActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_create_complaint, null);
                Spinner spinner = dialogView.findViewById(R.id.dialogSpinnerComplaintCategory);
                EditText locationField = dialogView.findViewById(R.id.dialogEdtComplaintLocation);
                EditText descriptionField = dialogView.findViewById(R.id.dialogEdtComplaintDescription);
                MaterialButton photoButton = dialogView.findViewById(R.id.btnSelectPhoto);
                ImageView thumbnail = dialogView.findViewById(R.id.imgComplaintThumbnail);
                // Clearing photoUri each time the dialog opens keeps a photo picked for an earlier
                // complaint from being attached to this one.
                activity.photoUri = null;
                activity.photoPreview = thumbnail;
                // These labels are sent verbatim as the category field, so renaming one changes
                // what the server receives.
                List categories = CollectionsKt.listOf(new String[]{"Sampah & Kebersihan", "Lampu Jalan & Listrik", "Drainase & Genangan", "Fasilitas Umum / Paving", "Keamanan Lingkungan", "Lainnya"});
                ArrayAdapter categoryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, categories);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(categoryAdapter);
                // Kind 2 reaches the default branch, which opens the image picker.
                photoButton.setOnClickListener(new LingkunganClickListener(activity, 2));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setPositiveButton("Kirim Laporan", new ComplaintDialogListener(spinner, locationField, descriptionField, activity));
                // A null listener means this button just closes the dialog without sending
                // anything.
                alertDialogBuilder.setNegativeButton("Batal", null);
                alertDialogBuilder.create().show();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.photoPickerLauncher.launch(intent);
                break;
            }
        }
    }
}
