/*
 * Fetches a font family through the platform fonts provider and turns it into a Typeface, keeping
 * built typefaces in a shared LRU cache keyed by the caller's string. loadTypeface runs
 * synchronously and turns each failure into a TypefaceResult status code instead of throwing. The
 * static executor, lock and pending-callback map are shared with TypefaceResultCallback. That
 * class removes a key's waiting callbacks under the lock and notifies them all with one result.
 */
package app.font.loading;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract.FontFamilyResult;
import android.provider.FontsContract.FontInfo;
import android.util.LruCache;

import collections.SimpleMap;

import fonts.FontHelper;

import graphics.TypefaceFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    /**
     * Holds at most 16 typefaces, since LruCache counts each entry as one by default.
     */
    public static final LruCache<String, Typeface> typefaceCache =
            new LruCache<>(16);

    public static final ThreadPoolExecutor fetchExecutor;

    public static final Object lock;

    public static final SimpleMap pendingCallbacks;

    static {
        WorkerThreadFactory threadFactory = new WorkerThreadFactory();
        // With zero core threads and an unbounded queue, at most one worker runs, so queued
        // fetches run one at a time in submission order. An idle worker exits after 10 seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        fetchExecutor = threadPoolExecutor;
        lock = new Object();
        pendingCallbacks = new SimpleMap();
    }

    /**
     * Returns the cached typeface when present. Otherwise it fetches fonts and caches only a
     * typeface that was actually built. Status -1 means the package was not found, -2 means the
     * provider's certificates did not match, and -3 covers other failures.
     */
    public static TypefaceResult loadTypeface(String key, Context context, FontRequest request, int style) {
        // Starts at 1, so a successful fetch that lists no fonts still ends with failure status 1.
        int status = 1;
        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        FontFamilyResult fetchResult;
        try {
            fetchResult = FontHelper.fetchFonts(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }
        int resultKind = fetchResult.getStatusCode();
        switch (resultKind) {
            case FontFamilyResult.STATUS_OK:
                FontInfo[] fontInfos = fetchResult.getFonts();
                // The first non-zero font result decides the status; negative ones map to -3.
                if (!(fontInfos == null || fontInfos.length == 0)) {
                    status = 0;
                    for (FontInfo fontInfo : fontInfos) {
                        int code = fontInfo.getResultCode();
                        if (code != 0) {
                            if (code < 0) {
                                status = -3;
                            } else {
                                status = code;
                            }
                            break;
                        }
                    }
                }
                break;
            case FontFamilyResult.STATUS_WRONG_CERTIFICATES:
                status = -2;
                break;
            default:
                status = -3;
                break;
        }
        if (status != 0) {
            return new TypefaceResult(status);
        }
        // Only status 0 reaches here, so every listed font reported success.
        Typeface loaded = TypefaceFactory.impl.createFromFontInfo(context, fetchResult.getFonts(), style);
        if (loaded != null) {
            typefaceCache.put(key, loaded);
            return new TypefaceResult(loaded);
        }
        return new TypefaceResult(-3);
    }
}
