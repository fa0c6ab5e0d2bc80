/*
 * Lets a caller's helper receive a ready typeface, and wraps the platform's
 * FontsContract.fetchFonts. The fetch runs synchronously on the calling thread; because the
 * cancellation signal is null, it cannot be cancelled.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

/**
 * Fetches a request's fonts from its provider; a caller's helper implements onTypefaceReady.
 */
public interface FontHelper {
    void onTypefaceReady(Typeface typeface);

    /** Throws NameNotFoundException when no installed provider matches the request. */
    static FontsContract.FontFamilyResult fetchFonts(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        return FontsContract.fetchFonts(context, null, request);
    }
}
