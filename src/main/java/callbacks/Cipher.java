package callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.assemble.reminder.activity.CalendarAddActivity;
import com.privevia.assemble.reminder.activity.EditCalendarActivity;

import listener.DatePickListener;
import pickerview.DateTimePickerView;

/**
 * Wires the reminder time picker's sheet: 确定 hands the picked time to the screen and closes the
 * picker, 取消 only closes it. The picker is the screen's own (read when a button is pressed, as the
 * sheet is wired while the picker is still being built).
 */
public class Cipher implements DatePickListener {
    public final Activity activity;

    /**
     * Only these two constructors set activity, so picker() can rely on it being one of the two
     * screens.
     */
    public Cipher(CalendarAddActivity activity) {
        this.activity = activity;
    }

    public Cipher(EditCalendarActivity activity) {
        this.activity = activity;
    }

    /**
     * Read on each press rather than stored. customLayout runs while the picker is still being
     * built, so the field is not set yet at that point.
     */
    public final DateTimePickerView picker() {
        if (activity instanceof CalendarAddActivity) {
            return ((CalendarAddActivity) activity).pickerDialog;
        }
        // Anything other than CalendarAddActivity must be an EditCalendarActivity, because only
        // the two constructors set activity.
        return ((EditCalendarActivity) activity).timePicker;
    }

    @Override
    public void customLayout(View v) {
        TextView title = v.findViewById(R.id.tvTitle);
        title.setText("选择提醒时间");
        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // returnData comes before dismiss, so the picked time reaches the screen before
                // the picker closes.
                picker().returnData();
                picker().dismiss();
            }
        });
        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker().dismiss();
            }
        });
    }
}
