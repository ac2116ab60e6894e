package m;

/**
 * Gallery event (kept under its shrunk name): the answer to a permission request. a: granted;
 * b: which request, 1 for storage, other values for the camera.
 */
public class i_2 {
    public final boolean a;
    /**
     * A value of 1 means storage; any other value means the camera.
     */
    public final int b;

    public i_2(boolean a, int b) {
        this.a = a;
        this.b = b;
    }
}
