/*
 * Drives both goods pickers, the single-order one and the batch one. It runs them first for a
 * merchant with no repositories, then for one repository holding two goods. Each picker loads its
 * goods in the background, so item counts are awaited with waitFor, while the search filter is
 * checked straight after the text changes. A tapped row is expected to start the matching weighing
 * screen, carrying the chosen goods in the MchGoodsDO extra.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.BackendTestBase;

/** Picking goods to sell, for one order and for batch orders. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSelectActivityTest extends BackendTestBase {

    @Before
    public void signInBoss() {
        // Each test starts with a boss who owns a fresh merchant; the user id from the sign-in
        // response is what createMch files the merchant under.
        createMch(signIn("13800000008", "secret8").getString("id"), "老王果蔬");
    }

    @Test
    public void pickersWorkWithoutRepositoriesAndThenPickTheGoods() {
        GoodsSelectActivity empty = Robolectric.buildActivity(GoodsSelectActivity.class).setup().get();
        BatchGoodsSelectActivity emptyBatch = Robolectric.buildActivity(BatchGoodsSelectActivity.class).setup().get();
        // With nothing to load there is no count to wait on, so the loop idles for a fixed time
        // before checking that neither screen closed itself.
        idle(500);
        assertFalse(empty.isFinishing());
        assertFalse(emptyBatch.isFinishing());
        assertEquals(0, empty.goodsAdapter.getItemCount());

        int repo = addRepository("一号库");
        addGoods(repo, "苹果", 3, 5, 100, 0);
        addGoods(repo, "香蕉", 2, 4, 10, 0);
        GoodsSelectActivity select = Robolectric.buildActivity(GoodsSelectActivity.class).setup().get();
        waitFor(() -> select.goodsAdapter.getItemCount() == 2);
        ((EditText) select.findViewById(R.id.et_search)).setText("苹");
        // One typed character narrows two goods to the one whose name contains it. No wait is
        // used, so the filter must take effect on the text change itself.
        assertEquals(1, select.goodsAdapter.getItemCount());
        row((RecyclerView) select.findViewById(R.id.recyclerview_goods), "苹果").performClick();
        // Robolectric records the started intent instead of opening the next screen, so the
        // picker's choice is read back from its shadow.
        Intent weighing = shadowOf(select).getNextStartedActivity();
        assertEquals(WeighingActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals("苹果", ((MchGoodsDO) weighing.getSerializableExtra("MchGoodsDO")).name);

        BatchGoodsSelectActivity batch = Robolectric.buildActivity(BatchGoodsSelectActivity.class).setup().get();
        waitFor(() -> batch.goodsAdapter.getItemCount() == 2);
        // The batch picker's rows are tapped the same way but must lead to the batch weighing
        // screen instead.
        row((RecyclerView) batch.findViewById(R.id.recyclerview_goods), "香蕉").performClick();
        weighing = shadowOf(batch).getNextStartedActivity();
        assertEquals(BatchWeighingActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals("香蕉", ((MchGoodsDO) weighing.getSerializableExtra("MchGoodsDO")).name);
    }
}
