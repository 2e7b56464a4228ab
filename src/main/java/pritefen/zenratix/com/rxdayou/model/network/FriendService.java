package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.PritefenSearchResult;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for friends, groups and friend requests. friendType and groupType choose
 * which kind of relation or group a call acts on. In matchPhoneContacts each varargs element
 * becomes its own phoneNo query parameter, so three numbers give three repeats and zero numbers
 * send none. Boxed parameters such as Long and String are dropped from the request when null, so
 * searchPritefen sends only the filters given. Primitive long ids, such as groupId in addFriend, are
 * always sent, including 0. minage and maxage travel as strings. handleFriend and handleUpToMi
 * pass the decision in operation.
 */
public interface FriendService {

    /**
     * 查询用户
     */
    @GET("friend/search")
    Observable<HttpModel<List<User>>> searchFriend(@Query("username") String username,
                                                   @Query("friendType") String friendType);

    /**
     * 加好友
     */
    @FormUrlEncoded
    @POST("friend/add")
    Observable<HttpModel<String>> addFriend(@Field("friendDyuu") long friendDyuu,
                                            @Field("friendType") String friendType,
                                            @Field("groupId") long groupId,
                                            @Field("remark") String remark,
                                            @Field("extraInfo") String extraInfo,
                                            @Field("addWay") String addWay);

    /**
     * 查看好友通知
     */
    @GET("friend/notice/query")
    Observable<HttpModel<List<FriendNotice>>> queryFriendNotices();

    /**
     * 处理好友申请
     */
    @FormUrlEncoded
    @POST("friend/handle")
    Observable<HttpModel<Friend>> handleFriend(@Field("friendDyuu") long friendDyuu,
                                               @Field("friendType") String friendType,
                                               @Field("groupId") long groupId,
                                               @Field("remark") String remark,
                                               @Field("operation") String operation);

    /**
     * 添加分组
     */
    @FormUrlEncoded
    @POST("friend/group/add")
    Observable<HttpModel<Group>> addGroup(@Field("groupName") String groupName,
                                          @Field("groupType") String groupType);

    /**
     * 删除分组
     */
    @FormUrlEncoded
    @POST("friend/group/delete")
    Observable<HttpModel<String>> deleteGroup(@Field("groupId") long groupId);

    /**
     * 改变用户所在分组
     */
    @FormUrlEncoded
    @POST("friend/group/change")
    Observable<HttpModel<String>> changeUserGroup(@Field("friendDyuu") long friendDyuu,
                                                  @Field("friendType") String friendType,
                                                  @Field("groupId") long groupId);

    /**
     * 查看已有分组
     */
    @GET("friend/group/query")
    Observable<HttpModel<List<Group>>> querGroups(@Query("groupType") String groupType);

    /**
     * 批量查询好友
     */
    @GET("friend/query")
    Observable<HttpModel<List<Friend>>> queryFriends(@Query("friendType") String friendType);

    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST("friend/delete")
    Observable<HttpModel<String>> deleteFriend(@Field("friendDyuu") long friendDyuu);

    /**
     * 通过手机通讯录匹配好友
     */
    @GET("friend/match")
    Observable<HttpModel<List<User>>> matchPhoneContacts(@Query("phoneNo") String... phoneNo);

    /**
     * 修改备注名接口
     */
    @FormUrlEncoded
    @POST("friend/remark")
    Observable<HttpModel<List<FriendNotice>>> updateRemark(@Field("friendDyuu") Long friendDyuu,
                                                    @Field("remark") String remark);

    /**
     * 向上转换为蜜友
     */
    @FormUrlEncoded
    @POST("friend/uptomi")
    Observable<HttpModel<String>> convertToMiyou(@Field("friendDyuu") Long friendDyuu,
                                                    @Field("groupId") Long groupId);

    /**
     * 处理向上转换申请接口
     */
    @FormUrlEncoded
    @POST("friend/uptomi/handle")
    Observable<HttpModel<String>> handleUpToMi(@Field("friendDyuu") Long friendDyuu,
                                                 @Field("operation") String operation);

    /**
     * 大游树查询
     */
    @GET("friend/tree")
    Observable<HttpModel<ArrayList<PritefenSearchResult>>> searchPritefen(@Query("hobby") String hobby,
                                                                    @Query("job") String job,
                                                                     @Query("sex") String sex,
                                                                    @Query("address") String address,
                                                                    @Query("minage") String minage,
                                                                    @Query("maxage") String maxage,
                                                                    @Query("star") String star);



}
