package support;

/**
 * Shared lock object read before context look-ups.
 */
public final class ContextSupport {
    public static final Object lock = new Object();
}
