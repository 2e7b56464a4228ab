/*
 * Declares the Retrofit calls for moments: fetching feeds, details and the most recent entry,
 * publishing or sharing, commenting, liking and deleting. Each returns an Observable of an
 * HttpModel-wrapped payload. The state-changing calls hand back a MomentDetail or DuanBoSimple
 * built by the server.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.momentMassage;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MomentService {
    @GET("topic/all")
    Observable<HttpModel<List<DuanBoSimple>>> obtainAllMomens ();
    @GET("topic/friend")
    Observable<HttpModel<List<DuanBoSimple>>> obtainOnesMomens (@Query("friendDyuu") Long friendDyuu);
    @GET("topic/my")
    Observable<HttpModel<List<DuanBoSimple>>> obtainMyMomens ();

    /**
     * Retrofit expands the images varargs into one image field per element, so two strings give
     * image=a&image=b. Calling with no images sends no image field, and null elements are skipped.
     * The varargs parameter must stay last.
     */
    @FormUrlEncoded
    @POST("topic/share")
    Observable<HttpModel<DuanBoSimple>> shareMoment(@Field("title") String title, @Field("content") String content, @Field("url") String url, @Field("image") String... images);
    @FormUrlEncoded
    @POST("topic/publish")
    Observable<HttpModel<DuanBoSimple>> publishMoment (@Field("content") String content, @Field("image") String... images);
    @GET("topic/detail")
    Observable<HttpModel<MomentDetail>> obtainMomentDetail (@Query("topicId") long topicId);
    /**
     * parentId and partId are sent as given, and passing null for either omits that key from the
     * form.
     */
    @FormUrlEncoded
    @POST("topic/comment")
    Observable<HttpModel<MomentDetail>> comment (@Field("content") String content, @Field("parentId") String parentId, @Field("partId")  String partId);
    @FormUrlEncoded
    @POST("topic/uncomment")
    Observable<HttpModel<MomentDetail>> uncomment (@Field("commentId") String commentId, @Field("partId") String partId);
    @FormUrlEncoded
    @POST("topic/zan")
    Observable<HttpModel<MomentDetail>> zan (@Field("topicId") long topicId);
    @FormUrlEncoded
    @POST("topic/unzan")
    Observable<HttpModel<MomentDetail>> cancelZan (@Field("topicId") long topicId);
    @FormUrlEncoded
    @POST("topic/delete")
    Observable<HttpModel<MomentDetail>> deleteMoment (@Field("topicId") long topicId);
    @GET("topic/recent")
    Observable<HttpModel<DuanBoSimple>> obtainRecentMoment (@Query("friendDyuu") long friendDyuu);


    /**
     * Unlike the GET feeds, pageNo here is a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("topic/topicCommentByMyself")
    Observable<HttpModel<List<momentMassage>>> getMessageList(@Field("pageNo") int pageNo);
}
