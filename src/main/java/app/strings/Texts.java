/*
 * Static string helpers. Most append their arguments to a builder or buffer and return the full
 * accumulated text, not only the new part. The rest log, set a wheel label, write money into a
 * TextView or add a poster item to a list.
 */
package app.strings;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.user.share.SharePosterActivity;
import com.contrarywind.view.WheelView;

import java.util.List;

import model.Item;

public final class Texts {
    public static String concat(String a, String b, String c) { return a + b + c; }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        // Produces text like " <rv>, adapter:<adapter>, layout:<manager>, context:<context>" from
        // each object's toString.
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    /**
     * Example: an empty buffer with n = 5 and s = "kg" returns "5kg".
     */
    public static String appendNumberAndText(StringBuffer sb, int n, String s) {
        sb.append(n);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwoToBuffer(StringBuffer sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The logged message is msg followed by TAG, and it is logged under the third argument, tag.
     */
    public static void logWarning(String msg, String TAG, String tag) {
        Log.w(tag, msg + TAG);
    }

    public static String concatWithObject(Item obj, String suffix) {
        // A null obj turns into the text "null" before the suffix.
        return obj + suffix;
    }

    public static void setWheelLabel(View v, int labelId, WheelView wheel) {
        // labelId is a string resource resolved through the view's context.
        String res = v.getContext().getString(labelId);
        wheel.setLabel(res);
    }

    public static StringBuffer newStringBuffer(String s) {
        return new StringBuffer().append(s);
    }

    /**
     * Money shown to two decimals, so a sum like 0.1 + 0.2 reads "0.30元", not
     * "0.30000000000000004元".
     */
    public static void appendAndShow(StringBuilder sb, double d, String s, TextView tv) {
        // HALF_UP turns 2.345 into "2.35"; the TextView then gets the whole builder, including any
        // earlier text.
        sb.append(java.math.BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        sb.append(s);
        tv.setText(sb.toString());
    }

    public static void addPosterItem(SharePosterActivity outer, String title, int w, int h, List list) {
        // PosterItem is an inner class, so it is created through the given activity instance.
        list.add(outer.new PosterItem(title, w, h));
    }

    public static StringBuffer newJoinedBuffer(String a, String b, String c) {
        return new StringBuffer().append(a).append(b).append(c);
    }

    public static void appendAll(StringBuilder sb, int i, String p1, String y, String m) {
        sb.append(i);
        sb.append(p1);
        sb.append(y);
        sb.append(m);
    }
}
