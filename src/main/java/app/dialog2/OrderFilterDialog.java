/*
 * Drop-down dialog that edits an OrderFilterDO: quick date ranges, custom start and end dates, a
 * status pair, and one optional customer and employee. The caller may prefill filter before the
 * first show, because onCreate, which Dialog runs on first show, paints the chips from it.
 * onCreate also starts the customer request and, for a boss, the employee request; their callbacks
 * reselect the saved ids. Every tap goes through onClick, which toggles a chip and writes the
 * matching filter field together. Confirm copies the list selections into filter and hands it to
 * confirmListener.
 */
package app.dialog2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.MchInfoStore;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;

import java.util.Calendar;
import java.util.Objects;

public class OrderFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the dialog's own filter object when confirm is tapped, just before the dialog
     * dismisses.
     */
    public interface FilterConfirmListener {
        void onConfirm(OrderFilterDO filter);
    }

    public OrderFilterDialog(@NonNull Context context) {
        super(context, R.style.MyTopMenuDialog);
    }

    // 日期快捷选择
    public TextView todayView, lastWeekView, lastMonthView;
    // 日期 自选选择
    public TextView startDateView, endDateView;

    public TextView statusPaidView, statusUnpaidView;

    /**
     * Shared state. onClick and the date pickers write it, onCreate reads it to restore chips, and
     * the two API callbacks read customer_id and employee_id to reselect list items. This dialog
     * uses an empty string for a cleared field.
     */
    public OrderFilterDO filter = new OrderFilterDO();

    /**
     * Hidden by the customer callback when the request fails or returns no customers.
     */
    public View customerLayout;
    public TextView customerSelectedText;
    public CustomerAdapter customerAdapter;

    /**
     * Hidden in onCreate for non-boss users, and by the employee callback on failure or an empty
     * list.
     */
    public View employeeLayout;
    public TextView employeeSelectedText;
    public EmployeeAdapter employeeAdapter;

    /**
     * Only two looks exist. Selected passes the green drawable and #1E9F71 to the shared styling
     * call; unselected passes the white drawable and #CC000000. The same helper styles the date
     * views and the name chips in both lists.
     */
    public final void setChipSelected(TextView chipView, boolean isSelect) {
        if (isSelect) {
            android.support.v4.media.b_2.l(chipView, R.drawable.bg_area_green_36dp, "#1E9F71");
        } else {
            android.support.v4.media.b_2.l(chipView, R.drawable.bg_area_white_36dp, "#CC000000");
        }
    }

    @Override
    public void onClick(View view) {
        // The three quick-range chips act as one radio group that can be emptied. Tapping the
        // active chip clears date_range, and tapping another selects it. Either way the other two
        // chips are cleared and any custom start and end dates are wiped, with their views reset
        // to the default text, so a quick range and custom dates never coexist.
        if (view.getId() == R.id.tv_today) {
            if ("today".equals(filter.date_range)) {
                setChipSelected(todayView, false);
                filter.date_range = "";
            } else {
                setChipSelected(todayView, true);
                filter.date_range = "today";
            }

            setChipSelected(lastWeekView, false);
            setChipSelected(lastMonthView, false);

            startDateView.setText("选择起始日期");
            endDateView.setText("选择结束日期");
            filter.date_start = "";
            filter.date_end = "";
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        } else if (view.getId() == R.id.tv_last_week) {
            setChipSelected(todayView, false);
            if ("last_week".equals(filter.date_range)) {
                setChipSelected(lastWeekView, false);
                filter.date_range = "";
            } else {
                setChipSelected(lastWeekView, true);
                filter.date_range = "last_week";
            }
            setChipSelected(lastMonthView, false);

            startDateView.setText("选择起始日期");
            endDateView.setText("选择结束日期");
            filter.date_start = "";
            filter.date_end = "";
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        } else if (view.getId() == R.id.tv_last_month) {
            setChipSelected(todayView, false);
            setChipSelected(lastWeekView, false);
            if ("last_month".equals(filter.date_range)) {
                setChipSelected(lastMonthView, false);
                filter.date_range = "";
            } else {
                setChipSelected(lastMonthView, true);
                filter.date_range = "last_month";
            }

            startDateView.setText("选择起始日期");
            endDateView.setText("选择结束日期");
            filter.date_start = "";
            filter.date_end = "";
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        } else if (view.getId() == R.id.tv_start_date) {
            // The picker opens on today's date. Its listener gets a zero-based month, hence the +1
            // below.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(year);
                    sb.append("-");
                    // Zero-pads month and day to build yyyy-MM-dd. A zero-based month 2 with day 5
                    // gives the parts 03 and 05.
                    if (month + 1 < 10) {
                        sb.append("0");
                    }
                    sb.append((month + 1));
                    sb.append("-");
                    if (dayOfMonth < 10) {
                        sb.append("0");
                    }
                    sb.append(dayOfMonth);
                    String date = sb.toString();

                    startDateView.setText(date);
                    setChipSelected(startDateView, true);
                    filter.date_start = date;

                    // A custom date cancels the quick-range chips and the range itself.
                    filter.date_range = "";
                    setChipSelected(todayView, false);
                    setChipSelected(lastWeekView, false);
                    setChipSelected(lastMonthView, false);
                }
            }, year, month, day);
            datePicker.show();
        } else if (view.getId() == R.id.tv_end_date) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(year);
                    sb.append("-");
                    if (month + 1 < 10) {
                        sb.append("0");
                    }
                    sb.append((month + 1));
                    sb.append("-");
                    if (dayOfMonth < 10) {
                        sb.append("0");
                    }
                    sb.append(dayOfMonth);
                    String date = sb.toString();

                    endDateView.setText(date);
                    setChipSelected(endDateView, true);
                    // Same as the start date path but for date_end. Picking one end does not clear
                    // the other, so a custom range may hold only a start or only an end.
                    filter.date_end = date;

                    filter.date_range = "";
                    setChipSelected(todayView, false);
                    setChipSelected(lastWeekView, false);
                    setChipSelected(lastMonthView, false);
                }
            }, year, month, day);
            datePicker.show();
        } else if (view.getId() == R.id.tv_status_yijieqing) {
            // The status chips form another pair that can be emptied. "1" goes with
            // statusPaidView, "0" with statusUnpaidView, and "" means neither; tapping the active
            // one clears it.
            if ("1".equals(filter.status)) {
                setChipSelected(statusPaidView, false);
                filter.status = "";
            } else {
                setChipSelected(statusPaidView, true);
                filter.status = "1";
            }

            setChipSelected(statusUnpaidView, false);
        } else if (view.getId() == R.id.tv_status_sheqian) {
            setChipSelected(statusPaidView, false);

            if ("0".equals(filter.status)) {
                setChipSelected(statusUnpaidView, false);
                filter.status = "";
            } else {
                setChipSelected(statusUnpaidView, true);
                filter.status = "0";
            }
        } else if (view.getId() == R.id.btn_confirm) {
            // A selected customer with an id stores that id, so id 42 gives "42". One selected
            // without an id stores "-1", and no selection stores "".
            MchCustomerDO selectedCustomer = customerAdapter.getSelectedCustomer();
            if (selectedCustomer != null && selectedCustomer.id != null) {
                filter.customer_id = String.valueOf(selectedCustomer.id);
            } else {
                filter.customer_id = "";
                if (selectedCustomer != null) {
                    filter.customer_id = "-1";
                }
            }

            // Only a boss picks an employee from the list. Other users are filtered to their own
            // employee id from MchInfoStore, whatever the list holds.
            if (MchInfoStore.isBoss()) {
                MchEmployeeDO selectedEmployee = employeeAdapter.getSelectedEmployee();
                if (selectedEmployee != null) {
                    filter.employee_id = String.valueOf(selectedEmployee.id);
                } else {
                    filter.employee_id = "";
                }
            } else {
                filter.employee_id = MchInfoStore.getEmployeeId();
            }

            // The listener gets this same filter instance and may be null, in which case confirm
            // just closes the dialog.
            if (confirmListener != null) {
                confirmListener.onConfirm(filter);
            }
            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. Every view field is bound here, so
        // onClick and both callbacks rely on onCreate having run.
        setContentView(R.layout.dialog_order_filter);

        findViewById(R.id.iv_close).setOnClickListener(this);

        todayView = findViewById(R.id.tv_today);
        todayView.setOnClickListener(this);
        lastWeekView = findViewById(R.id.tv_last_week);
        lastWeekView.setOnClickListener(this);
        lastMonthView = findViewById(R.id.tv_last_month);
        lastMonthView.setOnClickListener(this);
        startDateView = findViewById(R.id.tv_start_date);
        startDateView.setOnClickListener(this);
        endDateView = findViewById(R.id.tv_end_date);
        endDateView.setOnClickListener(this);

        statusPaidView = findViewById(R.id.tv_status_yijieqing);
        statusPaidView.setOnClickListener(this);
        statusUnpaidView = findViewById(R.id.tv_status_sheqian);
        statusUnpaidView.setOnClickListener(this);

        customerLayout = findViewById(R.id.ll_customer);
        customerSelectedText = findViewById(R.id.tv_customer_selected);
        RecyclerView customerRecyclerView = findViewById(R.id.recyclerview_customer);
        // The adapter is assigned to the field before the request starts, because the callback
        // writes into customerAdapter when the reply arrives.
        customerRecyclerView.setAdapter(this.customerAdapter = new CustomerAdapter(getContext()));
        Api api = new Api();
        api.fetchMchOrderCustomerList(MchInfoStore.getMchId(), new OrderCustomerCallback(this));

        employeeLayout = findViewById(R.id.ll_employee);
        employeeSelectedText = findViewById(R.id.tv_employee_selected);
        RecyclerView employeeRecyclerView = findViewById(R.id.recyclerview_employee);
        employeeRecyclerView.setAdapter(this.employeeAdapter = new EmployeeAdapter(getContext()));
        // Non-bosses never see or load employees, which is why confirm ignores employeeAdapter for
        // them.
        if (!MchInfoStore.isBoss()) {
            employeeLayout.setVisibility(View.GONE);
        } else {
            employeeLayout.setVisibility(View.VISIBLE);
            if (MchInfoStore.isBoss()) {
                new Api().fetchMchEmployees(MchInfoStore.getMchId(), new OrderEmployeeCallback(this));
            }
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // 初始化状态
        if ("today".equals(filter.date_range)) {
            setChipSelected(todayView, true);
            setChipSelected(lastWeekView, false);
            setChipSelected(lastMonthView, false);
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        } else if ("last_week".equals(filter.date_range)) {
            setChipSelected(todayView, false);
            setChipSelected(lastWeekView, true);
            setChipSelected(lastMonthView, false);
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        } else if ("last_month".equals(filter.date_range)) {
            setChipSelected(todayView, false);
            setChipSelected(lastWeekView, false);
            setChipSelected(lastMonthView, true);
            setChipSelected(startDateView, false);
            setChipSelected(endDateView, false);
        }

        //直接显示起始日期
        if (!TextUtils.isEmpty(filter.date_start)) {
            //滞空其他
            setChipSelected(todayView, false);
            setChipSelected(lastWeekView, false);
            setChipSelected(lastMonthView, false);
            //勾选当前
            setChipSelected(startDateView, true);
            startDateView.setText(filter.date_start);
        }
        // date_start and date_end are restored independently, and each clears the quick-range
        // chips. This matches onClick keeping custom dates exclusive of date_range.
        if (!TextUtils.isEmpty(filter.date_end)) {
            setChipSelected(todayView, false);
            setChipSelected(lastWeekView, false);
            setChipSelected(lastMonthView, false);

            setChipSelected(endDateView, true);
            endDateView.setText(filter.date_end);
        }

        // Any other status value, including "", leaves both status chips untouched.
        if ("1".equals(filter.status)) {
            setChipSelected(statusPaidView, true);
            setChipSelected(statusUnpaidView, false);
        } else if ("0".equals(filter.status)) {
            setChipSelected(statusPaidView, false);
            setChipSelected(statusUnpaidView, true);
        }
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), so the dialog has been created by
        // then. It then spans the full width, pinned to the top and as tall as its content.
        super.show();
        WindowManager.LayoutParams params =
                Objects.requireNonNull(getWindow()).getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Optional. Set by the caller to receive the filter on confirm.
     */
    public FilterConfirmListener confirmListener;

    public static final int DEFAULT_POSITION = 0;

    /**
     * Inner, not static, so it can call setChipSelected and write customerSelectedText of the
     * enclosing dialog. Its items are filled by OrderCustomerCallback.
     */
    public class CustomerAdapter extends ListBaseAdapter<MchCustomerDO> {


        public CustomerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_filter;
        }

        /**
         * Paints each row from the item's isSelect flag, so the selection lives in the data and
         * survives row recycling.
         */
        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchCustomerDO customer = items.get(position);
            final TextView nameView = holder.getView(R.id.tv_name);
            nameView.setText(customer.getName());
            setChipSelected(nameView, customer.isSelect);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single selection. Every other item is cleared, then the tapped one toggles,
                    // so tapping the selected customer leaves none selected. notifyDataSetChanged
                    // rebinds all rows so the cleared chips repaint.
                    for (MchCustomerDO ele : items) {
                        if (customer == ele) continue;
                        ele.setSelect(false);
                    }
                    customer.setSelect(!customer.isSelect);

                    setChipSelected(nameView, customer.isSelect);
                    notifyDataSetChanged();
                    updateSelectedText();
                }
            });
        }

        /**
         * Returns the first item whose flag is set, or null when none is. The click handler leaves
         * at most one set.
         */
        public MchCustomerDO getSelectedCustomer() {
            for (MchCustomerDO i : items) {
                if (i.isSelect()) {
                    return i;
                }
            }
            return null;
        }

        /**
         * Mirrors the selection into the label, or empties it when nothing is selected. Called
         * after clicks and after the callback preselects.
         */
        public void updateSelectedText() {
            MchCustomerDO selectedCustomer = getSelectedCustomer();
            if (selectedCustomer != null) {
                customerSelectedText.setText(selectedCustomer.getName());
            } else {
                customerSelectedText.setText("");
            }
        }

    }

    /**
     * Same single-select behavior as CustomerAdapter, for employees. Filled by
     * OrderEmployeeCallback and shown only to a boss.
     */
    public class EmployeeAdapter extends ListBaseAdapter<MchEmployeeDO> {


        public EmployeeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_filter;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchEmployeeDO employee = items.get(position);
            final TextView nameView = holder.getView(R.id.tv_name);
            nameView.setText(employee.getName());
            setChipSelected(nameView, employee.isSelect);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (MchEmployeeDO ele : items) {
                        if (employee == ele) continue;
                        ele.setSelect(false);
                    }
                    employee.setSelect(!employee.isSelect);

                    setChipSelected(nameView, employee.isSelect);
                    notifyDataSetChanged();
                    updateSelectedText();
                }
            });
        }

        /**
         * First selected employee or null; confirm turns null into an empty employee_id.
         */
        public MchEmployeeDO getSelectedEmployee() {
            for (MchEmployeeDO i : items) {
                if (i.isSelect()) {
                    return i;
                }
            }
            return null;
        }

        public void updateSelectedText() {
            MchEmployeeDO selectedEmployee = getSelectedEmployee();
            if (selectedEmployee != null) {
                employeeSelectedText.setText(selectedEmployee.getName());
            } else {
                employeeSelectedText.setText("");
            }
        }

    }

}
