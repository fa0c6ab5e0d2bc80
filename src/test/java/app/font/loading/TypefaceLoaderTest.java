/*
 * Robolectric tests for TypefaceLoader against a stub font provider. The stub is installed under a
 * known authority, package and signing certificate, so each way a request can differ from it
 * yields its own status. The synchronous tests cover the statuses and the per-key cache. The
 * asynchronous tests seed pendingCallbacks with two receivers, run an AsyncDispatchTask on
 * fetchExecutor, wait for the single worker, and then idle the main looper so the posted delivery
 * runs. The last test checks that a typeface reaches a TypefaceTarget only once a helper is
 * attached.
 */
package app.font.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.provider.FontRequest;

import androidx.core.util.Consumer;

import appbase.TypefaceTarget;

import fontprovider.FontProviderStub;

import fonts.FontHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {
    private static final String AUTHORITY = "fontprovider.stub";
    private static final String PACKAGE = "fontprovider";
    /**
     * A request must match the authority, the package and this certificate to reach the stub; the
     * bytes are only compared, never parsed.
     */
    private static final byte[] CERTIFICATE = {1, 2, 3, 4};

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: the provider app installed, signed with CERTIFICATE. */
    @Before
    public void installProvider() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = PACKAGE;
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = PACKAGE;
        provider.signatures = new Signature[] {new Signature(CERTIFICATE)};
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = PACKAGE;
        info.name = FontProviderStub.class.getName();
        info.applicationInfo = provider.applicationInfo;
        provider.providers = new ProviderInfo[] {info};
        // The package manager entry lets the authority and signature be resolved, and
        // buildContentProvider registers a live FontProviderStub under the same ProviderInfo.
        shadowOf(app.getPackageManager()).installPackage(provider);
        Robolectric.buildContentProvider(FontProviderStub.class).create(info);
    }

    private static FontRequest request(String authority, String family, byte[] certificate) {
        // Builds one certificate set holding one certificate; FontRequest accepts a provider whose
        // signatures match any of its sets.
        return new FontRequest(authority, PACKAGE, family, List.of(List.of(certificate)));
    }

    private TypefaceResult load(String key, FontRequest request) {
        // Always asks for BOLD, so a returned style other than normal shows that the style was
        // applied.
        return TypefaceLoader.loadTypeface(key, app, request, Typeface.BOLD);
    }

    @Test
    public void foundFamilyLoadsAndIsCached() {
        TypefaceResult loaded = load("found", request(AUTHORITY, FontProviderStub.FAMILY, CERTIFICATE));
        assertEquals(0, loaded.status);
        assertNotNull(loaded.typeface);
        assertEquals(Typeface.BOLD, loaded.typeface.getStyle());
        // The key alone now answers, even for a request that could not be fetched.
        assertSame(loaded.typeface, load("found", request("nowhere", "x", CERTIFICATE)).typeface);
    }

    @Test
    public void failuresGiveTheirStatus() {
        // -1 here means no provider resolves for the authority "nowhere". That is the same value
        // as FontsContract.FontRequestCallback's FAIL_REASON_PROVIDER_NOT_FOUND. Each case uses a
        // different key, so no cached result can answer it.
        assertEquals(-1, load("a", request("nowhere", FontProviderStub.FAMILY, CERTIFICATE)).status);
        // The provider is found, but the certificate does not match the installed signature; -2 is
        // FAIL_REASON_WRONG_CERTIFICATES's value.
        assertEquals(-2, load("b", request(AUTHORITY, FontProviderStub.FAMILY, new byte[] {9})).status);
        // The provider answers but has no such family; 1 is FAIL_REASON_FONT_NOT_FOUND's value.
        assertEquals(1, load("c", request(AUTHORITY, "No Such Family", CERTIFICATE)).status);
    }

    /** Runs callable on fetchExecutor for two receivers waiting on key, as a caller does. */
    private List<TypefaceResult> fetchForTwo(String key, Callable<Object> callable) throws Exception {
        List<TypefaceResult> received = new ArrayList<>();
        Consumer<TypefaceResult> receiver = received::add;
        ArrayList<Object> waiting = new ArrayList<>();
        // Both callbacks wrap the same receiver, so received shows each delivery in order and how
        // many there were.
        waiting.add(new TypefaceResultCallback(0, receiver));
        waiting.add(new TypefaceResultCallback(0, receiver));
        // The write happens under TypefaceLoader.lock, so it is ordered with the worker thread's
        // reads of the map.
        synchronized (TypefaceLoader.lock) {
            TypefaceLoader.pendingCallbacks.put(key, waiting);
        }
        Handler main = new Handler(Looper.getMainLooper());
        TypefaceLoader.fetchExecutor.execute(new AsyncDispatchTask(main, callable, new TypefaceResultCallback(1, key), 2));
        // One worker runs tasks in order: once this one ran, the fetch has posted its result.
        TypefaceLoader.fetchExecutor.submit(() -> { }).get();
        // The result is posted to the main looper, so received stays empty until the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        // Delivery must remove the key's waiting list as well as call every callback on it.
        assertFalse(TypefaceLoader.pendingCallbacks.containsKey(key));
        return received;
    }

    @Test
    public void asyncResultReachesEveryWaitingReceiverOnce() throws Exception {
        FontRequest request = request(AUTHORITY, FontProviderStub.FAMILY, CERTIFICATE);
        // The callable is the synchronous loader itself, run on the worker thread as the
        // asynchronous path would run it.
        List<TypefaceResult> received = fetchForTwo("async", () -> TypefaceLoader.loadTypeface("async", app, request, Typeface.NORMAL));
        assertEquals(2, received.size());
        assertNotNull(received.get(0).typeface);
        // assertSame: both receivers get one shared result object rather than two separate loads.
        assertSame(received.get(0), received.get(1));
    }

    @Test
    public void throwingFetchGivesEveryReceiverMinusThree() throws Exception {
        // Even a throw from the callable reaches every receiver, as status -3
        // (FAIL_REASON_FONT_LOAD_ERROR's value), and fetchForTwo still checks that the key was
        // cleared.
        List<TypefaceResult> received = fetchForTwo("throws", () -> {
            throw new IllegalStateException("provider gone");
        });
        assertEquals(2, received.size());
        assertEquals(-3, received.get(0).status);
        assertEquals(-3, received.get(1).status);
    }

    @Test
    public void typefaceReachesTheTargetsHelperIfAny() {
        List<Typeface> delivered = new ArrayList<>();
        TypefaceTarget target = new TypefaceTarget();
        // With no helper attached, the dispatch delivers nothing and does not throw.
        new AsyncDispatchTask(null, target, Typeface.DEFAULT, 0).run();
        // The lambda becomes a FontHelper through its single abstract method, onTypefaceReady.
        target.helper = (FontHelper) delivered::add;
        new AsyncDispatchTask(null, target, Typeface.DEFAULT, 0).run();
        // Only the second run delivered, and it delivered exactly once.
        assertEquals(List.of(Typeface.DEFAULT), delivered);
    }
}
