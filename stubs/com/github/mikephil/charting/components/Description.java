/*
 * Stands in for MPAndroidChart's com.github.mikephil.charting.components.Description (v3.1.0, not
 * served by the Maven registry): the text the chart draws in its bottom right corner.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
