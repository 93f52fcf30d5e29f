/*
 * A checked exception that carries a numeric code alongside its message.
 */
package app.capture;

public final class WidgetLeaseException extends Exception {
    public final int code;

    public WidgetLeaseException(int i, String str) {
        super(str);
        this.code = i;
    }
}
