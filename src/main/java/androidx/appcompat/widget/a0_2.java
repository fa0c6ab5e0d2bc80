package androidx.appcompat.widget;

import app.font.loading.TypefaceResult;

/**
 * Receives a font load's result; the caller hands it in.
 */
public interface a0_2 {
    void d(TypefaceResult result);
}
