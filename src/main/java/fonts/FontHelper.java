package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import androidx.appcompat.widget.r_2;
import androidx.fragment.app.l_2;

import app.font.loading.FontInfo;

/**
 * Fetches a request's fonts from its provider; a caller's helper implements onTypefaceReady.
 */
public interface FontHelper {
    void onTypefaceReady(Typeface typeface);

    /** Throws NameNotFoundException when no installed provider matches the request. */
    static l_2 fetchFonts(Context context, r_2 request) throws PackageManager.NameNotFoundException {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null,
                new FontRequest(request.providerAuthority, request.providerPackage, request.query, request.certificates));
        FontsContract.FontInfo[] fonts = result.getFonts();
        FontInfo[] infos = null;
        if (fonts != null) {
            infos = new FontInfo[fonts.length];
            for (int i = 0; i < fonts.length; i++) {
                infos[i] = new FontInfo(fonts[i]);
            }
        }
        return new l_2(result.getStatusCode(), infos);
    }
}
