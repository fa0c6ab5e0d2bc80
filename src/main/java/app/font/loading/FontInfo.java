package app.font.loading;

/**
 * One font that the provider returned for a request.
 */
public final class FontInfo {
    public final android.provider.FontsContract.FontInfo info;
    /** 0 when the font can be used, otherwise the provider's reason why not. */
    public final int resultCode;

    public FontInfo(android.provider.FontsContract.FontInfo info) {
        this.info = info;
        this.resultCode = info.getResultCode();
    }
}
