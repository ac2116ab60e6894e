package app.util;

import kotlin.LazyThreadSafetyMode;

/**
 * Maps each {@link LazyThreadSafetyMode} to its switch index.
 */
public final class LazyModeSwitchMap {

    /**
     * Indexed by ordinal and sized to all enum constants: SYNCHRONIZED maps to 1, PUBLICATION to
     * 2, NONE to 3, and any other constant keeps the default 0.
     */
    public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
