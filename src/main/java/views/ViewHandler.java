/*
 * A marker interface that declares no methods of its own.
 */
package views;

public interface ViewHandler {
}
