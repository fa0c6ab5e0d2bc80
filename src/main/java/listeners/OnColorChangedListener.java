package listeners;

/**
 * Marks what ColorPickerView reports colour changes to.
 */
public interface OnColorChangedListener {
}
