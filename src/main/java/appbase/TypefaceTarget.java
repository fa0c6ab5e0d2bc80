/*
 * Holds the helper, if any, that a loaded typeface is delivered to.
 */
package appbase;

/**
 * What a loaded typeface is for; its helper, when attached, receives it.
 */
public class TypefaceTarget {
    public Object helper;
}
