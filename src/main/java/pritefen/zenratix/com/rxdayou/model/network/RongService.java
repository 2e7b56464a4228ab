/*
 * Declares two Retrofit form POSTs that set and read a notification setting for a target id and
 * type, with the read returning a Boolean.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RongService {
    /**
     * A null targetId is dropped from the form.
     */
    @FormUrlEncoded
    @POST("rong/notification/set")
    Observable<HttpModel<String>> setNotification (@Field("targetId") Long targetId, @Field("type") String type,@Field("operation") String operation);
    @FormUrlEncoded
    @POST("rong/notification/get")
    Observable<HttpModel<Boolean>> getNotificationSetting (@Field("targetId") Long targetId, @Field("type") String type);

}
