/*
 * Holds the constant ZERO. Class initialization also fetches the class loader and discards it.
 */
package app.payments.support;

public abstract class LoaderHolder {

    public static final int ZERO;

    static {
        ZERO = 0;
        LoaderHolder.class.getClassLoader();
    }
}
