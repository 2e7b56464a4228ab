/*
 * Declares the Retrofit calls for the travel features: paged diary feeds and search, diary
 * details, likes and comments, posting and editing diaries, the travel home page, travel customers
 * and their levels, areas, and custom trip plans with their payment and completion. Each returns
 * an Observable wrapping HttpModel. Several use the raw HttpModel, so their payload type is not
 * fixed here and callers see only the wrapper. GETs carry arguments in the query string, and form
 * POSTs carry them in the body.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.DiaryCommentMessage;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Master;
import pritefen.zenratix.com.rxdayou.entity.TourCity;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.TourMaster;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.TravelHome;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TourService {
    @GET("travel/diaries/showDiaries")
    Observable<HttpModel<List<TourDiary>>> getAllDiaries (@Query("pageNo") int pageNo);

    /**
     * Both arguments are strings in the query, and the zan value is passed through unchanged.
     */
    @GET("travel/diaries/zan")
    Observable<HttpModel> zanDiary (@Query("diariesId") String diariesId, @Query("zan") String zan);
    @FormUrlEncoded
    @POST("travel/diaries/comment")
    Observable<HttpModel> commenteDiary (@Field("diariesId") String diariesId, @Field("content") String content);
    /**
     * The argument is sent under the form key commentId, whatever the Java parameter is called.
     */
    @FormUrlEncoded
    @POST("travel/diaries/deleteComment")
    Observable<HttpModel> deleteDiaryComment (@Field("commentId") String diariesId);
    @FormUrlEncoded
    @POST("travel/diaries/deleteDiaries")
    Observable<HttpModel> deleteDiary (@Field("diariesId") String diariesId);
    /**
     * Each array element becomes its own repeated field, in order, so content {"a","b"} is sent as
     * content=a&content=b. A null array omits the key, and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("travel/diaries/update")
    Observable<HttpModel> fixTourDiary (@Field("cover") String cover, @Field("title") String title, @Field("content") String[] content, @Field("imageUrl") String[] imageUrl, @Field("diariesId") String diariesId);


    /**
     * Encodes content and imageUrl the same way as fixTourDiary, without a diariesId.
     */
    @FormUrlEncoded
    @POST("travel/diaries/first")
    Observable<HttpModel> postTourDiary (@Field("cover") String cover, @Field("title") String title, @Field("content") String[] content, @Field("imageUrl") String[] imageUrl);

    @GET("travel/diaries/viewByDyuu")
    Observable<HttpModel<List<TourDiary>>> getMyDiaries (@Query("pageNo") int pageNo);
    @GET("travel/diaries/viewByKey")
    Observable<HttpModel<List<TourDiary>>> searchDiary (@Query("pageNo") int pageNo, @Query("key") String key);
    @GET("travel/diaries/detailBefore")
    Observable<HttpModel<TourDiary>> getDiariyDetail (@Query("diariesId") String diariesId);
    @GET("travel/diaries/detailAfter")
    Observable<HttpModel<TourDiary>> getDiariy (@Query("diariesId") String diariesId);

    @GET("travel/home/homePage")
    Observable<HttpModel<TravelHome>> getLvHome ();
    @GET("travel/customer/level")
    Observable<HttpModel<List<TourMaster>>> getTourMaster ();
    /**
     * userId goes out under the form key customerDyuu.
     */
    @FormUrlEncoded
    @POST("travel/customer/selectCustomerByDyuu")
    Observable<HttpModel<Master>> selectCustomer (@Field("customerDyuu") String userId);

    @GET("travel/custom/plan/judge")
    Observable<HttpModel> isCustomer ();

    /**
     * These POSTs take no arguments and send no form fields.
     */
    @POST("travel/custom/area/outdoor")
    Observable<HttpModel<List<TourCity>>> getAllOutdoor ();
    @POST("travel/custom/area/city")
    Observable<HttpModel<List<TourCity>>> getAllCity ();
    /**
     * All eleven values are strings passed as given, and times, prices and counts are not parsed
     * or checked here.
     */
    @FormUrlEncoded
    @POST("travel/custom/plan/createPlan")
    Observable<HttpModel<TourOrder>> createTourPlan (@Field("travelCustomerLevel") String travelCustomerLevel,
                                 @Field("startTime") String startTime,
                                 @Field("endTime") String endTime,
                                 @Field("customStyle") String customStyle,
                                 @Field("customType") String customType,
                                 @Field("person") String person,
                                 @Field("phoneNo") String phoneNo,
                                 @Field("price") String price,
                                 @Field("unit") String unit,
                                 @Field("startOff") String startOff,
                                 @Field("endOff") String endOff);

    @POST("travel/custom/plan/customerSee")
    Observable<HttpModel<List<TourOrder>>> orderUnderCumster();
    @POST("travel/custom/plan/selectAll")
    Observable<HttpModel<List<TourOrder>>> allPlan();
    /**
     * The plan id is sent under travelCustomPlanId to the prepay endpoint, and alipay below sends
     * the same key to plan/pay.
     */
    @FormUrlEncoded
    @POST("travel/custom/plan/prepay")
    Observable<HttpModel<TourOrder>> weixinPay(@Field("travelCustomPlanId") String travelCustomPlaneId);

    @FormUrlEncoded
    @POST("travel/custom/plan/pay")
    Observable<HttpModel<TourOrder>> alipay(@Field("travelCustomPlanId") String travelCustomPlaneId);

    @FormUrlEncoded
    @POST("travel/custom/plan/complete")
    Observable<HttpModel> completeOrder(@Field("travelCustomPlanId") String travelCustomPlaneId);

    /**
     * Paged like getAllDiaries, with pageNo in the query.
     */
    @GET("travel/diaries/showDiariesList")
    Observable<HttpModel<List<DiaryCommentMessage>>> getDiaryMessage(@Query("pageNo") int pageNo);
}
