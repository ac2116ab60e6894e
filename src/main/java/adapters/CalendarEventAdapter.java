/*
 * Binds a list of Calendarer reminders to RecyclerView rows: onCreateViewHolder inflates one row
 * layout per holder, onBindViewHolder fills it through EventHolder.bind and attaches a tap
 * handler, and getItemCount sizes the list. EventHolder and its static repeatLabel are public, so
 * InvalidEventAdapter draws expired rows with the same layout and binding. The list is kept by
 * reference, not copied, so whoever changes it must also call the adapter's notify methods.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.assemble.reminder.activity.EditCalendarActivity;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.util.List;

/**
 * Rows of the upcoming reminders. A tap keeps the event's id in user_config/sp_key_event_id,
 * where EditCalendarActivity reads it, and opens the editor.
 */
public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventHolder> {
    /**
     * The context is used for the layout inflater and the preference write, while the activity is
     * what starts the editor.
     */
    public final Context context;
    public final Activity activity;
    /**
     * A null list shows as empty through getItemCount, and RecyclerView then never calls
     * onBindViewHolder.
     */
    public final List<Calendarer> events;

    public CalendarEventAdapter(Context context, Activity activity, List<Calendarer> events) {
        this.context = context;
        this.activity = activity;
        this.events = events;
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be read against it.
        return new EventHolder(LayoutInflater.from(context).inflate(R.layout.bm_item_calendar_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        // The event is captured at bind time, so a tap edits the reminder this row currently
        // shows.
        final Calendarer event = events.get(position);
        holder.bind(event);
        // A new listener is set on every bind because holders are recycled; a listener left from
        // an earlier bind would open another position's event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the editor starts; apply updates the in-memory
                // preferences at once, so EditCalendarActivity sees the new id even before the
                // disk write ends.
                context.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                        .putInt("sp_key_event_id", event.getEventId()).apply();
                activity.startActivity(new Intent(activity, EditCalendarActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    /**
     * One reminder row: importance colour (green 0, blue 1, red 2, pink 3), title, description,
     * start time and how it repeats.
     */
    public static class EventHolder extends RecyclerView.ViewHolder {
        public final View heavyView;
        public final TextView titleText;
        public final TextView contentText;
        public final TextView timeText;
        public final TextView repeatText;

        public EventHolder(View itemView) {
            super(itemView);
            heavyView = itemView.findViewById(R.id.view_event_heavy);
            titleText = itemView.findViewById(R.id.tx_event_title);
            contentText = itemView.findViewById(R.id.tx_event_content);
            timeText = itemView.findViewById(R.id.tx_event_time);
            repeatText = itemView.findViewById(R.id.tx_event_rrule);
        }

        public void bind(Calendarer event) {
            // Importance 1 and any value outside 0 to 3 fall to the default blue dot.
            switch (event.getHeavy()) {
                case 0:
                    heavyView.setBackgroundResource(R.drawable.bm_dot_heavy_green);
                    break;
                case 2:
                    heavyView.setBackgroundResource(R.drawable.bm_dot_heavy_red);
                    break;
                case 3:
                    heavyView.setBackgroundResource(R.drawable.bm_dot_heavy_pink);
                    break;
                default:
                    heavyView.setBackgroundResource(R.drawable.bm_dot_heavy_blue);
                    break;
            }
            titleText.setText(event.getEventTitle());
            contentText.setText(event.getDescription());
            timeText.setText(event.getStartTime());
            repeatText.setText(repeatLabel(event.getRruel()));
        }

        /**
         * Matches by substring in this order, so the first of DAILY, WEEKLY, MONTHLY, YEARLY found
         * decides: "FREQ=WEEKLY;INTERVAL=2" gives the weekly label, while a null rule or one such
         * as "FREQ=HOURLY" gives the empty string.
         */
        public static String repeatLabel(String rrule) {
            if (rrule == null) {
                return "";
            }
            if (rrule.contains("DAILY")) {
                return "每天";
            }
            if (rrule.contains("WEEKLY")) {
                return "每周";
            }
            if (rrule.contains("MONTHLY")) {
                return "每月";
            }
            if (rrule.contains("YEARLY")) {
                return "每年";
            }
            return "";
        }
    }
}
