/*
 * Stands in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView
 * (Bigkoo/Android-PickerView, which the Maven registry does not serve), under the name the app's
 * bundled copy gives it: a sheet (layout pickerview_time) with one number wheel per column chosen
 * in the options (year 1900-2100, month, day of that month, hour, minute, second; each column's
 * numbers are the app's app/adapter2/IntRangeAdapter, the library's NumericWheelAdapter), starting on the
 * options' date or now. A turn of any wheel is reported to the change listener; returnData hands
 * the wheels' time to the select listener. Without a custom listener 确定 returns the time and
 * closes, 取消 closes.
 */
package pickerview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Calendar;
import java.util.Date;

import app.adapter2.IntRangeAdapter;
import pickerconfig.PickerSettings;

public class DateTimePickerView extends BasePicker {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[6];

    public DateTimePickerView(PickerSettings options) {
        super(options);
        View sheet = LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer, false);
        contentContainer.addView(sheet);
        Calendar start = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        IntRangeAdapter[] ranges = {new IntRangeAdapter(START_YEAR, END_YEAR), new IntRangeAdapter(1, 12),
                new IntRangeAdapter(1, start.getActualMaximum(Calendar.DAY_OF_MONTH)), new IntRangeAdapter(0, 23),
                new IntRangeAdapter(0, 59), new IntRangeAdapter(0, 59)};
        int[] value = {start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH),
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND)};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheels[0] || picker == wheels[1]) {
                    fitDays();
                }
                if (DateTimePickerView.this.options.changeListener != null) {
                    DateTimePickerView.this.options.changeListener.onTimeSelectChanged(getTime());
                }
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            final String label = LABELS[i];
            NumberPicker wheel = sheet.findViewById(WHEEL_IDS[i]);
            int min = (Integer) ranges[i].getItem(0);
            int max = (Integer) ranges[i].getItem(ranges[i].getItemCount() - 1);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(Math.max(min, Math.min(max, value[i])));
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return v + label;
                }
            });
            wheel.setWrapSelectorWheel(options.isCyclic);
            wheel.setOnValueChangedListener(onChange);
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
        }
        if (options.customListener != null) {
            options.customListener.customLayout(sheet);
        } else {
            sheet.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            sheet.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Keeps the day wheel within the days of the chosen month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wheels[2].getValue() > days) {
            wheels[2].setValue(days);
        }
        wheels[2].setMaxValue(days);
        wheels[2].setWrapSelectorWheel(options.isCyclic);
    }

    /** The time the wheels show. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return calendar.getTime();
    }

    /** Hands the wheels' time to the select listener, with the view the picker was opened from. */
    public void returnData() {
        if (options.selectListener != null) {
            options.selectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
