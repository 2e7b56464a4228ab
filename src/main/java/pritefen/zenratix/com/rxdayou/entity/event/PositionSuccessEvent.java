package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * The user was located. name is the province without 省 or 市, or the other-country label; the
 * city code is not kept, since subscribers match the area by name.
 */
public class PositionSuccessEvent {
    private String name;

    public PositionSuccessEvent(String name, int cityCode) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
