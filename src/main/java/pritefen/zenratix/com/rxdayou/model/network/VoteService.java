/*
 * Declares the Retrofit endpoints for group votes: listing a group's votes page by page, reading,
 * publishing, deleting and casting a vote. Each call is a cold Observable, and apart from delete,
 * each returns VoteDetailVo data in HttpModel.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VoteService {

    @GET("vote/list")
    Observable<HttpModel<List<VoteDetailVo>>> obtainVoteList(
            @Query("groupId")String groupId,@Query("pageNo")Integer pageNo
    );

    @GET("vote/detail")
    Observable<HttpModel<VoteDetailVo>> obtainVoteDetail(@Query("voteId")String voteId);

    /**
     * Retrofit turns the selection varargs into one repeated selection field per element, so three
     * options send three fields. Null boxed arguments are left out of the form.
     */
    @FormUrlEncoded
    @POST("vote/publish")
    Observable<HttpModel<VoteDetailVo>> publishVote(
            @Field("groupId") Long groupId,
            @Field("content") String content,
            @Field("type") Integer type,
            @Field("closeTime") Long closeTime,
            @Field("cover") String cover,
            @Field("selection") String...selection
    );

    @FormUrlEncoded
    @POST("vote/delete")
    Observable<HttpModel<String>> deleteVote(@Field("voteId")String voteId);

    /**
     * Each optionId element becomes its own optionId field, which lets one call submit several
     * choices.
     */
    @FormUrlEncoded
    @POST("vote/vote")
    Observable<HttpModel<VoteDetailVo>> vote(@Field("voteId")String voteId,
                                             @Field("optionId")String...optionId);
}
