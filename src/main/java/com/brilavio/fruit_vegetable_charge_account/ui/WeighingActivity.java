/*
 * Lets the user weigh or count one goods item, received through the launching intent, and turns it
 * into a line of the current sale order. One shared keypad writes into whichever field is
 * selected. Tapping a field row sets inputMode and clears inputBuffer, and each key press goes
 * through appendInput, which updates that field, the derived stock figure and, via updateMoney,
 * the total. Confirm checks quantity, loss, stock and price in that order and may ask the user
 * through dialogs. It then adds the line to SaleFragment.currentOrder, calls the static listener
 * and closes the screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import calc.Cipher;
import dialog.ConfirmDialog;
import util.ToastUtil;

import java.util.HashMap;

public class WeighingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the "MchGoodsDO" extra; a missing extra finishes the screen in onCreate before any
     * view uses it.
     */
    public MchGoodsDO goods;
    /**
     * Taken from the "num" extra; 0, which is also the default when the extra is absent, means the
     * quantity field is not prefilled.
     */
    public double initNum;
    public SoundPool soundPool; // 音效播放池
    /**
     * Keys 0–9 hold the digit sounds, 10 the dot and 11 the clear sound; playKeySound looks up
     * only these keys.
     */
    public HashMap<Integer, Integer> soundIds; // 存储声音ID
    /**
     * Holds the characters typed since the current field was selected or cleared. The field text
     * is replaced by this buffer on each key, so a prefilled 2.5 followed by key 3 shows 3, not
     * 2.53.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    /**
     * 键盘输入模式。
     * 1 修改数量。
     * 2 修改销售单价。
     * 3 修改库存数量。
     * 4 修改数量损耗。
     * 5 修改成本单价。
     * */
    public int inputMode = 1;
    /**
     * Rows the user taps to choose which value the keypad edits; the chosen row gets the
     * green-line background and the other four get the plain one.
     */
    public View rlNum;
    public View rlNumLoss;
    public View rlPrice;
    public View rlPriceCost;
    public View rlStock;
    public TextView tvType; // 商品类型
    public TextView tvNumDesc; // 数量 或 重量
    public TextView tvNum;
    public TextView tvNumLossDesc;
    public TextView tvNumLoss;
    public TextView tvNumLossUnit;
    public TextView tvPriceCost;
    public TextView tvPriceSale;
    public TextView tvNumUnit;
    public TextView tvPriceUnit;
    public TextView tvPriceUnitCost;
    public TextView tvStockNum;
    public TextView tvStockUnit;
    public TextView tvStockCount;
    public TextView tvSize;
    public TextView tvMoney;

    /**
     * Told once a line has been added to the current order; the cart screen sets it when a line is
     * re-weighed, so it can drop the old line.
     */
    public interface WeighingListener {
        void onComplete();
    }

    /**
     * Static, so it outlives this screen. onDestroy clears it (not on a recreation), which keeps the
     * callback from being reused after this screen closes.
     */
    public static WeighingListener listener;

    /**
     * Same object as this, kept so anonymous listeners and dialogs can pass the screen along.
     */
    public WeighingActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weighing);
        this.activity = this;
        this.goods = (MchGoodsDO) getIntent().getSerializableExtra("MchGoodsDO");
        this.initNum = getIntent().getDoubleExtra("num", 0);
        // The return right after finish() is needed because everything below dereferences goods.
        if (this.goods == null) {
            finish();
            return;
        }

        findViewById(R.id.iv_back).setOnClickListener(this);

        tvMoney = findViewById(R.id.tv_money); // 合计金额


        TextView tvName = findViewById(R.id.tv_name); // 商品名称
        tvName.setText(new StringBuilder("称重（").append(goods.getName()).append("）").toString());

        tvType = findViewById(R.id.tv_type); // 商品类型
        tvNumDesc = findViewById(R.id.tv_num_desc);
        tvNum = findViewById(R.id.tv_num); // 数量 或 重量

        tvNumLossDesc = findViewById(R.id.tv_num_loss_desc);
        tvNumLoss = findViewById(R.id.tv_num_loss); // 数量损耗
        tvNumLossUnit = findViewById(R.id.tv_num_loss_unit); // 数量损耗单位

        tvPriceCost = findViewById(R.id.tv_price_cost); // 成本价格
        tvPriceSale = findViewById(R.id.tv_price_sale); // 销售价格
        tvNumUnit = findViewById(R.id.tv_num_unit); // 数量单位
        tvPriceUnit = findViewById(R.id.tv_price_unit); // 销售价格单位
        tvPriceUnitCost = findViewById(R.id.tv_price_unit_cost); // 成本价格单位

        rlNum = findViewById(R.id.rl_num);
        rlNum.setOnClickListener(this);
        rlNumLoss = findViewById(R.id.rl_num_loss); // 损耗，只有斤才有
        rlNumLoss.setOnClickListener(this);
        rlPrice = findViewById(R.id.rl_price); // 销售价格
        rlPrice.setOnClickListener(this);
        rlPriceCost = findViewById(R.id.rl_price_cost); // 成本价格
        rlPriceCost.setOnClickListener(this);

        tvSize = findViewById(R.id.tv_size); // 商品规格
        tvStockCount = findViewById(R.id.tv_stock_count); // 库存数量
        tvStockNum = findViewById(R.id.tv_stock_num); // 转换后的库存数量
        tvStockUnit = findViewById(R.id.tv_stock_unit); // 转换后的库存数量单位
        rlStock = findViewById(R.id.rl_stock); // 转换后的库存数量
        rlStock.setOnClickListener(this);

        // The stock row and the remaining-stock label appear only for goods with stock. The size
        // label (size and size unit per big unit) appears only when such goods are also type 2.
        if (goods.isHaveStock()) {
            tvStockUnit.setText(goods.stock_unit);
            rlStock.setVisibility(View.VISIBLE);
            if (goods.getType() == 2) {
                tvSize.setVisibility(View.VISIBLE);
                tvSize.setText(new StringBuilder("（").append(goods.size).append(goods.size_unit).append(" / ")
                        .append(goods.size_big_unit).append("）").toString());
            }

            tvStockCount.setVisibility(View.VISIBLE);
            tvStockCount.setText(new StringBuilder("（库存剩余").append(goods.stock_count)
                    .append(goods.stock_unit).append("）").toString());
        }

        // Types other than 1 and 2 keep the type label as the layout sets it.
        if (goods.getType() == 1) {
            tvType.setBackgroundResource(R.drawable.bg_sanzhuang2);
            tvType.setText("散装");
        } else if (goods.getType() == 2) {
            tvType.setBackgroundResource(R.drawable.bg_dingzhuang2);
            tvType.setText("定装");
        }

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);
        findViewById(R.id.btn_dot).setOnClickListener(this);
        findViewById(R.id.btn_qingling).setOnClickListener(this);

        // 初始化音效池
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();

