package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.brinolor.portal.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.certificates.CertificateLoader;
import app.dispatch.UiTaskRunner;
import app.holder.TypefaceHolder;
import app.portal.ItemActionHandler;
import app.target.TypefaceTarget;
import app.textstyle.CancellableFontCallback;
import app.textstyle.FontApplyCallback;
import app.textstyle.TextAppearance;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import okhttp3.Address;
import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import util.sequence.SequenceIterable;
import util.sequence.TakeSequence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy Paint keeps no shadow layer
    public void textAppearanceStylesPaintAndFontCallbacksPassTheFontOn() {
        Context context = RuntimeEnvironment.getApplication();
        TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_Portal_Emphasis);
        TextPaint paint = new TextPaint();
        Typeface[] delivered = new Typeface[1];
        appearance.applyToPaint(context, paint, new TextAppearanceFontCallback() {
            @Override public void onFontRetrieved(Typeface typeface, boolean fromHandler) { delivered[0] = typeface; }
            @Override public void onFontRetrievalFailed(int reason) {}
        });
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0.01f);
        assertEquals(context.getColor(R.color.brand_primary), paint.getColor());
        assertEquals(context.getColor(R.color.slate_900), paint.getShadowLayerColor());
        assertEquals(3f, paint.getShadowLayerRadius(), 0f);
        assertEquals(2f, paint.getShadowLayerDy(), 0f);
        assertEquals(0.05f, paint.getLetterSpacing(), 1e-6f);
        assertSame(paint.getTypeface(), delivered[0]);
        assertEquals(Typeface.BOLD_ITALIC, delivered[0].getStyle());
        // A plain typeface gets bold and italic faked.
        appearance.applyTypefaceToPaint(context, paint, Typeface.DEFAULT);
        assertTrue(paint.isFakeBoldText());
        assertEquals(-0.25f, paint.getTextSkewX(), 0f);

        // SET_TYPEFACE hands the typeface to a font callback, which styles it and passes it on to its target.
        List<Typeface> applied = new ArrayList<>();
        TypefaceTarget target = new TypefaceTarget() {
            @Override public boolean applyTypeface(Typeface typeface) { return applied.add(typeface); }
            @Override public void refresh(boolean force) { applied.add(null); }
        };
        new UiTaskRunner(new FontApplyCallback(appearance, new CancellableFontCallback(new TypefaceHolder(target), Typeface.DEFAULT)), UiTaskRunner.SET_TYPEFACE, Typeface.SERIF).run();
        assertEquals(Arrays.asList(appearance.typeface, null), applied);
    }

    @Test
    public void certificateLoaderCleansOrCastsTheChain() throws Exception {
        OkHttpClient client = new OkHttpClient();
        X509Certificate root = client.x509TrustManager().getAcceptedIssuers()[0];
        List<Certificate> chain = Collections.singletonList(root);
        // Mode 0 without a cleaner casts the list; with the client's cleaner the trusted root is kept.
        assertEquals(chain, new CertificateLoader(CertificatePinner.DEFAULT, chain, "example.com", 0).invoke());
        assertEquals(chain, new CertificateLoader(client.certificatePinner(), chain, "example.com", 0).invoke());
        // Other modes read the handshake's peer list and clean it for the address's host.
        Handshake handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256, chain, Collections.emptyList());
        Address address = new Address("example.com", 443, client.dns(), client.socketFactory(), null, null, null,
                client.proxyAuthenticator(), null, client.protocols(), client.connectionSpecs(), client.proxySelector());
        assertEquals(chain, new CertificateLoader(client.certificatePinner(), handshake, address, 1).invoke());
    }

    @Test
    public void takeSequenceGivesTheFirstItemsAndRefusesANegativeCount() {
        List<Object> taken = new ArrayList<>();
        for (Object item : new SequenceIterable(new TakeSequence(SequencesKt.sequenceOf(1, 2, 3), 2))) {
            taken.add(item);
        }
        assertEquals(Arrays.asList(1, 2), taken);
        assertThrows(IllegalArgumentException.class, () -> new TakeSequence(SequencesKt.sequenceOf(1), -1));
    }

    @Test
    public void runClosesItsScopeWhenTheBlockThrows() {
        boolean[] closed = new boolean[1];
        Runnable block = () -> { throw new IllegalStateException("block"); };
        UiTaskRunner task = new UiTaskRunner((app.dispatch.TaskScope) () -> closed[0] = true, UiTaskRunner.RUN, block);
        assertThrows(IllegalStateException.class, task::run);
        assertTrue(closed[0]);
    }

    @Test
    public void deferredInstallIsPostedFiveToSixSecondsLater() {
        new UiTaskRunner(new ProfileInstallerInitializer(), UiTaskRunner.DEFERRED_INSTALL, RuntimeEnvironment.getApplication()).run();
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay >= 5000 && delay <= 5999);
    }

    @Test
    public void itemActionHandlerKindsOneToThree() {
        kotlin.collections.AbstractCollection<Object> collection = new kotlin.collections.AbstractCollection<Object>() {
            @Override public int getSize() { return 0; }
            @Override public Iterator<Object> iterator() { return Collections.emptyIterator(); }
        };
        assertEquals("(this Collection)", new ItemActionHandler(1, collection).invoke(collection));
        assertEquals("7", new ItemActionHandler(1, collection).invoke(7));
        assertEquals("> line", new ItemActionHandler(2, "> ").invoke("line"));
        assertEquals("bcd", new ItemActionHandler(3, "abcdef").invoke(new IntRange(1, 3)));
    }
}
