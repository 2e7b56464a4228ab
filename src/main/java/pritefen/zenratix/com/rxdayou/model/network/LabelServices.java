/*
 * Declares Retrofit endpoints under user/label for reading label catalogues, querying labels of a
 * given type and adding car and constellation labels. Form POSTs send their arguments as fields.
 * viewAllLabel is a POST without @FormUrlEncoded and carries no body fields.
 * addLabelToConstellation takes birthday as a boxed Long, so a null birthday is left out of the
 * form, while selectBylabel always sends its int pageNo.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.CarLable;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LabelEntiy;
import pritefen.zenratix.com.rxdayou.entity.LabelType;
import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * selectBylabel sends its first argument as the label field, although the parameter is named
 * labelType.
 */
public interface LabelServices {

    /**
     * 鉴权
     * @param labelType
     * @return
     */
    @FormUrlEncoded
    @POST("user/label/selectLabel")
    Observable<HttpModel<ArrayList<LabelEntiy>>> isAuthed(@Field("labelType") String labelType);

    /**
     * 根据标签值查询相似达游用户
     * @param labelType
     * @return
     */
    @FormUrlEncoded
    @POST("user/label/selectLabelByLike")
    Observable<HttpModel<ArrayList<User>>> selectBylabel(@Field("label") String labelType, @Field("pageNo") int pageno);

    /**
     * 获取星座特征标签
     * @return
     */
    @GET("user/label/allStarLabel")
    Observable<HttpModel<ArrayList<String>>> viewAllStarLabel();

    /**
     * 获取所有车型和颜色标签
     * @return
     */
    @GET("user/label/allCarLabel")
    Observable<HttpModel<CarLable>> viewAllCarLabel();

    /**
     * 获得所有标签类型
     * @return
     */
    @POST("user/label/viewAllLabel")
    Observable<HttpModel<ArrayList<LabelType>>> viewAllLabel();

    /**
     * 添加车标
     * @param pic
     * @return
     */
    @FormUrlEncoded
    @POST("user/label/addLabelToCar")
    Observable<HttpModel<String>> addCarLabel(@Field("pic") String pic);

    /**
     * 添加星座标签
     * @param labeltype
     * @param label
     * @param birthday
     * @return
     */
    @FormUrlEncoded
    @POST("user/label/addLabelToConstellation")
    Observable<HttpModel<String>> addLabelToConstellation(@Field("labelType") String labeltype, @Field("label") String label, @Field("birthday") Long birthday);
}
