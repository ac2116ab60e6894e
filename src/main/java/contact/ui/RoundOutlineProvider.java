/*
 * Gives the fast-scroller hint view a rounded-rectangle outline, sized from the view's current
 * bounds and the hint's display density.
 */
package contact.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.privevia.assemble.contact.ContactFastScrollerHint;

public class RoundOutlineProvider extends ViewOutlineProvider {
    public final ContactFastScrollerHint hint;

    public RoundOutlineProvider(ContactFastScrollerHint hInt) {
        this.hint = hInt;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        float scale = this.hint.getResources().getDisplayMetrics().density;
        // With density 2 and a 100x80 view: l = 10, b = 80 - 30 = 50, r = 100 - 20 = 80, and
        // radius = (100 - 30) / 2 = 35, so the bottom 15 dp lie outside the outline.
        int l = (int) (5 * scale);
        int t = 0;
        int b = height - (int) (15 * scale);
        int r = width - 2 * l;
        float radius = (float) (width - 3 * l) / 2.0F;

        outline.setRoundRect(l, t, r, b, radius);
    }
}
