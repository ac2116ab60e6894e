/*
 * Stores one fixed color int as a FlexibleDividerDecoration.c_2 implementation.
 */
package app.gallery;

import cn.finalteam.rxgalleryfinal.ui.widget.FlexibleDividerDecoration;

public final class ConstantColorProvider implements FlexibleDividerDecoration.c_2 {
    public final int color;

    public ConstantColorProvider(int color) {
        this.color = color;
    }

}
