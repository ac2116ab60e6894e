/*
 * Runnable that calls refreshData on the bound sale fragment each time it runs.
 */
package listener;

import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

public class SaleLoadRunnable implements Runnable {

    /**
     * Held as a strong reference, so a queued runnable keeps the fragment reachable until the
     * runnable has run.
     */
    public final SaleFragment fragment;

    public SaleLoadRunnable(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MchOrderDO order = SaleFragment.currentOrder;
        fragment.refreshData();
    }
}
