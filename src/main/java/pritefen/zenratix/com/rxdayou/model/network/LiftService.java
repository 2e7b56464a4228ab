/*
 * Declares, as a Retrofit interface, the HTTP calls for published services: listing, searching,
 * publishing, editing, stopping, favoriting and reviewing them, plus identity-card verification.
 * Retrofit builds the implementation at runtime. Each method returns an Observable that, through
 * Retrofit's RxJava adapter, sends its request only when subscribed. Every response body is
 * decoded into an HttpModel wrapping the typed payload. Paths are relative and are resolved
 * against the base URL of the Retrofit instance that creates this interface.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.CommentMe;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LiftDetail;
import pritefen.zenratix.com.rxdayou.entity.event.LiftFav;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The entity class with the same simple name is written fully qualified in the return types,
 * because inside this interface the bare name LiftService means the interface itself.
 */
public interface LiftService {
    @POST("assistChange/service/hot")
    Observable<HttpModel<ArrayList<pritefen.zenratix.com.rxdayou.entity.LiftService>>> getHotService();

    @GET("assist/service/type/list")
    Observable<HttpModel<ArrayList<Map<String,String>>>> getServiceTypes ();

    /**
     * Form keys must match the server's exactly as spelled, including distric. A null argument
     * drops that field from the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("assistChange/service/publish")
    Observable<HttpModel<String>> publishService (@Field("cover") String cover,
                                             @Field("title") String title,
                                             @Field("content") String content,
                                             @Field("price") String price,
                                             @Field("unit") String unit,
                                             @Field("type") String type,
                                             @Field("province") String province,
                                             @Field("city") String city,
                                             @Field("distric") String distric);
    @POST("assistChange/service/my")
    Observable<HttpModel<ArrayList<pritefen.zenratix.com.rxdayou.entity.LiftService>>> queryMyPubulish();
    /**
     * Although this is a POST, type goes in the URL query string and the request carries no form
     * fields. The int is sent as decimal text, so 3 becomes type=3.
     */
    @POST("assistChange/service/type")
    Observable<HttpModel<ArrayList<pritefen.zenratix.com.rxdayou.entity.LiftService>>> queryServicesByType(@Query("type") int type);
    @POST("assist/open")
    Observable<HttpModel<String>> openLift ();
    @GET("assist/idcard/state")
    Observable<HttpModel<Map<String,String>>> queryAuthenticationStatus ();
    @FormUrlEncoded
    @POST("assist/idcard/upload")
    Observable<HttpModel<String>> uploadIdCard (@Field("name") String name,
                                             @Field("idno") String idno,
                                             @Field("imageFront") String imageFront,
                                             @Field("imageBack") String imageBack,
                                             @Field("imageJu") String imageJu);
    /**
     * The Java parameter title is sent under the query key keyword, and a null title leaves the
     * key out.
     */
    @GET("assist/service/search")
    Observable<HttpModel<List<pritefen.zenratix.com.rxdayou.entity.LiftService>>> searchLiftService (@Query("keyword") String title);

    @FormUrlEncoded
    @POST("assist/collection")
    Observable<HttpModel<String>> collecte (@Field("serviceId") String serviceId);
    @FormUrlEncoded
    @POST("assist/uncollection")
    Observable<HttpModel<String>> cancelCollection (@Field("serviceId") String serviceId);

    @GET("assist/service/detail")
    Observable<HttpModel<LiftDetail>> queryDetail (@Query("serviceId") String serviceId);

    @FormUrlEncoded
    @POST("assist/service/delete")
    Observable<HttpModel<String>> stopService (@Field("serviceId") String serviceId);

    /**
     * Takes the same fields as publishService, with the id of the service to change sent first.
     */
    @FormUrlEncoded
    @POST("assistChange/service/update")
    Observable<HttpModel<String>> updateService(@Field("serviceId") String serviceId,
                                      @Field("cover") String cover,
                                      @Field("title") String title,
                                      @Field("content") String content,
                                      @Field("price") String price,
                                      @Field("unit") String unit,
                                      @Field("type") String type,
                                      @Field("province") String province,
                                      @Field("city") String city,
                                      @Field("distric") String distric);

    @GET("assist/collection/my")
    Observable<HttpModel<List<LiftFav>>> queryMyFavs ();
    /**
     * pageNo goes in the query string of this POST, as it does in commentIReceived below.
     */
    @POST("assist/service/comment/allServiceEvaluateOfMine")
    Observable<HttpModel<List<CommentMe>>> commentIPost (@Query("pageNo") int pageNo);
    @POST("assist/service/comment/allServiceEvaluateToMine")
    Observable<HttpModel<List<CommentMe>>> commentIReceived (@Query("pageNo") int pageNo);
    /**
     * The user id is sent under the key friendDyuu.
     */
    @GET("assist/service/friend")
    Observable<HttpModel<List<pritefen.zenratix.com.rxdayou.entity.LiftService>>> queryOnesSevices (@Query("friendDyuu") String userId);
}
