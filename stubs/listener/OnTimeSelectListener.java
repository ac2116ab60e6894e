/*
 * Stands in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener
 * (Bigkoo/Android-PickerView, which the Maven registry does not serve), under the name the app's
 * bundled copy of the picker gives it (app/picker/PickerOptions imports it from here): hears the
 * picked time when the picker's 确定 is pressed.
 */
package listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The picked time; v is the view the picker was opened from (its clickView). */
    void onTimeSelect(Date date, View v);
}
