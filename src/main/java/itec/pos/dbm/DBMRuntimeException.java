/*
 * Unchecked exception that carries a message, a cause or both; each constructor passes straight to
 * the matching RuntimeException constructor.
 */
package itec.pos.dbm;

/**
 * Unchecked failure of the DBM store or of one of its unsupported operations.
 */
public class DBMRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DBMRuntimeException(String message) {
        super(message);
    }

    public DBMRuntimeException(Throwable cause) {
        super(cause);
    }

    public DBMRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
