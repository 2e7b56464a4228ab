package pritefen.zenratix.com.rxdayou.entity;

import java.util.List;

/**
 * A province of assets/province.json: [{"name": "...", "city": [{"name": "...", "area": ["..."]}]}].
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    /**
     * The text the area picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    /**
     * The options picker shows its items by toString().
     */
    @Override
    public String toString() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
