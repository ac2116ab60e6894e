/*
 * Shows expired Calendarer reminders with CalendarEventAdapter's row layout and EventHolder
 * binding, dimming each row; unlike that adapter it sets no tap listener, so these rows do not
 * open the editor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.util.List;

/**
 * Rows of the expired reminders, shown greyed; they are only cleared, not edited.
 */
public class InvalidEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventHolder> {
    public final Context context;
    public final List<Calendarer> events;

    public InvalidEventAdapter(Context context, List<Calendarer> events) {
        this.context = context;
        this.events = events;
    }

    @NonNull
    @Override
    public CalendarEventAdapter.EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarEventAdapter.EventHolder(
                LayoutInflater.from(context).inflate(R.layout.bm_item_calendar_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarEventAdapter.EventHolder holder, int position) {
        holder.bind(events.get(position));
        // Half opacity is what greys the row, since bind itself never touches alpha.
        holder.itemView.setAlpha(0.5f);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return events == null ? 0 : events.size();
    }
}
