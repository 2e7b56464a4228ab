/*
 * Holds two separate TravelRecommend lists, travelHomePoLv and travelHomePoShen, with plain
 * getters and setters. There is no constructor or parceling, and either list is null until it is
 * set.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.ArrayList;

/**
 * Description : 首页数据载体bean
 */
public class TravelHome {

    private ArrayList<TravelRecommend> travelHomePoLv;
    private ArrayList<TravelRecommend> travelHomePoShen;

    public ArrayList<TravelRecommend> getTravelHomePoLv() {
        return travelHomePoLv;
    }

    public void setTravelHomePoLv(ArrayList<TravelRecommend> travelHomePoLv) {
        this.travelHomePoLv = travelHomePoLv;
    }

    public ArrayList<TravelRecommend> getTravelHomePoShen() {
        return travelHomePoShen;
    }

    public void setTravelHomePoShen(ArrayList<TravelRecommend> travelHomePoShen) {
        this.travelHomePoShen = travelHomePoShen;
    }

}
