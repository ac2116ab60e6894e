/*
 * Pins down the money helpers with exact expected strings: Cipher's two-decimal string arithmetic,
 * the uppercase Chinese reading of amounts, and an order's sale total and goods summary built from
 * its lines.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;

import org.junit.Test;

import calc.Cipher;

/** The money rules the orders, debts and cash desks rest on. */
public class MoneyRulesTest {

    @Test
    public void decimalArithmeticRoundsHalfUpToFen() {
        assertEquals("0.30", Cipher.add("0.1", "0.2"));
        assertEquals("-1.50", Cipher.subtract("1", "2.5"));
        assertEquals("0.01", Cipher.multiply("0.005", "1"));
        assertEquals("0.33", Cipher.divide("1", "3"));
        // Division by zero and non-numeric operands do not throw: 5 divided by 0 gives 0.00, and
        // the text abc adds as zero.
        assertEquals("0.00", Cipher.divide("5", "0"));
        assertEquals("2.00", Cipher.add("2", "abc"));
    }

    @Test
    public void amountsReadInUppercaseChinese() {
        assertEquals("壹仟零壹元整", ChineseAmountFormatter.formatAmount(1001.0));
        assertEquals("壹拾万元整", ChineseAmountFormatter.formatAmount(100000.0));
        assertEquals("壹佰伍拾元伍角", ChineseAmountFormatter.formatAmount(150.5));
        assertEquals("伍角", ChineseAmountFormatter.formatAmount(0.5));
        assertEquals("壹元零伍分", ChineseAmountFormatter.formatAmount(1.05));
        // 1.005 reads as one yuan one fen, so the amount is rounded to the fen before it is read,
        // not cut off.
        assertEquals("壹元零壹分", ChineseAmountFormatter.formatAmount(1.005));
        assertEquals("负叁元整", ChineseAmountFormatter.formatAmount(-3.0));
        assertEquals("零元整", ChineseAmountFormatter.formatAmount(0.0));
        // Null gives empty text, and so does an amount with thirteen integer digits.
        assertEquals("", ChineseAmountFormatter.formatAmount(null));
        assertEquals("", ChineseAmountFormatter.convertToChinese("1000000000000"));
    }

    @Test
    public void orderSaleMoneySumsLinesLessTheirLoss() {
        MchOrderDO order = new MchOrderDO();
        assertEquals("0.00", order.calculateSaleMoney());
        order.list.add(line(3.0, 0.5, 2.4));
        order.list.add(line(1.5, null, 10.0));
        // 3.0 less 0.5 loss is 2.5, and at 2.4 that gives 6.00; 1.5 with a null loss at 10.0 gives
        // 15.00; the total of 21.00 shows that a null loss counts as zero.
        assertEquals("21.00", order.calculateSaleMoney());
        // Each line is name, quantity and unit followed by one space, including the last line.
        assertEquals("苹果3.0kg 苹果1.5kg ", order.getGoodsNameNumStr());
    }

    private static MchOrderGoodsDO line(double num, Double loss, double price) {
        MchOrderGoodsDO line = new MchOrderGoodsDO();
        line.num = num;
        line.num_loss = loss;
        line.price = price;
        line.mchGoods = new MchGoodsDO();
        line.mchGoods.name = "苹果";
        line.mchGoods.price_unit = "kg";
        return line;
    }
}
