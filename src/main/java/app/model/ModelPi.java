package app.model;

import b6.g1_2;
import b6.p1_2;

public interface ModelPi extends g1_2 {
    /**
     * Nested entry type built on p1_2 rather than g1_2.
     */
    public static interface ModelPiEntry extends p1_2 {
    }
}
