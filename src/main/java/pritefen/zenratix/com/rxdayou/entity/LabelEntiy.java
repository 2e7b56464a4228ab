package pritefen.zenratix.com.rxdayou.entity;

/**
 * A label the user has been granted, such as a car brand.
 */
public class LabelEntiy {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
