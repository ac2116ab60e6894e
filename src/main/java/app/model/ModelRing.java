package app.model;

import b6.g1_2;
import b6.p1_2;

public interface ModelRing extends g1_2 {
    /**
     * Nested entry type built on p1_2 rather than g1_2.
     */
    public static interface ModelRingEntry extends p1_2 {
    }
}
