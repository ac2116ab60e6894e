/*
 * Stands in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener
 * (Bigkoo/Android-PickerView, which the Maven registry does not serve), under the name the app's
 * bundled copy of the picker gives it (app/picker/PickerOptions imports it from here): when set,
 * the picker hands it its sheet (layout pickerview_time) to wire the 取消/确定 buttons itself.
 */
package listener;

import android.view.View;

public interface DatePickListener {

    void customLayout(View v);
}
