/*
 * Maps a date to string resource IDs for its Chinese zodiac animal and its star sign. getZodica
 * indexes zodiacArr by year modulo 12. getConstellation picks a sign by month and steps back one
 * when the day falls before that month's entry in constellationEdgeDay.
 */
package pritefen.zenratix.com.rxdayou.common;

import com.zenratix.pritefen.R;

import java.util.Calendar;
import java.util.Date;

public class XingzuoUtils {
    /**
     * Ordered so that a year with remainder 0 maps to monkey and a remainder of 4 maps to rat.
     */
    public static final int[] zodiacArr = {R.string.monkey_clever, R.string.rooster_deep_thinkers, R.string.dog_loyalty, R.string.pig_chivalrous, R.string.rat_charm, R.string.ox_patient, R.string.tiger_sensitive, R.string.rabbit_articulate, R.string.dragon_healthy, R.string.snake_deep, R.string.horse_popular, R.string.goat_elegant};

    /**
     * Index m is the sign that begins during month m, with months counted from 0 as Calendar does.
     */
    public static final int[] constellationArr = {R.string.aquarius, R.string.pisces, R.string.aries, R.string.taurus, R.string.gemini, R.string.cancer, R.string.leo, R.string.virgo, R.string.libra, R.string.scorpio, R.string.sagittarius, R.string.capricorn};

    public static final int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * 根据日期，返回生肖属相名称
     * 获得属相
     *
     * @return
     */
    public static int getZodica(Date date) {// 生肖
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return zodiacArr[calendar.get(Calendar.YEAR) % 12];
    }

    /**
     * 根据月日，返回星座
     * 获得星座
     *
     * @return
     */
    public static int getConstellation(Date birth) {// 星座
        // A null birth date gives aquarius.
        if (birth == null) {
            return constellationArr[0];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birth);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int index = month;
        // 所查询日期在分界日的前，索引-1，否则不变
        if (day < constellationEdgeDay[index]) {
            // Month index 1, day 10 is below edge 19, giving index 0, aquarius; in January before
            // day 20 the index becomes -1 and wraps to capricorn.
            index -= 1;
        }
        // 返回索引指向的星座string
        return index >= 0 ? constellationArr[index] : constellationArr[11];
    }


}
