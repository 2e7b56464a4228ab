/*
 * Declares the Retrofit calls for groups: listing a user's groups and notices, listing members,
 * editing the group or a member's card, removing members, searching, applying, handling
 * applications, creating, dissolving and quitting. Groups and members are identified by long ids
 * sent as decimal text, in the query string for GETs and in the form body for POSTs. Each method
 * returns an Observable of an HttpModel-wrapped payload.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.QunNotice;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * handleApply's operation is a free string passed straight through, so the server decides which
 * values it accepts. searchQunzu returns a single Qunzu for an exact group id, and the join,
 * handle and create calls also return a Qunzu.
 */
public interface QunzuService {
    // 用户群组
    @GET("group/list")
    Observable<HttpModel<List<Qunzu>>> queryQunzu ();
    // 群公告
    @GET("group/notice/query")
    Observable<HttpModel<List<QunNotice>>> queryQunNotices ();
    // 群组成员
    @GET("group/member/list")
    Observable<HttpModel<ArrayList<GroupMember>>> queryGroupMembers (@Query("groupId") long groupId);
    // 修改用户名片
    @FormUrlEncoded
    @POST("group/member/update")
    Observable<HttpModel<String>> updateQunCard (@Field("groupId") long groupId, @Field("card") String card);
    // 修改群组信息
    @FormUrlEncoded
    @POST("group/update")
    Observable<HttpModel<String>> updateQunzu (@Field("groupId") long groupId, @Field("logo") String logo, @Field("name") String name, @Field("introduce") String introduce);
    // 删除群成员
    @FormUrlEncoded
    @POST("group/member/delete")
    Observable<HttpModel<String>> removeMember (@Field("groupId") long groupId, @Field("memberId") long memberId);
    // 搜索要添加团体
    @GET("group/query")
    Observable<HttpModel<Qunzu>> searchQunzu (@Query("groupId") long groupId);
    // 申请加入群组
    @FormUrlEncoded
    @POST("group/member/apply")
    Observable<HttpModel<Qunzu>> applyJoinQunzu (@Field("groupId") long groupId);
    // 处理加群申请
    @FormUrlEncoded
    @POST("group/member/handle")
    Observable<HttpModel<Qunzu>> handleApply (@Field("groupId") long groupId, @Field("memberId") long memberId,@Field("operation") String operation);
    // 创建群组
    @FormUrlEncoded
    @POST("group/create")
    Observable<HttpModel<Qunzu>> createQunzu (@Field("logo") String url, @Field("name") String name);
    // 解散群组
    @FormUrlEncoded
    @POST("group/delete")
    Observable<HttpModel<String>> dissolutionQun (@Field("groupId") long groupId);
    // 退出群组
    @FormUrlEncoded
    @POST("group/member/quit")
    Observable<HttpModel<String>> quitQun (@Field("groupId") long groupId);
}
