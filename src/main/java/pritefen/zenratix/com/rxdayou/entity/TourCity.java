package pritefen.zenratix.com.rxdayou.entity;

/**
 * A destination offered for a custom tour, with its picture.
 */
public class TourCity {
    private String area;
    private String areaUrl;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaUrl() {
        return areaUrl;
    }

    public void setAreaUrl(String areaUrl) {
        this.areaUrl = areaUrl;
    }
}
