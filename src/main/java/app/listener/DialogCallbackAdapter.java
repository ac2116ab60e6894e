/*
 * Ties a SelectPrinterDialog printer-select callback to the OrderDetailCustomerPicker that hosts
 * the dialog.
 */
package app.listener;

import app.dialog2.SelectPrinterDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

public class DialogCallbackAdapter implements SelectPrinterDialog.PrinterSelectListener
{
    /**
     * The picker that owns the dialog, kept so callback code can reach it.
     */
    public final OrderDetailCustomerPicker dialogHost;

    public DialogCallbackAdapter(OrderDetailCustomerPicker dialogHost)
    {
        this.dialogHost = dialogHost;
    }
}
