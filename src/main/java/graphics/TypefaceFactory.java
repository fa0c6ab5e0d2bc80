/*
 * Turns the font infos from a provider fetch into a typeface through FontsContract.buildTypeface,
 * then derives the requested style, such as Typeface.BOLD, from it. impl is the shared instance.
 */
package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

/**
 * Builds a typeface from fetched fonts.
 */
public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** The typeface in the given style, or null when the fonts give none. */
    public Typeface createFromFontInfo(Context context, FontsContract.FontInfo[] fonts, int style) {
        Typeface typeface = FontsContract.buildTypeface(context, null, fonts);
        return typeface == null ? null : Typeface.create(typeface, style);
    }
}
