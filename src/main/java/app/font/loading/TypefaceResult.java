/*
 * Carries the outcome of one font fetch: either a typeface with status 0, or a null typeface with
 * the status that explains the failure.
 */
package app.font.loading;

import android.graphics.Typeface;

/**
 * A loaded typeface (status 0), or the status that says why none was loaded.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int status;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.status = 0;
    }

    public TypefaceResult(int status) {
        this.typeface = null;
        this.status = status;
    }
}
