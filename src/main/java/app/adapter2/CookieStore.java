/*
 * Holds one untyped data object that is either a List, read through the ItemAdapter count and
 * index lookup, or a Map of string parameters filled by chained putParam calls.
 */
package app.adapter2;

import android.text.TextUtils;

import app.adapter.ItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieStore implements ItemAdapter
{
    /**
     * getItemCount and getItem cast this to List, as set by the list constructor; putParam casts
     * it to Map, as set by the no-argument constructor.
     */
    public Object data;

    public CookieStore()
    {
        this.data = new HashMap<>();
    }

    public CookieStore(List dataList)
    {
        this.data = dataList;
    }

    @Override
    public int getItemCount()
    {
        return ((List) data).size();
    }

    @Override
    public Object getItem(int index)
    {
        if (index >= 0 && index < ((List) data).size())
        {
            return ((List) data).get(index);
        }
        // Out-of-range indexes give an empty string instead of throwing.
        return "";
    }

    public CookieStore putParam(String name, String value)
    {
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("key cannot be null");
        ((Map) data).put(name, value);
        return this;
    }
}
