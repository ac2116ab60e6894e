package result;

/**
 * A value with a success flag, as JobSource (type 1) emits it for a request.Request.
 */
public class Result {
    public final Object value;
    public final boolean success;

    /**
     * Private, so results are made only through of(value, success).
     */
    private Result(Object value, boolean success) {
        this.value = value;
        this.success = success;
    }

    /**
     * Both fields are final, so a result never changes once made.
     */
    public static Result of(Object value, boolean success) {
        return new Result(value, success);
    }
}
