package app.model;

import b6.g1_2;

public interface ModelFrame extends g1_2 {
    /**
     * Nested entry type built on b6.u_2, unlike its g1_2 outer type.
     */
    public static interface ModelFrameEntry extends b6.u_2 {
    }
}
