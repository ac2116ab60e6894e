/*
 * Form screen for adding a printer by name and serial number. onCreate keeps both inputs in public
 * fields and gives the back and add buttons listeners built with this activity.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import app.listener.PrinterAddCloseListener;
import app.listener.PrinterAddSaveClickListener;

public class PrinterAddActivity extends AppCompatActivity {

    public EditText etPrinterName, etPrinterSn;
    public PrinterAddActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_add);
        // Set before the listeners are made, so each one gets this activity.
        activity = this;

        etPrinterName = findViewById(R.id.et_printer_name);
        etPrinterSn = findViewById(R.id.et_printer_sn);

        findViewById(R.id.iv_back).setOnClickListener(new PrinterAddCloseListener(activity));
        findViewById(R.id.btn_add).setOnClickListener(new PrinterAddSaveClickListener(activity));
    }

}
