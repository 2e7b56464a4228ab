/*
 * Plain holder for a service category's id and display name, both kept as text and null until
 * their setters run.
 */
package pritefen.zenratix.com.rxdayou.entity;

/**
 * A lift service category shown as a tab.
 */
public class ServiceType {
    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
