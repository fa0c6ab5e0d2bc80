package flash;

/**
 * Receives FlashController's callbacks.
 */
public interface FlashListener {
    /** The torch could not be set: every mode is to show off. */
    void resetToggles();
}
