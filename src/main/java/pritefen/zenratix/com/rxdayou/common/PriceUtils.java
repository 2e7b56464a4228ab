package pritefen.zenratix.com.rxdayou.common;

import java.math.BigDecimal;

public class PriceUtils {

    /**
     * An amount in fen, as digits, to yuan with two decimals: "1250" gives "12.50", "5" gives
     * "0.05".
     */
    public static String convertFenToYuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
