package android.support.v4.media;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.XmlBeans;

import app.network.HttpParams;

/**
 * Shared helpers (kept under their shrunk names): request parameters with two fields, label
 * styling, text joining and the lookup of a generated XML schema type.
 */
public class b_2 {

    /** A POST request to the URL with two parameters, in this order. */
    public static HttpParams j(String url, String key1, String value1, String key2, String value2) {
        HttpParams params = new HttpParams(url, 2);
        params.put(key1, value1);
        params.put(key2, value2);
        return params;
    }

    /**
     * Gives a label a background drawable and a text colour such as "#1E9F71". An empty colour
     * leaves the text colour as it is.
     */
    public static void l(TextView view, int backgroundRes, String color) {
        view.setBackgroundResource(backgroundRes);
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException on text that is not "#RRGGBB",
            // "#AARRGGBB" or a known colour name. Only null and empty are guarded.
            view.setTextColor(Color.parseColor(color));
        }
    }

    /** The text followed by the number, e.g. ("BYMONTHDAY=", 5) gives "BYMONTHDAY=5". */
    public static String e(String text, int number) {
        // This is plain concatenation and a negative number keeps its sign: ("X", -1) gives "X-1".
        return text + number;
    }

    /**
     * The schema component with the given handle in the compiled XMLBeans type system of that
     * name, as seen from the class loader of the generated interface (callers cast it to the
     * SchemaType of their TYPE constant).
     */
    public static SchemaComponent c(Class<?> type, String typeSystem, String handle) {
        // The generated type's own class loader is used, so the type system found is the one
        // packaged with that class.
        return XmlBeans.typeSystemForClassLoader(type.getClassLoader(), typeSystem).resolveHandle(handle);
    }
}
