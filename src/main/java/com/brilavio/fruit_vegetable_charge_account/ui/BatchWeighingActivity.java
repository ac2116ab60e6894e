/*
 * Keypad screen for entering the quantity, unit price, stock-out count and loss of one goods item,
 * then adding it as an order line to the order selected in BatchOpenOrdersActivity. onCreate reads
 * the goods from the intent, finishing at once without it, and fills the labels. Tapping a field
 * sets inputMode and empties the shared input buffer. Each key then goes through appendInput,
 * which writes the buffer into the active field, recomputes the money line via updateMoney and, in
 * quantity mode, updates the stock field. Confirm checks in order: quantity present, loss not
 * above quantity, stock not above what remains, price present, then price against cost.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.Texts;
import android.support.v4.media.d_2;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;
import util.ToastUtil;
import dialog.ConfirmDialog;
import calc.Cipher;

import java.util.HashMap;

public class BatchWeighingActivity extends AppCompatActivity implements View.OnClickListener{

    public MchGoodsDO goods;
    /**
     * Digit buffer shared by all four fields; whichever field inputMode selects shows its whole
     * content, and it is emptied on every field switch and on the clear key.
     */
    public StringBuilder input = new StringBuilder();
    public int inputMode = 1; // 1输入数量，2输入单价，3输入库存出库数，4输入损耗
    /**
     * Self reference used by the dialogs, lambdas and playKeySound to reach this Activity.
     */
    public BatchWeighingActivity activity;
    public TextView numView;
    public TextView numDescView;
    public TextView numLossView;
    public TextView numLossDescView;
    public TextView priceView;
    public TextView moneyView;
    public View priceLayout;
    public View numLayout;
    public View numLossLayout;
    public View stockLayout;
    public TextView stockNumView;
    public TextView numUnitView, priceUnitView,numLossUnitView,stockUnitView;
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundPoolMap;
    public static final int DEFAULT_TYPE = 0;
    public TextView typeView;
    public TextView sizeView;
    public TextView stockCountView;
    /**
     * Quantity passed in the "num" extra; 0, also the default when the extra is absent, leaves the
     * quantity field empty.
     */
    public double initialNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_weighing);
        activity = this;

        initialNum = getIntent().getDoubleExtra("num", 0);
        // Without a goods object every later step would dereference null, so the screen closes
        // before touching any view.
        goods =(MchGoodsDO) getIntent().getSerializableExtra("MchGoodsDO");
        if(goods == null){
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);

        moneyView = findViewById(R.id.tv_money);
        ((TextView)findViewById(R.id.tv_name)).setText(d_2.d("称重（").append(goods.getName()).append("）").toString());
        typeView = findViewById(R.id.tv_type);
        numDescView = findViewById(R.id.tv_num_desc);
        numView = findViewById(R.id.tv_num);
        numLossDescView = findViewById(R.id.tv_num_loss_desc);
        numLossView = findViewById(R.id.tv_num_loss);
        numLossUnitView = findViewById(R.id.tv_num_loss_unit);
        priceView = findViewById(R.id.tv_price_sale);
        numUnitView = findViewById(R.id.tv_num_unit);
        priceUnitView = findViewById(R.id.tv_price_unit);
        numLayout = findViewById(R.id.rl_num);
        numLayout.setOnClickListener(this);
        numLossLayout = findViewById(R.id.rl_num_loss);
        numLossLayout.setOnClickListener(this);
        priceLayout = findViewById(R.id.rl_price);
        priceLayout.setOnClickListener(this);
        sizeView = findViewById(R.id.tv_size);
        stockCountView = findViewById(R.id.tv_stock_count);
        stockNumView = findViewById(R.id.tv_stock_num);
        stockUnitView = findViewById(R.id.tv_stock_unit);
        stockLayout = findViewById(R.id.rl_stock);
        stockLayout.setOnClickListener(this);
        // The stock row, remaining count and, for type 2 goods, the size line are only made
        // visible when the goods tracks stock; otherwise the stock field stays hidden and confirm
        // skips the stock check.
        if(goods.isHaveStock()) {
            stockUnitView.setText(goods.getStock_unit());
            stockLayout.setVisibility(View.VISIBLE);
            if(goods.getType()==2){
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(d_2.d("（").append(goods.size).append(goods.getSize_unit()).append(" / ").append(goods.getSize_big_unit()).append("）").toString());
            }
            stockCountView.setVisibility(View.VISIBLE);
            stockCountView.setText(d_2.d("（库存剩余").append(goods.stock_count).append(goods.getStock_unit()).append("）").toString());
        }
        // Only types 1 and 2 get a badge; any other type leaves the type view as laid out.
        if(goods.getType()==1){
            typeView.setBackgroundResource(R.drawable.bg_sanzhuang2);
            typeView.setText("散装");
        }else if(goods.getType()==2){
            typeView.setBackgroundResource(R.drawable.bg_dingzhuang2);
            typeView.setText("定装");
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

        // Up to 10 simultaneous streams on the music stream; keys 0 to 9 map to the digit sounds,
        // 10 to the point sound and 11 to the clear sound, the indexes playKeySound expects.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(0, soundPool.load(this, R.raw.num0, 1));
        soundPoolMap.put(1, soundPool.load(this, R.raw.num1, 1));
        soundPoolMap.put(2, soundPool.load(this, R.raw.num2, 1));
        soundPoolMap.put(3, soundPool.load(this, R.raw.num3, 1));
        soundPoolMap.put(4, soundPool.load(this, R.raw.num4, 1));
        soundPoolMap.put(5, soundPool.load(this, R.raw.num5, 1));
        soundPoolMap.put(6, soundPool.load(this, R.raw.num6, 1));
        soundPoolMap.put(7, soundPool.load(this, R.raw.num7, 1));
        soundPoolMap.put(8, soundPool.load(this, R.raw.num8, 1));
        soundPoolMap.put(9, soundPool.load(this, R.raw.num9, 1));
        soundPoolMap.put(10, soundPool.load(this, R.raw.point, 1));
        soundPoolMap.put(11, soundPool.load(this, R.raw.clear, 1));

        double price = goods.getPrice_sale();
        String unit = goods.getPrice_unit();
        priceView.setText(String.valueOf(price));
        priceUnitView.setText("元/" + unit);
        numUnitView.setText(unit);
        numLossUnitView.setText(unit);
        // When the sales unit is 斤 the quantity label becomes 重量 and the loss row is shown; for
        // other units the loss row stays hidden, so loss can only be entered for weighed goods.
        if("斤".equals(unit)){
            numDescView.setText("重量");
            numLossLayout.setVisibility(View.VISIBLE);
        }
        // Only the text is set; the input buffer stays empty, so the first key typed in quantity
        // mode replaces this value rather than extending it.
        if(initialNum != 0) {
            numView.setText(String.valueOf(initialNum));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false when a key is rejected, so onClick plays no sound; on success the key is
     * appended and the active field's text is replaced by the whole buffer. A "." is refused on an
     * empty buffer or when one is already present, so "12" then "." gives "12." and a second "."
     * is ignored.
     */
    public final boolean appendInput(String key){
        String inputStr = input.toString();
        if(".".equals(key)){
            if(TextUtils.isEmpty(inputStr)){
                return false;
            }
            if(inputStr.contains(".")){
                return false;
            }
        }
        // Blocks leading zeros such as "00"; zeros after "0." are allowed, so 0.05 can be typed.
        if("0".equals(key) && inputStr.equals("0")){
            return false;
        }

        // A non-dot key after a lone "0" first inserts a point through a recursive call, with the
        // point sound: buffer "0" plus key "5" becomes "0." and then "0.5".
        if(inputStr.startsWith("0") && inputStr.length() == 1 && !key.equals(".")){
            appendInput(".");
            playKeySound(10);
        }

        input.append(key);
        if(inputMode == 1){
            numView.setText(input.toString());
            updateMoney();

            //联动库存
            if(goods.isHaveStock()){
                // Stock follows quantity only when the units line up in one of two ways: stock in
                // the big unit with price in the size unit passes quantity and goods.size to
                // Cipher.divide, the reverse pairing uses Cipher.multiply. With any other unit
                // combination the stock field is left unchanged.
                if(goods.getStock_unit().equals(goods.getSize_big_unit()) && goods.getSize_unit().equals(goods.getPrice_unit())){
                    String result = Cipher.divide(numView.getText().toString(), String.valueOf(goods.size));
                    stockNumView.setText(result);
                }else if(goods.getStock_unit().equals(goods.getSize_unit()) && goods.getSize_big_unit().equals(goods.getPrice_unit())){
                    String result = Cipher.multiply(numView.getText().toString(), String.valueOf(goods.size));
                    stockNumView.setText(result);
                }
            }
        }else if(inputMode == 2){
            priceView.setText(input.toString());
            updateMoney();
        }else if(inputMode == 3){
            // Stock edits change no money, so updateMoney is not called here.
            stockNumView.setText(input.toString());
        }else if(inputMode == 4){
            numLossView.setText(input.toString());
            updateMoney();
        }

        return true;
    }

    /**
     * Reads the three displayed texts rather than the buffer, so the total always combines the
     * current quantity, price and loss whichever field is active. If quantity or price is empty it
     * returns early and the previous money text stays on screen; an empty loss leaves num_loss
     * unset.
     */
    public final void updateMoney() {
        MchOrderGoodsDO tmp = new MchOrderGoodsDO();
        String num_str = numView.getText().toString();
        String loss_str = numLossView.getText().toString();
        String price_str = priceView.getText().toString();
        if(TextUtils.isEmpty(num_str)) return;
        if(TextUtils.isEmpty(price_str)) return;

        if(!TextUtils.isEmpty(num_str)) tmp.num = Double.parseDouble(num_str);
        if(!TextUtils.isEmpty(num_str)) tmp.price = Double.parseDouble(price_str);
        if(!TextUtils.isEmpty(loss_str)) tmp.num_loss = Double.parseDouble(loss_str);
        moneyView.setText(tmp.getSaleMoney()+"元");
    }

    /**
     * Plays the sound mapped to index at the current music volume as a fraction of its maximum,
     * e.g. volume 5 of 15 gives 0.33 on both channels, with priority 1, no loop and normal rate.
     */
    public void playKeySound(int index){
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent/audioMaxVolumn;
        soundPool.play(
                soundPoolMap.get(index),
                volumnRatio,
                volumnRatio,
                1,
                0,
                1);
    }

    @Override
    public void onClick(View v) {
        // Each field tap highlights only that field, empties the buffer and sets the mode; the
        // field's displayed value is kept until the next accepted key replaces it.
        if(v.getId() == R.id.rl_num){
            numLayout.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            numLossLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            priceLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            stockLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            input.setLength(0);
            inputMode = 1;
        }else if(v.getId() == R.id.rl_price){
            numLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            numLossLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            priceLayout.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            stockLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            input.setLength(0);
            inputMode = 2;
        }else if(v.getId() == R.id.rl_stock){
            numLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            numLossLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            priceLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            stockLayout.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            input.setLength(0);
            inputMode = 3;
        }else if(v.getId() == R.id.rl_num_loss){
            numLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            numLossLayout.setBackgroundResource(R.drawable.bg_area_white_2dp_green_line2);
            priceLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            stockLayout.setBackgroundResource(R.drawable.bg_area_white_2dp);
            input.setLength(0);
            inputMode = 4;
        }else if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.btn_0){//0
            boolean result = appendInput("0");
            if(result) playKeySound(0);
        }else if(v.getId() == R.id.btn_1){//1
            boolean result = appendInput("1");
            if(result) playKeySound(1);
        }else if(v.getId() == R.id.btn_2){//2
            boolean result = appendInput("2");
            if(result) playKeySound(2);
        }else if(v.getId() == R.id.btn_3){//3
            boolean result = appendInput("3");
            if(result) playKeySound(3);
        }else if(v.getId() == R.id.btn_4){//4
            boolean result = appendInput("4");
            if(result) playKeySound(4);
        }else if(v.getId() == R.id.btn_5){//5
            boolean result = appendInput("5");
            if(result) playKeySound(5);
        }else if(v.getId() == R.id.btn_6){//6
            boolean result = appendInput("6");
            if(result) playKeySound(6);
        }else if(v.getId() == R.id.btn_7){//7
            boolean result = appendInput("7");
            if(result) playKeySound(7);
        }else if(v.getId() == R.id.btn_8){//8
            boolean result = appendInput("8");
            if(result) playKeySound(8);
        }else if(v.getId() == R.id.btn_9){//9
            boolean result = appendInput("9");
            if(result) playKeySound(9);
        }else if(v.getId() == R.id.btn_dot){//.
            boolean result = appendInput(".");
            if(result) playKeySound(10);
        }else if(v.getId() == R.id.btn_qingling){//清零
            // The clear key empties both the buffer and the active field, then recomputes money
            // for the fields that affect it; clearing the quantity does not reset the stock field.
            playKeySound(11);
            input.setLength(0);
            if(inputMode == 1){
                numView.setText("");
                updateMoney();
            }else if(inputMode == 2){
                priceView.setText("");
                updateMoney();
            }else if(inputMode == 3){
                stockNumView.setText("");
            }else if(inputMode == 4){
                numLossView.setText("");
                updateMoney();
            }
        }else if(v.getId() == R.id.btn_next){//下一项
            // Cycles quantity to price, price to stock when stock is tracked or else back to
            // quantity, and stock to quantity; in loss mode the key does nothing. performClick
            // goes through onClick, so highlight and buffer reset happen as for a tap.
            if(inputMode == 1){
                priceLayout.performClick();
            }else if(inputMode == 2){
                //判断有无库存需调整，无则跳转数量
                if(goods.isHaveStock()){
                    stockLayout.performClick();
                }else{
                    numLayout.performClick();
                }
            }else if(inputMode == 3){
                numLayout.performClick();
            }
        }else if(v.getId() == R.id.btn_confirm){//确定

            Double displayNum = null;
            String displayNumStr = numView.getText().toString();
            if(TextUtils.isEmpty(displayNumStr)){
                ToastUtil.show("请输入数量");
                return;
            }
            displayNum = Double.parseDouble(displayNumStr);

            Double displayLoss = null;
            String displayLossStr = numLossView.getText().toString();
            if(!TextUtils.isEmpty(displayLossStr)){
                displayLoss = Double.parseDouble(displayLossStr);
                //销售单位为斤：数量必须>损耗数量  否则为异常
                if(displayLoss > displayNum){
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.title = "异常提醒";
                    confirmDialog.message = d_2.d("您的").append(numLossDescView.getText().toString())
                            .append("大于").append(numDescView.getText().toString()).append(", 请检查是否正确").toString();
                    confirmDialog.positiveText = "好的";
                    confirmDialog.positiveListener = (dialog, which) -> {
                        dialog.dismiss();
                    };
                    confirmDialog.show();
                    return;
                }
            }

            Double stock = null;
            if(goods.isHaveStock()){
                String stockNumStr = stockNumView.getText().toString();
                // An empty stock field counts as 0, which always passes the remaining-stock check
                // below.
                if(TextUtils.isEmpty(stockNumStr)){
                    stock = 0D;
                }else{
                    stock = Double.parseDouble(stockNumStr);
                }

                // The message reports the entered quantity in the price unit as this time's
                // consumption; "调整数量" only closes the dialog so the fields can be edited, and
                // "去加库存" opens RepositoryActivity.
                if(stock > goods.stock_count) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.title = "库存不足";
                    confirmDialog.message = Texts.appendTwo(d_2.d("库存剩余:")
                                    .append(goods.stock_count)
                                    .append(goods.getStock_unit())
                                    .append("\n本次消耗：").append(displayNum), goods.getPrice_unit(), "\n\n已超出库存总量！");
                    confirmDialog.negativeText = "去加库存";
                    confirmDialog.negativeListener = (dialog, which) -> {
                        dialog.dismiss();
                        RepositoryActivity.launchForSelect(activity, null);
                    };
                    confirmDialog.positiveText = "调整数量";
                    confirmDialog.positiveListener = (dialog, which) -> {
                        dialog.dismiss();
                    };
                    confirmDialog.show();
                    return;
                }
            }

            String priceStr = priceView.getText().toString();
            if(TextUtils.isEmpty(priceStr)){
                ToastUtil.show("请输入价格");
                return;
            }
            double price = Double.parseDouble(priceStr);

            //检测是否赔本
            final MchOrderGoodsDO tmpOrderGoods = new MchOrderGoodsDO();
            tmpOrderGoods.setGoods_id(goods.id);
            tmpOrderGoods.mchGoods = goods;
            tmpOrderGoods.price = price;
            tmpOrderGoods.num = displayNum;
            tmpOrderGoods.num_loss = displayLoss;
            tmpOrderGoods.stock_num = stock;
            // The cost check only runs when a cost price is set. "我再看看" just closes the dialog;
            // "确定赔本干" adds the line exactly as the normal path does.
            if(goods.getPrice_cost() !=null && price < goods.getPrice_cost()){
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "赔本啦";
                confirmDialog.message = Texts.appendTwo(new StringBuilder().append("当前销售价格是:").append(price).append("元/").append(goods.getPrice_unit()).append("，小于 成本价：").append(goods.getPrice_cost()).append("元/"), goods.getPrice_unit(), ", 确定要做赔本的生意吗？赔本的买卖咱可不能干！");
                confirmDialog.positiveText = "我再看看";
                confirmDialog.positiveListener = (dialog, which) -> {
                    dialog.dismiss();
                };
                confirmDialog.negativeText = "确定赔本干";
                confirmDialog.negativeListener = (dialog, which) -> {
                    dialog.dismiss();
                    // The cast requires BatchOpenOrdersActivity.goodsSelectCallback to hold a
                    // BatchOpenOrdersInnerHolder; the line goes into that screen's selected order
                    // and its summary is refreshed before this screen closes.
                    BatchOpenOrdersActivity.BatchOpenOrdersInnerHolder holder = (BatchOpenOrdersActivity.BatchOpenOrdersInnerHolder) BatchOpenOrdersActivity.goodsSelectCallback;
                    holder.activity.customerAdapter.getSelectedOrder().list.add(tmpOrderGoods);
                    holder.activity.refreshSummary();
                    BatchWeighingActivity.this.finish();
                };
                confirmDialog.show();
            }else {
                BatchOpenOrdersActivity.BatchOpenOrdersInnerHolder holder = (BatchOpenOrdersActivity.BatchOpenOrdersInnerHolder) BatchOpenOrdersActivity.goodsSelectCallback;
                holder.activity.customerAdapter.getSelectedOrder().list.add(tmpOrderGoods);
                holder.activity.refreshSummary();
                finish();
            }
        }
    }

}
