/*
 * Stand-in for the shrunk name of the lock object (a) of androidx's color state list lookup that
 * R8 left behind where OfflinePlanner's merged appcompat tint branch reads colors.
 */
package f;

public final class a_2 {
    public static final Object a = new Object();
}
