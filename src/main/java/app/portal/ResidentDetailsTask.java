/*
 * Fills the resident detail panel of MainActivity on the UI thread from values gathered elsewhere.
 * Four text values arrive in Ref.ObjectRef holders, and the family members arrive in a list. run
 * hides the profile spinner and shows the details layout. It sets each text with a fallback for
 * empty values, then rebuilds the family container from scratch. Members become vertical cards
 * separated by thin dividers, and an empty list gets a single placeholder line. A required view
 * field that was never set throws an uninitialized-property exception, and any views updated
 * before it keep their changes.
 */
package app.portal;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolor.portal.MainActivity;
import com.brinolor.portal.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResidentDetailsTask implements Runnable {
    /**
     * Supplies every view written here, plus the Context used to build new views and resolve
     * colors and density.
     */
    public final MainActivity activity;
    /**
     * Holds FamilyMember entries, shown in list order; the constructor receives an ArrayList.
     */
    public final List familyList;
    /**
     * Each holder's element is read when run executes, not when the task is built, so a change
     * made to the holder before then is what gets shown. The element must be a non-null
     * CharSequence, since its length is taken.
     */
    public final Ref.ObjectRef ownerName;
    public final Ref.ObjectRef houseStatus;
    public final Ref.ObjectRef address;
    public final Ref.ObjectRef waNumber;

    public ResidentDetailsTask(MainActivity mainActivity, Ref.ObjectRef ownerName, Ref.ObjectRef houseStatus, Ref.ObjectRef address, Ref.ObjectRef waNumber, ArrayList familyList) {
        this.activity = mainActivity;
        this.ownerName = ownerName;
        this.houseStatus = houseStatus;
        this.address = address;
        this.waNumber = waNumber;
        this.familyList = familyList;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(ownerName, "$ownerName");
        Intrinsics.checkNotNullParameter(houseStatus, "$houseStatus");
        Intrinsics.checkNotNullParameter(address, "$address");
        Intrinsics.checkNotNullParameter(waNumber, "$waNumber");
        Intrinsics.checkNotNullParameter(familyList, "$familyList");
        View progressBarProfile = activity.progressBarProfile;
        if (progressBarProfile != null) {
            progressBarProfile.setVisibility(View.GONE);
            View layoutResidentDetails = activity.layoutResidentDetails;
            if (layoutResidentDetails != null) {
                layoutResidentDetails.setVisibility(View.VISIBLE);
                TextView residentOwnerName = activity.residentOwnerName;
                if (residentOwnerName != null) {
                    // An empty owner name shows "-"; the address and waNumber fields below follow
                    // the same rule.
                    residentOwnerName.setText(((CharSequence) ownerName.element).length() > 0 ? (CharSequence) ownerName.element : "-");
                    TextView residentHouseStatus = activity.residentHouseStatus;
                    if (residentHouseStatus != null) {
                        // House status falls back to its own default text instead of "-".
                        residentHouseStatus.setText(((CharSequence) houseStatus.element).length() > 0 ? (CharSequence) houseStatus.element : "🏡 Huni");
                        TextView residentAddress = activity.residentAddress;
                        if (residentAddress != null) {
                            residentAddress.setText(((CharSequence) address.element).length() > 0 ? (CharSequence) address.element : "-");
                            TextView residentWa = activity.residentWa;
                            if (residentWa != null) {
                                residentWa.setText(((CharSequence) waNumber.element).length() > 0 ? (CharSequence) waNumber.element : "-");
                                ViewGroup familyMembersContainer = activity.familyMembersContainer;
                                if (familyMembersContainer != null) {
                                    // Clearing first keeps a repeated run from stacking a second
                                    // copy of the cards.
                                    familyMembersContainer.removeAllViews();
                                    float density = activity.getResources().getDisplayMetrics().density;
                                    // 8 dp converted to pixels and truncated, so density 2.75
                                    // gives 22 px and density 1.5 gives 12 px. The same value
                                    // serves as card padding and as the divider's side margins.
                                    int spacing = (int) (8 * density);
                                    if (!familyList.isEmpty()) {
                                        int size = familyList.size();
                                        // The index loop lets the divider step compare each
                                        // position with the last one.
                                        for (int index = 0; index < size; index++) {
                                            FamilyMember familyMember = (FamilyMember) familyList.get(index);
                                            LinearLayout memberCard = new LinearLayout(activity);
                                            // Card at full width with wrapped height,
                                            // vertical, holding a bold 14sp name line and a 12sp
                                            // "relation • age" line.
                                            memberCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            memberCard.setOrientation(LinearLayout.VERTICAL);
                                            memberCard.setPadding(spacing, spacing, spacing, spacing);
                                            TextView nameText = new TextView(activity);
                                            nameText.setText(familyMember.name);
                                            nameText.setTextSize(14.0f);
                                            nameText.setTextColor(activity.getColor(R.color.slate_900));
                                            nameText.setTypeface(null, Typeface.BOLD);
                                            memberCard.addView(nameText);
                                            TextView relationText = new TextView(activity);
                                            // The second line joins relation and age with a
                                            // bullet, so relation "Child" with age 12 reads "Child
                                            // • 12".
                                            relationText.setText(familyMember.relation + " • " + familyMember.age);
                                            relationText.setTextSize(12.0f);
                                            relationText.setTextColor(activity.getColor(R.color.slate_500));
                                            // 2 dp of top padding separates this line from the
                                            // name; at density 3 that is 6 px.
                                            relationText.setPadding(0, (int) (2 * density), 0, 0);
                                            memberCard.addView(relationText);
                                            // The container field is read again for each card and
                                            // each divider, and every read is checked for null.
                                            ViewGroup container = activity.familyMembersContainer;
                                            if (container != null) {
                                                container.addView(memberCard);
                                                // Dividers go only between cards: three members give
                                                // card, divider, card, divider, card, and a single
                                                // member gets no divider.
                                                if (index < familyList.size() - 1) {
                                                    View divider = new View(activity);
                                                    // The divider is full width and 1 dp tall, so at
                                                    // density 2 it is 2 px high, and it is inset by the
                                                    // same spacing as the card padding.
                                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * density));
                                                    layoutParams.setMargins(spacing, 0, spacing, 0);
                                                    divider.setLayoutParams(layoutParams);
                                                    divider.setBackgroundColor(activity.getColor(R.color.divider));
                                                    ViewGroup dividerContainer = activity.familyMembersContainer;
                                                    if (dividerContainer != null) {
                                                        dividerContainer.addView(divider);
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("layoutFamilyMembersContainer");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("layoutFamilyMembersContainer");
                                                throw null;
                                            }
                                        }
                                        // Returning here keeps the empty-list placeholder below
                                        // from being added after the cards.
                                        return;
                                    }
                                    // An empty list shows a centered placeholder with 16 dp above and below.
                                    TextView placeholderText = new TextView(activity);
                                    placeholderText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    placeholderText.setText("Belum ada data anggota keluarga.");
                                    placeholderText.setTextSize(13.0f);
                                    placeholderText.setTextColor(activity.getColor(R.color.slate_400));
                                    placeholderText.setGravity(Gravity.CENTER);
                                    placeholderText.setPadding(0, spacing * 2, 0, spacing * 2);
                                    ViewGroup placeholderContainer = activity.familyMembersContainer;
                                    if (placeholderContainer != null) {
                                        placeholderContainer.addView(placeholderText);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("layoutFamilyMembersContainer");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("layoutFamilyMembersContainer");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("txtResidentWa");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("txtResidentAddress");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtResidentHouseStatus");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtResidentOwnerName");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("layoutResidentDetails");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBarProfile");
            throw null;
        }
    }
}
