/*
 * Declares the plant recognition endpoint, which posts an image value and gets back a list of
 * candidate matches inside HttpModel.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Zhiwu;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 鉴别植物接口
 */

public interface ZhiwuServices {
    /**
     * The image goes out as one form field named plantImg, and the reply list may hold several
     * results.
     */
    @FormUrlEncoded
    @POST("plant/recognisePlant")
    Observable<HttpModel<ArrayList<Zhiwu>>> recognisePlant(@Field("plantImg") String plantImg);
}
