package request;

/**
 * A value asked for, and whether it is switched on. JobSource (type 1) answers it with a
 * result.Result carrying the same value.
 */
public class Request {
    /**
     * Any object; JobSource carries it unchanged into the answering Result.
     */
    public Object value;
    public boolean enabled;
}
