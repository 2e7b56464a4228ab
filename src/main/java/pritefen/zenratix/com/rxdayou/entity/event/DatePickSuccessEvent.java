/*
 * Carries two strings, date and star, both set in the constructor and without setters.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * 选择日期成功Event
 */
public class DatePickSuccessEvent {

    public String getDate() {
        return date;
    }

    public String getStar() {
        return star;
    }

    String date;
    String star;
    public DatePickSuccessEvent(String date,String star) {
        this.date = date;
        this.star=star;
    }
}
