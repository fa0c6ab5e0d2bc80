/*
 * A single-method callback that is handed one result of any type.
 */
package callbacks;

public interface ResultCallback {
    void onResult(Object result);
}
