/*
 * Mutable holder of settings for a wheel-based date picker, which callers fill field by field. The
 * constructor sets the divider type to FILL and textSize to 9.
 */
package app.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

import listener.OnTimeSelectListener;
import listener.DatePickListener;

public class PickerOptions {
	public Context context;
	public String label;
	public int textSize;
	public float lineSpacing = 1.6F;
	public Calendar selectedDate;
	public Calendar endDate;
	public Calendar startDate;
	public View.OnClickListener confirmListener;
	public OnTimeSelectListener timeSelectListener;

	public WheelView.DividerType dividerType;
	/**
	 * Six flags: the first three are on by default and the last three are off.
	 */
	public boolean[] typeFlags = new boolean[]{true, true, true, false, false, false};
	public boolean centerLabel = false;
	public DatePickListener layoutListener;
	public boolean isCyclic;
	public ViewGroup decorView;

	public PickerOptions(int type) {
		Typeface typeface = Typeface.MONOSPACE;
		dividerType = WheelView.DividerType.FILL;
		textSize = 9;
	}
}
