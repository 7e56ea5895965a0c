/*
 * Serves four unrelated one-argument callbacks from one Function1 class, with kind choosing the
 * behaviour and the captured object used differently by each. Kind 0 opens a surat item's download
 * link from the captured SuratActivity. Kind 1 formats a collection element, and kind 2 prefixes a
 * line with a captured string. Any other kind cuts a substring from a captured CharSequence by an
 * IntRange. The captured object and the argument must have the types each kind casts to, or a
 * ClassCastException follows.
 */
package app.portal;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brinolor.portal.BuildConfig;
import com.brinolor.portal.SuratActivity;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class ItemActionHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object captured;

    public ItemActionHandler(int kind, Object captured) {
        super(1);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SuratItem item = (SuratItem) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                String downloadUrl = item.downloadUrl;
                try {
                    // Links not starting with http (case-sensitive, so https also passes) count as
                    // relative and are joined to BASE_URL, e.g. /surat/7/download becomes BASE_URL
                    // followed by /surat/7/download.
                    if (!StringsKt.startsWith(downloadUrl, "http", false)) {
                        downloadUrl = BuildConfig.BASE_URL.concat(downloadUrl);
                    }
                    ((SuratActivity) captured).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                } catch (Exception unused) {
                    // Any failure, such as no installed app being able to open the link, ends in a
                    // toast rather than a crash.
                    Toast.makeText((SuratActivity) captured, "Gagal mengunduh berkas.", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 1:
                AbstractCollection collectionBase = (AbstractCollection) captured;
                // Returns a marker instead of the element when a collection contains itself, which
                // would otherwise recurse without end while building the text.
                return obj == collectionBase ? "(this Collection)" : String.valueOf(obj);
            case 2:
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                StringBuilder sb = new StringBuilder();
                sb.append((String) captured);
                sb.append(line);
                return sb.toString();
            default:
                IntRange range = (IntRange) obj;
                Intrinsics.checkNotNullParameter(range, "it");
                // The range is inclusive at both ends, e.g. 1..3 on "hello" gives "ell".
                return StringsKt.substring((CharSequence) captured, range);
        }
    }
}
