/*
 * Holds a weather snapshot as read-only String fields. Every value, including temperatures,
 * pressure, humidity and wind, is kept as text with no units or number parsing here, so callers
 * must convert values themselves.
 */
package pritefen.zenratix.com.rxdayou.entity;

/**
 * 实体类,天气状况
 */
public class weatherState {
    /*更新时间*/
    private String updatetime;
    /*当前实时时间*/
    private String time;
    /*当前温度*/
    private String tempAtNow;
    /*当前天气情况*/
    private  String weatherAtNow;
    /*日期*/
    private String date;
    /*星期*/
    private String week;
     /*城市*/
    private String city;
    /*气温*/
    private String tempBetween;
    /*风力*/
    private String windpower;
    /*气压*/
    private String pressure;
    /*风向*/
    private String winddirect;
    /*天气*/
    private String weather;
    /*湿度*/
    private String humidity;
    /*风速*/
    private String windspeed;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the temperature range as one string with no separate minimum or maximum, unlike the
     * single current reading from getTempAtNow.
     */
    public String getTempBetween() {
        return tempBetween;
    }

    public String getWindpower() {
        return windpower;
    }

    /**
     * A single current reading; it is distinct from the range returned by getTempBetween.
     */
    public String getTempAtNow() {
        return tempAtNow;
    }

    public String getWeatherAtNow() {
        return weatherAtNow;
    }

    public String getPressure() {
        return pressure;
    }

    public String getWinddirect() {
        return winddirect;
    }

    public String getWeather() {
        return weather;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindspeed() {
        return windspeed;
    }

    /**
     * This is a separate value from getUpdatetime; the two times are stored and returned
     * independently.
     */
    public String getTime() {
        return time;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
