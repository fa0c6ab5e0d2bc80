/*
 * A HashMap with String keys and untyped values that adds nothing of its own.
 */
package collections;

import java.util.HashMap;

public class SimpleMap extends HashMap<String, Object> {
}
