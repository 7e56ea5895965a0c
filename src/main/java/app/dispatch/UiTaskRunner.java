/*
 * Bundles many small deferred actions behind one Runnable. The constructor stores a target, a kind
 * code and a payload, and run() switches on the kind, casts both objects to the types that branch
 * expects, and acts on them. Most branches deliver a finished result to a screen: they hide a
 * progress view, refill a list or report a response with a toast, and some then ask the screen to
 * reload. Two branches do other work: one closes a scope after running a block, and one schedules
 * a delayed task on the main looper. Callers must pair each kind with matching target and payload
 * types, or the casts throw ClassCastException.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinolor.portal.AdminApprovalActivity;
import com.brinolor.portal.CctvActivity;
import com.brinolor.portal.PostManagerActivity;
import com.brinolor.portal.InternetActivity;
import com.brinolor.portal.LingkunganActivity;
import com.brinolor.portal.MainActivity;
import com.brinolor.portal.NotificationActivity;
import com.brinolor.portal.SuratActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.portal.ItemAdapter;
import app.portal.CommentClickHandler;
import app.portal.PostAdapter;
import app.portal.SuratAdapter;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.HandlerCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Runs one of several small UI or scheduling tasks on its target; {@link #kind} selects which.
 */
public final class UiTaskRunner implements Runnable {
    /** Run a Runnable, always closing the held TaskScope afterwards. */
    public static final int RUN = 0;
    /** Hand a loaded typeface to its callback. */
    public static final int SET_TYPEFACE = 1;
    /** Schedule the deferred profile install after a random delay. */
    public static final int DEFERRED_INSTALL = 2;
    /** Show the parsed admin approval items. */
    public static final int ADMIN_FEED = 3;
    /** Show the parsed camera list. */
    public static final int CCTV_FEED = 4;
    /** Report the result of publishing a post. */
    public static final int PUBLISH_RESULT = 5;
    /** Put a decoded bitmap into its ImageView. */
    public static final int DECODED_BITMAP = 6;
    /** Report the result of registering a device. */
    public static final int DEVICE_REGISTERED = 7;
    /** Show the parsed neighbourhood reports. */
    public static final int REPORTS_FEED = 8;
    /** Report the result of sending a neighbourhood report. */
    public static final int REPORT_SENT = 9;
    /** Show the parsed feed posts. */
    public static final int FEED_POSTS = 10;
    /** Show the parsed notifications. */
    public static final int NOTIFICATIONS_FEED = 11;
    /** Show the parsed letter requests. */
    public static final int SURAT_FEED = 12;

    /**
     * Selects the branch in run(). The constants above give values 0 to 12, and any other value
     * falls to the letter-request submission branch.
     */
    public final int kind;
    /**
     * Object the branch acts on, such as a screen, an ImageView or a font callback. Its type must
     * match kind, because run() casts it without checking.
     */
    public final Object target;
    /**
     * Data for the branch: a Runnable, Typeface, Context, parsed List, Bitmap or HTTP Response
     * depending on kind. It is also cast without checking.
     */
    public final Object payload;

