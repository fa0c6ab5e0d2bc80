package androidx.fragment.app;

import app.font.loading.FontInfo;

/**
 * A font fetch's result: a its status kind (0 fonts returned, 1 wrong certificates, other
 * unexpected data) and b the fonts.
 */
public final class l_2 {
    public final int a;
    public final FontInfo[] b;

    public l_2(int a, FontInfo[] b) {
        this.a = a;
        this.b = b;
    }
}
