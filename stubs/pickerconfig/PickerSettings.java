/*
 * Stands in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions
 * (Bigkoo/Android-PickerView, which the Maven registry does not serve), under the name the app's
 * bundled copy gives it: what the time picker shows and whom it tells. Only the options the app
 * sets are here.
 */
package pickerconfig;

import android.content.Context;

import java.util.Calendar;

import listener.DatePickListener;
import listener.OnTimeSelectChangeListener;
import listener.OnTimeSelectListener;

public class PickerSettings {

    /** The library's build type: 2 for a time picker. */
    public final int buildType;
    public Context context;
    public OnTimeSelectListener selectListener;
    public OnTimeSelectChangeListener changeListener;
    /** When set, it wires the sheet's buttons instead of the picker. */
    public DatePickListener customListener;
    /** Which columns show: year, month, day, hour, minute, second. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /** The time the wheels start on; now when null. */
    public Calendar date;
    /** In a dialog of its own, or laid over the activity's content. */
    public boolean isDialog;
    public boolean isCyclic;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6F;

    public PickerSettings(int buildType) {
        this.buildType = buildType;
    }
}
