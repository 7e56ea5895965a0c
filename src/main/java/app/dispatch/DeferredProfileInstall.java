/*
 * Writes the app's install profile through ProfileInstaller without blocking the thread that posts
 * it. Kind 1 only posts a kind 0 copy of itself onto a new single-thread executor, and the write
 * happens there. Any other kind writes on the current thread.
 */
package app.dispatch;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The profile install that UiTaskRunner DEFERRED_INSTALL posts. Kind 1 hands the install to a
 * one-thread background executor; kind 0 writes the profile there.
 */
public final class DeferredProfileInstall implements Runnable {
    public final Context context;
    public final int kind;

    public DeferredProfileInstall(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // With a core size of 0 and no keep-alive, the executor's one thread ends once its
            // queue is empty.
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                    .execute(new DeferredProfileInstall(context, 0));
        } else {
            ProfileInstaller.writeProfile(context);
        }
    }
}