    /**
     * Parameters come in the order target, kind, payload, unlike the field order. For example, new
     * UiTaskRunner(imageView, DECODED_BITMAP, bitmap) later sets that bitmap on that view.
     */
    public UiTaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Each case breaks out of the switch, so exactly one branch runs per call. A wrong target
        // or payload type throws ClassCastException at the cast, before any UI changes.
        switch (kind) {
            case RUN: {
                TaskScope scope = (TaskScope) target;
                Runnable block = (Runnable) payload;
                // getClass() serves only as a null check: a null scope throws NullPointerException
                // here, before the block runs, so a block never runs without a scope to close.
                scope.getClass();
                try {
                    // If the block throws, the exception still reaches the caller, but only after
                    // the finally clause has closed the scope.
                    block.run();
                } finally {
                    scope.close();
                }
                break;
            }
            case SET_TYPEFACE:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                break;
            case DEFERRED_INSTALL: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                Context context = (Context) payload;
                // Like the scope check above, this only throws if the initializer is null. The
                // initializer is not otherwise used in this branch.
                initializer.getClass();
                // On API 28 and later the handler comes from HandlerCompat.createAsync; older
                // releases get a plain Handler. Both post to the main looper.
                Handler h = Build.VERSION.SDK_INT >= 28
                        ? HandlerCompat.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is always 1000, so nextInt returns 0 to 999, and with the
                // added 5000 the task fires 5000 to 5999 ms later; a draw of 250, for example,
                // posts it after 5250 ms.
                int delay = new Random().nextInt(Math.max(1000, 1));
                // The posted runnable is built from the payload context and the argument 1.
                // Nothing waits for it, so run() returns right after posting.
                h.postDelayed(new DeferredProfileInstall(context, 1), delay + 5000);
                break;
            }
            case ADMIN_FEED: {
                AdminApprovalActivity activity = (AdminApprovalActivity) target;
                List parsedItems = (List) payload;
                // These checks throw NullPointerException if the activity or the list is null,
                // before any view is touched.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedItems, "$parsedItems");
                View view = activity.progressBar;
                // A null lateinit view throws UninitializedPropertyAccessException, so nothing
                // after this point runs: the list keeps its old contents and the adapter is not
                // notified.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // The activity's list is cleared and refilled in place, so the field keeps the
                    // same list object. The adapter is notified only after the new items are in.
                    List destination = activity.items;
                    destination.clear();
                    destination.addAll(parsedItems);
                    RecyclerView.Adapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    } else {
                        itemAdapter.notifyDataSetChanged();
                        // The empty-state text is only ever made visible here. With a non-empty
                        // list this branch leaves its visibility unchanged.
                        if (destination.isEmpty()) {
                            View emptyStateView = activity.emptyStateText;
                            if (emptyStateView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                // Reached when the refilled list is non-empty; the empty case leaves through the
                // inner break, and the uninitialized cases throw before getting here.
                break;
            }
            case CCTV_FEED: {
                CctvActivity activity = (CctvActivity) target;
                List parsedCameras = (List) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedCameras, "$parsedCameras");
                // Same sequence as the admin feed: hide progress, replace the list in place,
                // notify the adapter, then show the empty state if no cameras were parsed.
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    List destination = activity.items;
                    destination.clear();
                    destination.addAll(parsedCameras);
                    ItemAdapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    } else {
                        itemAdapter.notifyDataSetChanged();
                        if (destination.isEmpty()) {
                            View emptyStateView = activity.emptyStateText;
                            if (emptyStateView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case PUBLISH_RESULT: {
                PostManagerActivity activity = (PostManagerActivity) target;
                Response response = (Response) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                // Progress is hidden and the button re-enabled before the response is inspected,
                // so the user can publish again after either outcome. A missing view stops the
                // branch before any toast.
                View view = activity.progressBarPublish;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarPublish");
                } else {
                    view.setVisibility(View.GONE);
                    View publishButton = activity.btnPublish;
                    if (publishButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPublish");
                    } else {
                        publishButton.setEnabled(true);
                        // Only a successful response sets RESULT_OK and closes the screen.
                        // Otherwise the screen stays open with a long toast.
                        if (response.isSuccessful()) {
                            Toast.makeText(activity, "Postingan Berhasil Dikirim!", Toast.LENGTH_SHORT).show();
                            // RESULT_OK is set before finish(), so the screen that started this
                            // one receives the success result.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            break;
                        } else {
                            Toast.makeText(activity, "Gagal: Sesi kedaluwarsa atau server error.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
                break;
            }
            case DECODED_BITMAP: {
                ImageView imageView = (ImageView) target;
                Bitmap bitmap = (Bitmap) payload;
                // Only null is checked; the bitmap is set as it is, with no scaling.
                Intrinsics.checkNotNullParameter(imageView, "$imageView");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                imageView.setImageBitmap(bitmap);
                break;
            }
            case DEVICE_REGISTERED: {
                InternetActivity activity = (InternetActivity) target;
                Response response = (Response) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                // Same pattern as the publish result: hide progress and re-enable the register
                // button before looking at the response.
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    View button = activity.registerButton;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRegisterDevice");
                    } else {
                        button.setEnabled(true);
                        if (response.isSuccessful()) {
                            Toast.makeText(activity, "Perangkat berhasil didaftarkan!", Toast.LENGTH_SHORT).show();
                            EditText editText = activity.macAddressInput;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("edtMacAddress");
                            } else {
                                // On success the MAC field is cleared and then the device list
                                // reloads. If the field was never initialized, the exception skips
                                // loadDevices as well.
                                editText.getText().clear();
                                activity.loadDevices();
                            }
                            break;
                        } else {
                            // On failure the typed MAC stays in the field and no reload happens.
                            Toast.makeText(activity, "Gagal mendaftarkan: MAC sudah ada atau sesi kadaluarsa.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
                break;
            }
            case REPORTS_FEED: {
                LingkunganActivity activity = (LingkunganActivity) target;
                List parsedItems = (List) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedItems, "$parsedItems");
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // Reports replace the complaints list in place, following the same order of
                    // steps as the other feeds.
                    ArrayList complaints = activity.complaints;
                    complaints.clear();
                    complaints.addAll(parsedItems);
                    ItemAdapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    } else {
                        itemAdapter.notifyDataSetChanged();
                        if (complaints.isEmpty()) {
                            View emptyStateView = activity.txtEmptyState;
                            if (emptyStateView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case REPORT_SENT: {
                LingkunganActivity activity = (LingkunganActivity) target;
                Response response = (Response) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // Unlike the device and publish results, this branch has no button to
                    // re-enable; only the progress view changes before the toast.
                    if (response.isSuccessful()) {
                        Toast.makeText(activity, "Laporan berhasil terkirim!", Toast.LENGTH_LONG).show();
                        // A successful send calls loadComplaints to refresh the list. A failure
                        // leaves the list as it is.
                        activity.loadComplaints();
                        break;
                    } else {
                        Toast.makeText(activity, "Gagal: Sesi kadaluarsa atau server error.", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            }
            case FEED_POSTS: {
                MainActivity activity = (MainActivity) target;
                List parsedPosts = (List) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedPosts, "$parsedPosts");
                View view = activity.progressBarFeed;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBarFeed");
                } else {
                    view.setVisibility(View.GONE);
                    SwipeRefreshLayout swipeRefreshLayout = activity.swipeRefreshFeed;
                    if (swipeRefreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshFeed");
                    } else {
                        // The pull-to-refresh spinner is stopped along with the progress bar, so
                        // both loading indicators end whichever one was showing.
                        swipeRefreshLayout.setRefreshing(false);
                        // Rather than notifying an existing adapter, each delivery builds a new
                        // PostAdapter. It gets a copy of the parsed posts, the current loggedIn
                        // flag and a comment click handler bound to the activity, so later changes
                        // to parsedPosts do not reach the shown list.
                        PostAdapter adapter = new PostAdapter(new ArrayList<>(parsedPosts), activity.loggedIn, new CommentClickHandler(activity, 0));
                        RecyclerView recyclerView = activity.rvPosts;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rvPosts");
                        } else {
                            recyclerView.setAdapter(adapter);
                            // updateProfileUi runs only after the adapter is attached. An
                            // uninitialized rvPosts throws first and skips it.
                            activity.updateProfileUi();
                            break;
                        }
                    }
                }
                break;
            }
            case NOTIFICATIONS_FEED: {
                NotificationActivity activity = (NotificationActivity) target;
                List parsedList = (List) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedList, "$parsedList");
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // Notifications are appended without clearing first. Entries already in the
                    // list stay ahead of the new ones, and the empty state appears only if both
                    // are empty.
                    ArrayList notifications = activity.notifications;
                    notifications.addAll(parsedList);
                    ItemAdapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    } else {
                        itemAdapter.notifyDataSetChanged();
                        if (notifications.isEmpty()) {
                            View emptyStateView = activity.txtEmptyState;
                            if (emptyStateView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case SURAT_FEED: {
                SuratActivity activity = (SuratActivity) target;
                List parsedItems = (List) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(parsedItems, "$parsedItems");
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // Letter requests follow the same clear, refill, notify and empty-state steps
                    // as the other feeds.
                    ArrayList suratList = activity.suratList;
                    suratList.clear();
                    suratList.addAll(parsedItems);
                    SuratAdapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    } else {
                        itemAdapter.notifyDataSetChanged();
                        if (suratList.isEmpty()) {
                            View emptyStateView = activity.txtEmptyState;
                            if (emptyStateView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtEmptyState");
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                // Any other kind: report the result of submitting a letter request.
                SuratActivity activity = (SuratActivity) target;
                Response response = (Response) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$response");
                View view = activity.progressBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                } else {
                    view.setVisibility(View.GONE);
                    // A success calls loadSurat to refresh the letter list. On failure only the
                    // long toast shows and the list is left as it is.
                    if (response.isSuccessful()) {
                        Toast.makeText(activity, "Pengajuan Surat Berhasil!", Toast.LENGTH_LONG).show();
                        activity.loadSurat();
                        break;
                    } else {
                        Toast.makeText(activity, "Gagal: Sesi kadaluarsa atau input tidak valid.", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            }
        }
    }
}
