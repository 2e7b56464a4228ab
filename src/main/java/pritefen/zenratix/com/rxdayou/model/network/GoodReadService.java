/*
 * Declares Retrofit endpoints under the read path for creating, editing, deleting, liking,
 * commenting on and listing TourDiary entries. The array fields in postRead and fixRead are
 * expanded by Retrofit into one repeated form field per element, so content {"a","b"} is sent as
 * content=a&content=b. Pairing content entries with imageUrl entries by position is left to the
 * server. Write calls return a raw HttpModel with no payload type, while reads type their payload
 * as a TourDiary or a list of them. Paged lists take pageNo as an int, so it is always sent,
 * including 0.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.DiaryCommentMessage;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getRead and getReadDetail take the same diariesId and differ only in path, detailAfter versus
 * detailBefore. searchGoodRead sends its second argument as the key query parameter even though
 * the parameter is named diariesId. zanRead passes zan as a string query value, and commenteRead
 * posts its text as a form field.
 */
public interface GoodReadService {

    /**
     * 发表
     *
     * @param title
     * @param content
     * @param imageUrl
     * @return
     */
    @FormUrlEncoded
    @POST("read/first")
    Observable<HttpModel> postRead(@Field("cover") String cover,
                                            @Field("title") String title,
                                            @Field("content") String[] content,
                                            @Field("imageUrl") String[] imageUrl);

    /**
     * 修改
     *
     * @param title
     * @param content
     * @param imageUrl
     * @return
     */
    @FormUrlEncoded
    @POST("read/update")
    Observable<HttpModel> fixRead(@Field("cover") String cover,
                                  @Field("title") String title,
                                  @Field("content") String[] content,
                                  @Field("imageUrl") String[] imageUrl,
                                  @Field("diariesId") String diariesId);

    /**
     * 删除
     *
     * @param diariesId
     * @return
     */
    @FormUrlEncoded
    @POST("read/deleteDiaries")
    Observable<HttpModel> deleteRead(@Field("diariesId") String diariesId);

    /**
     * 我的游记
     *
     * @param pageCont
     * @return
     */
    @GET("read/viewByDyuu")
    Observable<HttpModel<List<TourDiary>>> getMyRead(@Query("pageNo") int pageCont);

    /**
     * 顶
     *
     * @param diariesId
     * @param zan
     * @return
     */
    @GET("read/zan")
    Observable<HttpModel> zanRead(@Query("diariesId") String diariesId,
                                  @Query("zan") String zan);

    /**
     * 评论
     *
     * @param diariesId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("read/comment")
    Observable<HttpModel> commenteRead(@Field("diariesId") String diariesId,
                                       @Field("content") String content);

    /**
     * 游记详情（大仅自己）
     *
     * @param diariesId
     * @return
     */
    @GET("read/detailAfter")
    Observable<HttpModel<TourDiary>> getRead(@Query("diariesId") String diariesId);

    /**
     * 游记详情（别人的）
     *
     * @param diariesId
     * @return
     */
    @GET("read/detailBefore")
    Observable<HttpModel<TourDiary>> getReadDetail(@Query("diariesId") String diariesId);

    /**
     * 通过关键字查询
     *
     * @param pageCont
     * @param diariesId
     * @return
     */
    @GET("read/viewByKey")
    Observable<HttpModel<List<TourDiary>>> searchGoodRead(@Query("pageNo") int pageCont,
                                                             @Query("key") String diariesId);

    /**
     * 查询评论信息
     *
     * @param pageCont
     * @return
     */
    @GET("read/showDiariesList")
    Observable<HttpModel<List<DiaryCommentMessage>>> getGoodReadMessage(@Query("pageNo") int pageCont);

    /**
     * 查询所有游记
     *
     * @param pageCont
     * @return
     */
    @GET("read/showDiaries")
    Observable<HttpModel<List<TourDiary>>> getAllRead(@Query("pageNo") int pageCont);
}
