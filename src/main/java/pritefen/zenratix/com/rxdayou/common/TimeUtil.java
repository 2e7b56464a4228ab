/*
 * Formats epoch-millisecond timestamps as text with Joda-Time in the device's default time zone,
 * and computes ages from birthdays. parseToSimpleTime picks one of three formats by comparing the
 * time with yesterday's and today's midnight; the other formatters each use one fixed pattern.
 */
package pritefen.zenratix.com.rxdayou.common;

import android.content.Context;

import com.zenratix.pritefen.R;

import java.sql.Date;

import org.joda.time.DateTime;

public class TimeUtil {
    /**
     * 返回时间字符串或者今天的时间
     *
     * @param time
     * @return
     */
    public static String parseToSimpleTime(Context context, long time) {
        //目标时间time
        DateTime dateTime = new DateTime(time);
        //昨天零点
        DateTime yesterday = new DateTime().plusDays(-1).withMillisOfDay(0);
        //今天零点
        DateTime today = new DateTime().withMillisOfDay(0);
        //如果早于昨天零点，则显示xx年xx月xx日
        if (dateTime.isBefore(yesterday)) {
            // Anything before yesterday's midnight, however far back, gets full date and time.
            return dateTime.toString("yyyy-MM-dd HH:mm");
        } else {
            // Between yesterday's midnight and today's, e.g. 23:10 the previous evening gives the
            // yesterday string plus 23:10.
            if (dateTime.isBefore(today)) {
                return context.getString(R.string.yesterday) + " " + dateTime.toString("HH:mm");
            } else {
                // Times from today's midnight on, including future ones, show only hour and
                // minute.
                return dateTime.toString("HH:mm");
            }
        }
    }

    public static String parseToTime(Context context, long time) {
        //目标时间time
        DateTime dateTime = new DateTime(time);
        return dateTime.toString("yyyy-MM-dd HH:mm");
    }


    public static String parseToDate(Context context, long time) {
        //目标时间time
        DateTime dateTime = new DateTime(time);
        // The context argument is not used, and the pattern's trailing space makes the result end
        // with a space.
        return dateTime.toString("yyyy-MM-dd ");
    }

    public static String parseToDate(long time) {
        //目标时间time
        DateTime dateTime = new DateTime(time);
        return dateTime.toString("yyyy-MM-dd ");
    }

    /**
     * getYear is offset from 1900 on both sides, so the offset cancels. One is taken off if the
     * birthday has not yet come this year. A null birthDay gives 0.
     */
    public static int getAge(Date birthDay) {
        if (birthDay == null) {
            return 0;
        }
        int year = birthDay.getYear();
        Date currentDate = new Date(System.currentTimeMillis());
        int myyear = currentDate.getYear();
        // 现在的年减去出生时候的年
        int age = myyear - year;
        // Months count from 0 on both dates, so they compare directly; for a birthday one day
        // later than today in the same month, age drops by one.
        if (currentDate.getMonth() < birthDay.getMonth()
                || (currentDate.getMonth() == birthDay.getMonth() && currentDate.getDate() < birthDay.getDate())) {
            age--;
        }
        return age;
    }


}