// 加载音效资源
        soundIds.put(0, soundPool.load(this, R.raw.num0, 1));
        soundIds.put(1, soundPool.load(this, R.raw.num1, 1));
        soundIds.put(2, soundPool.load(this, R.raw.num2, 1));
        soundIds.put(3, soundPool.load(this, R.raw.num3, 1));
        soundIds.put(4, soundPool.load(this, R.raw.num4, 1));
        soundIds.put(5, soundPool.load(this, R.raw.num5, 1));
        soundIds.put(6, soundPool.load(this, R.raw.num6, 1));
        soundIds.put(7, soundPool.load(this, R.raw.num7, 1));
        soundIds.put(8, soundPool.load(this, R.raw.num8, 1));
        soundIds.put(9, soundPool.load(this, R.raw.num9, 1));
        soundIds.put(10, soundPool.load(this, R.raw.point, 1));
        soundIds.put(11, soundPool.load(this, R.raw.clear, 1));

        // A null cost leaves the cost field empty; confirm then falls back to goods.price_cost,
        // which is still null in that case.
        Double priceCost = goods.getPrice_cost();
        double priceSale = goods.getPrice_sale();
        String priceUnit = goods.getPrice_unit();
        tvPriceSale.setText(String.valueOf(priceSale));
        tvPriceCost.setText(priceCost == null ? "" : String.valueOf(priceCost));
        tvPriceUnit.setText("元/" + priceUnit);
        tvPriceUnitCost.setText("元/" + priceUnit);
        tvNumUnit.setText(priceUnit);
        tvNumLossUnit.setText(priceUnit);
        // Only the 斤 unit relabels quantity as weight and shows the loss row, so inputMode 4 can
        // be selected only for such goods.
        if ("斤".equals(priceUnit)) {
            tvNumDesc.setText("重量");
            rlNumLoss.setVisibility(View.VISIBLE);
        }

        // For example, 2.5 is shown as "2.5". inputBuffer stays empty, so the first key press
        // replaces this text rather than extending it.
        if (this.initNum != 0) {
            tvNum.setText(String.valueOf(this.initNum));
        }
    }

    /**
     * Adds one key to inputBuffer and shows the buffer in the field chosen by inputMode. Returns
     * false without changing anything when the key is rejected, so onClick plays no sound. A dot
     * is rejected when the buffer is empty or already has a dot.
     */
    public final boolean appendInput(String val) {
        String inputStr = inputBuffer.toString();
        if (".".equals(val)) {
            if (TextUtils.isEmpty(inputStr)) {
                return false;
            }
            if (inputStr.contains(".")) {
                return false;
            }
        }
        // Blocks leading zeros such as "00"; zeros after "0." are allowed, so 0.05 can be typed.
        if ("0".equals(val) && inputStr.equals("0")) {
            return false;
        }
        // When the buffer is exactly "0" and a digit follows, a dot is inserted first by a
        // recursive call, which also refreshes the display; the dot sound is played here. Buffer
        // "0" with key 5 gives "0." and then "0.5". The inner call cannot recurse again because
        // its value is the dot.
        if (inputStr.startsWith("0") && inputStr.length() == 1 && (!val.equals("."))) {
            appendInput(".");
            playKeySound(10);
        }

        inputBuffer.append(val);
        // Modes 1, 2 and 4 feed the total and so recompute it; modes 3 and 5 only update their own
        // field.
        if (this.inputMode == 1) {
            tvNum.setText(inputBuffer.toString());
            updateMoney();
            // Stock use is derived from the quantity in only two unit layouts. When stock_unit
            // equals size_big_unit and size_unit equals price_unit, Cipher.divide is applied with
            // goods.size. When stock_unit equals size_unit and size_big_unit equals price_unit,
            // Cipher.multiply is used instead. Any other layout leaves tvStockNum as it was.
            // Either branch overwrites a stock figure typed in mode 3.
            if (goods.isHaveStock()) {
                if (goods.getStock_unit().equals(goods.getSize_big_unit()) &&
                        goods.getSize_unit().equals(goods.getPrice_unit())) {
                    String result = Cipher.divide(tvNum.getText().toString(), String.valueOf(goods.size));
                    tvStockNum.setText(result);
                } else if (goods.getStock_unit().equals(goods.size_unit) &&
                        goods.getSize_big_unit().equals(goods.price_unit)) {
                    String result = Cipher.multiply(tvNum.getText().toString(), String.valueOf(goods.size));
                    tvStockNum.setText(result);
                }
            }
        } else if (this.inputMode == 2) {
            tvPriceSale.setText(inputBuffer.toString());
            updateMoney();
        } else if (this.inputMode == 5) {
            tvPriceCost.setText(inputBuffer.toString());
        } else if (this.inputMode == 3) {
            tvStockNum.setText(inputBuffer.toString());
        } else if (this.inputMode == 4) {
            tvNumLoss.setText(inputBuffer.toString());
            updateMoney();
        }
        return true;
    }

    /**
     * Recomputes the total from the texts on screen, not from inputBuffer, through a temporary
     * MchOrderGoodsDO and its getSaleMoney. If the quantity or sale price text is empty, it
     * returns at once and the previous total stays shown. An empty loss leaves num_loss unset. A
     * half-typed "5." parses as 5.0, so the total still updates.
     */
    public final void updateMoney() {
        MchOrderGoodsDO mchOrderGoods = new MchOrderGoodsDO();
        String qtyStr = tvNum.getText().toString();
        String lossStr = tvNumLoss.getText().toString();
        String saleStr = tvPriceSale.getText().toString();
        if (TextUtils.isEmpty(qtyStr) || TextUtils.isEmpty(saleStr)) {
            return;
        }
        if (!TextUtils.isEmpty(qtyStr)) {
            mchOrderGoods.num = Double.parseDouble(qtyStr);
        }
        if (!TextUtils.isEmpty(qtyStr)) {
            mchOrderGoods.price = Double.parseDouble(saleStr);
        }
        if (!TextUtils.isEmpty(lossStr)) {
            mchOrderGoods.num_loss = Double.parseDouble(lossStr);
        }
        tvMoney.setText(mchOrderGoods.getSaleMoney() + "元");

    }

    /**
     * 播放按键音效
     *
     * @param keyCode 键值
     */
    public void playKeySound(int keyCode) {
        // Both channels play at the music stream's current volume as a fraction of its maximum;
        // for example, 6 of 15 gives 0.4.
        AudioManager am = (AudioManager) activity.getSystemService(AUDIO_SERVICE);

        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   // 最大音量
        float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);   // 当前音量
        float volume = currentVolume / maxVolume;   // 音量比例

        // Unboxing throws a NullPointerException for any keyCode outside 0–11, since only those
        // keys are loaded in onCreate.
        int soundId = soundIds.get(keyCode);
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
        // 参数说明：
        // soundId - 声音ID
        // leftVolume/rightVolume - 音量(0.0-1.0)
        // priority - 优先级
        // loop - 循环次数(0表示不循环)
        // rate - 播放速率(1.0为正常速度)
    }

    /**
     * Handles every click this screen registers: the five field rows, back, the digit and dot
     * keys, clear, next and confirm.
     */
    @Override
    public void onClick(View v) {
        // Each row branch highlights its own row, resets the other four, empties inputBuffer and
        // sets inputMode, so the next key starts a fresh value in that field.
        if (v.getId() == R.id.rl_num) {
            rlNum.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            rlNumLoss.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPrice.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPriceCost.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlStock.setBackgroundResource(R.drawable.bg_area_white_2dp);
            inputBuffer.setLength(0);
            this.inputMode = 1;
        } else if (v.getId() == R.id.rl_price) {
            rlNum.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlNumLoss.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPrice.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            rlPriceCost.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlStock.setBackgroundResource(R.drawable.bg_area_white_2dp);
            inputBuffer.setLength(0);
            this.inputMode = 2;
        } else if (v.getId() == R.id.rl_price_cost) {
            rlNum.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlNumLoss.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPrice.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPriceCost.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            rlStock.setBackgroundResource(R.drawable.bg_area_white_2dp);
            inputBuffer.setLength(0);
            this.inputMode = 5;
        } else if (v.getId() == R.id.rl_stock) {
            rlNum.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlNumLoss.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPrice.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPriceCost.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlStock.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            inputBuffer.setLength(0);
            this.inputMode = 3;
        } else if (v.getId() == R.id.rl_num_loss) {
            rlNum.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlNumLoss.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            rlPrice.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlPriceCost.setBackgroundResource(R.drawable.bg_area_white_2dp);
            rlStock.setBackgroundResource(R.drawable.bg_area_white_2dp);
            inputBuffer.setLength(0);
            this.inputMode = 4;
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_0) {
            // The key sound plays only when appendInput accepted the key; a rejected second dot or
            // a second leading zero stays silent.
            if (appendInput("0")) {
                playKeySound(0);
            }
        } else if (v.getId() == R.id.btn_1) {
            if (appendInput("1")) {
                playKeySound(1);
            }
        } else if (v.getId() == R.id.btn_2) {
            if (appendInput("2")) {
                playKeySound(2);
            }
        } else if (v.getId() == R.id.btn_3) {
            if (appendInput("3")) {
                playKeySound(3);
            }
        } else if (v.getId() == R.id.btn_4) {
            if (appendInput("4")) {
                playKeySound(4);
            }
        } else if (v.getId() == R.id.btn_5) {
            if (appendInput("5")) {
                playKeySound(5);
            }
        } else if (v.getId() == R.id.btn_6) {
            if (appendInput("6")) {
                playKeySound(6);
            }
        } else if (v.getId() == R.id.btn_7) {
            if (appendInput("7")) {
                playKeySound(7);
            }
        } else if (v.getId() == R.id.btn_8) {
            if (appendInput("8")) {
                playKeySound(8);
            }
        } else if (v.getId() == R.id.btn_9) {
            if (appendInput("9")) {
                playKeySound(9);
            }
        } else if (v.getId() == R.id.btn_dot) {
            if (appendInput(".")) {
                playKeySound(10);
            }
        } else if (v.getId() == R.id.btn_qingling) {
            // Clear always plays its sound and empties the buffer. It blanks the current field,
            // except in mode 5, where the cost field goes back to the goods' stored cost.
            playKeySound(11);
            inputBuffer.setLength(0);
            if (this.inputMode == 1) {
                tvNum.setText("");
                updateMoney();
            } else if (this.inputMode == 2) {
                tvPriceSale.setText("");
                updateMoney();
            } else if (this.inputMode == 5) {
                tvPriceCost.setText(goods.price_cost == null ? "" : String.valueOf(goods.price_cost));
            } else if (this.inputMode == 3) {
                tvStockNum.setText("");
            } else if (this.inputMode == 4) {
                tvNumLoss.setText("");
                updateMoney();
            }

        } else if (v.getId() == R.id.btn_next) {
            // Next cycles quantity, then sale price, then stock (only for goods with stock), then
            // back to quantity; performClick runs the matching row branch above. In modes 4 and 5
            // it does nothing.
            if (this.inputMode == 1) {
                rlPrice.performClick();
            } else if (this.inputMode == 2) {
                if (goods.isHaveStock()) {
                    rlStock.performClick();
                } else {
                    rlNum.performClick();
                }
            } else if (this.inputMode == 3) {
                rlNum.performClick();
            }

        } else if (v.getId() == R.id.btn_confirm) {
            // Each check below stops confirm on failure, in this order: quantity present, loss not
            // above quantity, stock used not above remaining stock, sale price present.
            String qtyStr = tvNum.getText().toString();
            if (TextUtils.isEmpty(qtyStr)) {
                ToastUtil.showError("请输入数量");
                return;
            }
            final Double qty = Double.parseDouble(qtyStr);

            Double qtyLoss = null;
            String qtyLossStr = tvNumLoss.getText().toString();
            if (! TextUtils.isEmpty(qtyLossStr)) {
                qtyLoss = Double.parseDouble(qtyLossStr);
                // For example, a loss of 3 against a quantity of 2 opens a warning whose only
                // button dismisses it, leaving the user on this screen.
                if (qtyLoss > qty) {
                    ConfirmDialog dialog = new ConfirmDialog(this.activity);
                    dialog.title = "异常提醒";
                    dialog.message = new StringBuilder("您的").append(tvNumLossDesc.getText().toString())
                            .append("大于").append(tvNumDesc.getText().toString())
                            .append(", 请检查是否正确").toString();
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    dialog.positiveText = "好的";
                    dialog.positiveListener = listener;
                    dialog.show();
                    return;
                }
            }

            Double stockQty = null;
            if (goods.isHaveStock()) {
                String stockQtyStr = tvStockNum.getText().toString();
                // An empty stock field counts as 0 and is stored as stock_num 0.
                if (TextUtils.isEmpty(stockQtyStr)) {
                    stockQty = 0D;
                } else {
                    stockQty = Double.parseDouble(stockQtyStr);
                }
                if (stockQty > goods.stock_count) {
                    ConfirmDialog dialog = new ConfirmDialog(this.activity);
                    dialog.title = "库存不足";
                    StringBuilder sb = new StringBuilder();
                    sb.append("库存剩余:").append(goods.stock_count).append(goods.stock_unit).append("\n本次消耗：").append(qty);
                    String msg = sb.append(goods.price_unit).append("\n\n已超出库存总量！").toString();
                    dialog.message = msg;

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    // The second button hands off to RepositoryActivity.launchForSelect; this
                    // screen is not finished here.
                    DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RepositoryActivity.launchForSelect(activity, null);
                        }
                    };
                    dialog.positiveText = "调整数量";
                    dialog.positiveListener = listener;
                    dialog.negativeText = "去加库存";
                    dialog.negativeListener = listener2;
                    dialog.show();
                    return;
                }
            }
            String saleStr = tvPriceSale.getText().toString();
            if (TextUtils.isEmpty(saleStr)) {
                ToastUtil.showError("请输入价格");
                return;
            }
            final double sale = Double.parseDouble(saleStr);
            // An empty cost field falls back to the goods' stored cost, which may be null.
            Double cost = goods.price_cost;
            String costStr = tvPriceCost.getText().toString();
            if (! TextUtils.isEmpty(costStr)) {
                cost = Double.parseDouble(costStr);
            }

            // The line is built before the loss-making check so that the dialog's proceed button
            // can add this same object.
            final MchOrderGoodsDO mchOrderGoods = new MchOrderGoodsDO();
            mchOrderGoods.setGoods_id(goods.id);
            mchOrderGoods.mchGoods = goods;
            mchOrderGoods.price = sale;
            mchOrderGoods.price_cost = cost;
            mchOrderGoods.num = qty;
            mchOrderGoods.num_loss = qtyLoss;
            mchOrderGoods.stock_num = stockQty;

            // Compares the sale price with the goods' stored cost, not with the cost field, and is
            // skipped when no cost is stored. A sale price of 3.0 against a cost of 4.0 asks
            // first; only the second button then adds the line and closes the screen.
            if (goods.getPrice_cost() != null) {
                if (sale < goods.getPrice_cost()) {
                    ConfirmDialog dialog = new ConfirmDialog(this.activity);
                    dialog.title = "赔本啦";
                    StringBuilder sb = new StringBuilder();
                    sb.append("当前销售价格是:").append(sale).append("元/").append(goods.price_unit).append("，小于 成本价：").append(goods.getPrice_cost()).append("元/");
                    String msg = sb.append(goods.price_unit).append(", 确定要做赔本的生意吗？赔本的买卖可不能干！").toString();
                    dialog.message = msg;

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SaleFragment.currentOrder.list.add(mchOrderGoods);
                            // Qualified by class name because, inside this anonymous class, the
                            // local DialogInterface listener declared above shadows the static
                            // field.
                            if (WeighingActivity.listener != null) {
                                WeighingActivity.listener.onComplete();
                            }
                            finish();
                        }
                    };
                    dialog.positiveText = "我再看看";
                    dialog.positiveListener = listener;
                    dialog.negativeText = "确定赔本干";
                    dialog.negativeListener = listener2;
                    dialog.show();
                    return;
                }
            }

            // The line is already in the shared current order when onComplete runs. Here plain
            // listener means the static field, since the dialog locals are out of scope.
            SaleFragment.currentOrder.list.add(mchOrderGoods);
            if (listener != null) {
                listener.onComplete();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null && !isChangingConfigurations()) {
            listener = null;
        }
        super.onDestroy();
    }
}
