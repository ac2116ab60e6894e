package com.privevia.assemble.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import contact.ui.RoundOutlineProvider;

/**
 * The bubble that shows the letter being scrolled to while a finger is on the letter bar.
 */
public class ContactFastScrollerHint extends TextView {

    public ContactFastScrollerHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping to the round outline makes the background show as a bubble.
        setOutlineProvider(new RoundOutlineProvider(this));
        setClipToOutline(true);
    }

    /** Shows the letter, or hides the bubble for null. */
    public void showLetter(String letter) {
        setText(letter);
        // setText(null) also clears the text, so the bubble shows no stale letter when it is next
        // made visible.
        setVisibility(letter == null ? GONE : VISIBLE);
    }
}
