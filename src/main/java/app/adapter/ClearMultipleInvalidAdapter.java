/*
 * Defines a swipe-capable recycler adapter whose constructor only clears the cached value stored
 * under "sp_key_multiple_invalid".
 */
package app.adapter;

import android.content.Context;

import cache.SerialCache;

import com.privevia.assemble.reminder.bean.Calendarer;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for reminder items.
 */
public class ClearMultipleInvalidAdapter extends RecyclerSwipeAdapter<Object> {

    public ClearMultipleInvalidAdapter(Context context, List<Calendarer> tasks) {
        List<Calendarer> list = new ArrayList<>();
        // Clears the cached entry for this list
        SerialCache serialCache = SerialCache.Holder.INSTANCE;
        // A null lookup means nothing is cached, and the remove step is skipped.
        if (serialCache.get("sp_key_multiple_invalid") != null) {
            serialCache.remove("sp_key_multiple_invalid");
        }
    }
}
