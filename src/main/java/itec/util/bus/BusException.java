/*
 * Checked bus error that keeps an optional cause in its own field, which getCause returns instead
 * of the superclass's.
 */
package itec.util.bus;

public class BusException extends Exception {

    private Throwable cause;

    protected BusException() {
        super();
    }

    public BusException(String msg) {
        super(msg);
    }

    public BusException(String msg, Throwable t) {
        this(msg);
        cause = t;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
