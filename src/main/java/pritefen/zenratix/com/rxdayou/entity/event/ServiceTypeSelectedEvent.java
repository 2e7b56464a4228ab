package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * A lift service type was chosen; id is the type's id.
 */
public class ServiceTypeSelectedEvent {
    private String id;

    public ServiceTypeSelectedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
