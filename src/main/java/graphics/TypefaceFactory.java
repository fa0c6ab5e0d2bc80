package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

import app.font.loading.FontInfo;

/**
 * Builds a typeface from fetched fonts.
 */
public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** The typeface in the given style, or null when the fonts give none. */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        FontsContract.FontInfo[] infos = new FontsContract.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            infos[i] = fonts[i].info;
        }
        Typeface typeface = FontsContract.buildTypeface(context, null, infos);
        return typeface == null ? null : Typeface.create(typeface, style);
    }
}
