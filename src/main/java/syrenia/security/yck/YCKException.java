package syrenia.security.yck;

/**
 * Thrown when a cookie cannot be loaded, decoded or verified.
 */
public class YCKException extends Exception {
    /**
     * Fixed so serialized exceptions stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    public YCKException() {
        super();
    }

    public YCKException(String message) {
        super(message);
    }

    public YCKException(Throwable t) {
        super(t);
    }

    public YCKException(String message, Throwable t) {
        super(message, t);
    }
}
