/*
 * Lets the boss build a filter for pulling orders. onCreate turns away anyone who is not the boss,
 * then fills four spinners with "全部" and starts four fetches: customers, employees, repositories
 * and goods. Each fetch replaces its list and rebuilds its spinner, and choosing a repository
 * reloads the goods list for that repository only. The two dates come from date pickers. On
 * confirm the dates are checked, buildFilter maps each choice to an OrderFilterDO field, and
 * OrderListOfPullActivity is opened with that filter.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 拉单参数：老板选择日期、状态、客户、员工、仓库和商品，组成 OrderFilterDO 交给 OrderListOfPullActivity
 * 列出（并可导出）符合条件的订单。每个选择框的第一项“全部”表示不按该项筛选（空字符串）。
 */
public class PullOrderListParamActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the Context for adapters, dialogs and the intent.
     */
    public PullOrderListParamActivity activity;

    public TextView startDateView, endDateView;
    public RadioGroup statusGroup;
    public Spinner customerSpinner, employeeSpinner, repositorySpinner, goodsSpinner;

    /**
     * Each list lines up with its spinner shifted by one, since spinner entry 0 is "全部";
     * buildFilter and the repository listener depend on that offset.
     */
    public List<MchCustomerDO> customers = new ArrayList<>();
    public List<MchEmployeeDO> employees = new ArrayList<>();
    public List<MchRepositoryDO> repositories = new ArrayList<>();
    public List<MchGoodsDO> goods = new ArrayList<>();

    /**
     * yyyy-MM-dd, or "" when not chosen.
     */
    public String dateStart = "", dateEnd = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_order_list_param);
        activity = this;
        // 只有老板可以拉单
        if (!MchInfoStore.hasMchInfo() || !MchInfoStore.isBoss()) {
            ToastUtil.show("权限不足");
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        startDateView = findViewById(R.id.tv_start_date);
        startDateView.setOnClickListener(this);
        endDateView = findViewById(R.id.tv_end_date);
        endDateView.setOnClickListener(this);
        statusGroup = findViewById(R.id.rg_status);
        customerSpinner = findViewById(R.id.sp_customer);
        employeeSpinner = findViewById(R.id.sp_employee);
        repositorySpinner = findViewById(R.id.sp_repository);
        goodsSpinner = findViewById(R.id.sp_goods);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Until a fetch answers, each spinner holds only "全部", so buildFilter sees position 0 and
        // sets no filter for that item.
        fillSpinner(customerSpinner, new ArrayList<String>());
        fillSpinner(employeeSpinner, new ArrayList<String>());
        fillSpinner(repositorySpinner, new ArrayList<String>());
        fillSpinner(goodsSpinner, new ArrayList<String>());

        String mchId = MchInfoStore.getMchId();
        new Api().fetchMchOrderCustomerList(mchId, new Api.Callback<List<MchCustomerDO>>() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchCustomerDO> data) {
                // A null answer becomes an empty list, leaving only "全部" in the spinner.
                customers = data == null ? new ArrayList<MchCustomerDO>() : data;
                List<String> names = new ArrayList<>();
                for (MchCustomerDO c : customers) {
                    names.add(c.getName());
                }
                fillSpinner(customerSpinner, names);
            }
        });
        new Api().fetchMchEmployees(mchId, new Api.Callback<List<MchEmployeeDO>>() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchEmployeeDO> data) {
                employees = data == null ? new ArrayList<MchEmployeeDO>() : data;
                List<String> names = new ArrayList<>();
                for (MchEmployeeDO e : employees) {
                    names.add(e.getName());
                }
                fillSpinner(employeeSpinner, names);
            }
        });
        new Api().fetchMchRepositorys(mchId, new Api.Callback<List<MchRepositoryDO>>() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchRepositoryDO> data) {
                repositories = data == null ? new ArrayList<MchRepositoryDO>() : data;
                List<String> names = new ArrayList<>();
                for (MchRepositoryDO r : repositories) {
                    names.add(r.name);
                }
                fillSpinner(repositorySpinner, names);
            }
        });
        // 选了仓库后，商品只列该仓库的；“全部”列出所有仓库的商品
        repositorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 is repositories.get(1); position 0 passes "" and so loads
                // the goods of every repository.
                loadGoods(position == 0 ? "" : String.valueOf(repositories.get(position - 1).id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first goods list covers every repository.
        loadGoods("");
    }

    public void loadGoods(String repositoryId) {
        // The answer replaces goods and rebuilds goodsSpinner; a failure shows the message and
        // keeps the previous list.
        new Api().fetchMchGoodsList(MchInfoStore.getMchId(), repositoryId, new Api.Callback<List<MchGoodsDO>>() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchGoodsDO> data) {
                goods = data == null ? new ArrayList<MchGoodsDO>() : data;
                List<String> names = new ArrayList<>();
                for (MchGoodsDO g : goods) {
                    names.add(g.getName());
                }
                fillSpinner(goodsSpinner, names);
            }
        });
    }

    /**
     * The first entry is always "全部" (no filter), so entry i+1 is list item i.
     */
    public void fillSpinner(Spinner spinner, List<String> names) {
        // "全部" is put first so position 0 always means no filter, whatever the list holds.
        List<String> entries = new ArrayList<>();
        entries.add("全部");
        entries.addAll(names);
        // The platform's plain spinner layouts show one name per entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Asks for a date starting at today; the choice is kept as yyyy-MM-dd, e.g. 2024-03-05.
     */
    public void pickDate(final boolean start) {
        // The picker opens at today's year, month and day.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month counts from 0, hence month + 1; e.g. year 2024, month 11, day
                // 31 gives "2024-12-31".
                String date = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (start) {
                    dateStart = date;
                    startDateView.setText(date);
                } else {
                    dateEnd = date;
                    endDateView.setText(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Builds the filter from the choices; an unchosen item stays "" (no filter).
     */
    public OrderFilterDO buildFilter() {
        OrderFilterDO filter = new OrderFilterDO();
        filter.date_start = dateStart;
        filter.date_end = dateEnd;
        // The 已结清 button gives status "1" and 赊欠 gives "0"; with any other choice, or none, status
        // is left as OrderFilterDO sets it.
        int checked = statusGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_status_yijieqing) {
            filter.status = "1";
        } else if (checked == R.id.rb_status_sheqian) {
            filter.status = "0";
        }
        // Example: customer entry 3 maps to customers.get(2); entry 0 leaves customer_id unset.
        int c = customerSpinner.getSelectedItemPosition();
        if (c > 0) {
            filter.customer_id = String.valueOf(customers.get(c - 1).id);
        }
        int e = employeeSpinner.getSelectedItemPosition();
        if (e > 0) {
            filter.employee_id = String.valueOf(employees.get(e - 1).id);
        }
        int r = repositorySpinner.getSelectedItemPosition();
        if (r > 0) {
            filter.repository_id = String.valueOf(repositories.get(r - 1).id);
        }
        int g = goodsSpinner.getSelectedItemPosition();
        if (g > 0) {
            filter.goods_id = String.valueOf(goods.get(g - 1).id);
        }
        return filter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_start_date) {
            pickDate(true);
        } else if (v.getId() == R.id.tv_end_date) {
            pickDate(false);
        } else if (v.getId() == R.id.btn_confirm) {
            // yyyy-MM-dd compares correctly as text
            if (!TextUtils.isEmpty(dateStart) && !TextUtils.isEmpty(dateEnd) && dateStart.compareTo(dateEnd) > 0) {
                ToastUtil.show("起始日期不能晚于结束日期");
                return;
            }
            Intent intent = new Intent(activity, OrderListOfPullActivity.class);
            // The filter is built at the moment of confirming, so it reflects the spinners'
            // current selections.
            intent.putExtra("OrderFilterDO", buildFilter());
            startActivity(intent);
        }
    }
}
