/*
 * Stands in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
 * (Bigkoo/Android-PickerView, which the Maven registry does not serve), kept beside the other
 * picker listeners of the app's bundled copy: hears the time each time a wheel turns.
 */
package listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
