/*
 * Declares Retrofit HTTP endpoints for posts under the daba path, each returning an Observable of
 * the server's HttpModel envelope. GET calls carry their arguments as URL query parameters and
 * POST calls carry them as form fields, which is why every POST is marked @FormUrlEncoded.
 * Primitive ids and page numbers are always sent, so 0 goes out as a literal value, while Retrofit
 * drops a null String argument from the request. rePublishTiezi sends the same fields as
 * publishTiezi plus the postId of the post being replaced.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getSectionTiezis has no pageNo, unlike getRecomendTiezis, so it asks for a section without
 * paging. deleteTiezi is typed to return a list of posts, so its result arrives as the HttpModel's
 * list payload rather than a status string.
 */
public interface DabaService {

    /**
     * 推荐列表
     * @param areaId
     * @param sex
     * @return
     */
    @GET("daba/selectAll")
    Observable<HttpModel<List<DabaTiziSimple>>> getRecomendTiezis(@Query("areaId") long areaId,
                                                                            @Query("sex") String sex,
                                                                            @Query("pageNo") int pageNo);

    /**
     * 获取板块内帖子列表
     * @return
     */
    @GET("daba/post/section")
    Observable<HttpModel<List<DabaTiziSimple>>> getSectionTiezis(@Query("sectionId") long sectionId,
                                                     @Query("areaId") long areaId);

    /**
     * 获取我的帖子列表
     * @return
     */
    @GET("daba/post/my")
    Observable<HttpModel<List<DabaTiziSimple>>> getMyTiezis();

    /**
     * 删除帖子
     * @return
     */
    @FormUrlEncoded
    @POST("daba/post/delete")
    Observable<HttpModel<List<DabaTiziSimple>>> deleteTiezi(@Field("postId") long postId);
    
    /**
     * 发帖
     * @param title
     * @param content
     * @param sex
     * @param areaId
     * @param image
     * @return
     */
    @FormUrlEncoded
    @POST("daba/post/publish")
    Observable<HttpModel<DabaTiziSimple>> publishTiezi(@Field("title") String title,
                                                 @Field("content") String content,
                                                 @Field("sex") String sex,
                                                 @Field("areaId") long areaId,
                                                 @Field("image") String image);
    
    /**
     * 重新编辑
     * @param title
     * @param content
     * @param sex
     * @param areaId
     * @param image
     * @return
     */
    @FormUrlEncoded
    @POST("daba/post/update")
    Observable<HttpModel<DabaTiziSimple>> rePublishTiezi(@Field("title") String title,
                                                 @Field("content") String content,
                                                 @Field("sex") String sex,
                                                 @Field("postId") long postId,
                                                 @Field("areaId") long areaId,
                                                 @Field("image") String image);
}
