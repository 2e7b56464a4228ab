/*
 * Declares the Retrofit endpoints for account work: sign-in, registration and password reset with
 * captchas, profile edits, relationship lookups, logout and push setup. Each method returns a cold
 * RxJava Observable, so no request is sent until a caller subscribes, and relative paths resolve
 * against the base URL of the Retrofit instance that builds the proxy. Every method except
 * getRongToken wraps its reply in HttpModel. The captcha requests and checks send the account
 * under the same username query key that the register and reset posts use as a form field, and
 * those posts carry the typed code as captchaClient.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.RcToken;
import pritefen.zenratix.com.rxdayou.entity.TransitContact;
import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * The absolute URL makes Retrofit ignore the base URL for this call. The app key comes from a
     * fixed header, while nonce, timestamp and signature are supplied per call as headers. The
     * user fields are form-encoded, and the reply is a bare string map, not an HttpModel.
     */
    @Headers({"RC-App-Key:YOUR_RC_APP_KEY"})
    @FormUrlEncoded
    @POST("https://api.cn.ronghub.com/user/getToken.json")
    Observable<Map<String,String>> getRongToken(@Header("RC-Nonce")String nonce,
                                                @Header("RC-Timestamp")String timestamp,
                                                @Header("RC-Signature")String signature,
                                                @Field("userId")String userId,
                                                @Field("name")String name,
                                                @Field("portraitUri")String portraitUri
                                    );

    /**
     * This is a POST with no body that goes through the base URL and returns the token inside
     * HttpModel as an RcToken, unlike getRongToken.
     */
    @POST("rong/user/getToken")
    Observable<HttpModel<RcToken>> getRcToken();

    @POST("app/init")
    Observable<HttpModel<Map<String,String>>> init();

    /**
     * The three logins post the same username and password fields and differ only by path, so
     * switching the login kind means switching the method, not the arguments.
     */
    @FormUrlEncoded
    @POST("user/userLoginByEmail")
    Observable<HttpModel<User>> loginByEmail(
            @Field("username") String username,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("user/userLoginByPhoneNo")
    Observable<HttpModel<User>> loginByPhone(
            @Field("username") String username,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("user/userLoginByDyuu")
    Observable<HttpModel<User>> loginByDyuu(
            @Field("username") String username,
            @Field("password") String password);

    /**
     * The existence checks and captcha requests below send the phone or email under the username
     * query key and differ only by path.
     */
    @GET("user/checkPhoneNoExist")
    Observable<HttpModel<String>> checkPhoneExist(
            @Query("username") String phone);

    @GET("user/checkEmailExist")
    Observable<HttpModel<String>> checkEmailExist(
            @Query("username") String email);

    @GET("user/getRegisterCaptchaByPhoneNo")
    Observable<HttpModel<String>> getRegisterCaptchaByPhone(
            @Query("username") String phone);

    @GET("user/getRegisterCaptchaByEmail")
    Observable<HttpModel<String>> getRegisterCaptchaByEmail(
            @Query("username") String email);

    @GET("user/getForgetPasswordCaptchaByPhoneNo")
    Observable<HttpModel<String>> getForgetPasswordCaptchaByPhoneNo(
            @Query("username") String phone);


    @GET("user/getForgetPasswordCaptchaByEmail")
    Observable<HttpModel<String>> getForgetPasswordCaptchaByEmail(
            @Query("username") String email);

    /**
     * This checks a typed code, sent as captchaClient, for the given username without registering.
     * checkFindPasswordCode does the same on the reset path.
     */
    @GET("user/checkRegisterCaptcha")
    Observable<HttpModel<String>> checkRegisterCode(
            @Query("username") String user,
            @Query("captchaClient") String captchaClient);

    @GET("user/checkForgetPasswordCaptcha")
    Observable<HttpModel<String>> checkFindPasswordCode(
            @Query("username") String user,
            @Query("captchaClient") String captchaClient);


    @FormUrlEncoded
    @POST("user/userRegisterByPhoneNo")
    Observable<HttpModel<HashMap<String,String>>> registerByPhone(
            @Field("username") String phone,
            @Field("password") String password,
            @Field("captchaClient") String code,
            @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("user/userRegisterByEmail")
    Observable<HttpModel<HashMap<String,String>>> registerByEmail(
            @Field("username") String email,
            @Field("password") String password,
            @Field("captchaClient") String code,
            @Field("nickname") String nickname);

    /**
     * Phone and email reset post the same three fields and differ only by path.
     */
    @FormUrlEncoded
    @POST("user/forgetPasswordByPhoneNo")
    Observable<HttpModel<String>> resetPasswordByPhone(
            @Field("username") String phone,
            @Field("password") String password,
            @Field("captchaClient")String code);


    @FormUrlEncoded
    @POST("user/forgetPasswordByEmail")
    Observable<HttpModel<String>> resetPasswordByEmail(
            @Field("username") String phone,
            @Field("password") String password,
            @Field("captchaClient")String code);

    @GET("oss/token")
    Observable<HttpModel<String>> getOss(
            @Query("content") String content
    );

    /**
     * The long number is sent as its decimal text under the username query key.
     */
    @GET("user/getUserInfoByDyuu")
    Observable<HttpModel<User>> getUserInfo(@Query("username") long number);


    /**
     * Every profile update posts to the same user/updateUserInfo path with only its own field, so
     * each request carries exactly one attribute. Editing two attributes takes two calls.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateHeadImage(@Field("headImage")String headImage);


    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateSex(@Field("sex")String sex);


    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateCity(@Field("address")String address);



    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateSchool(@Field("school")String school);


    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateJob(@Field("job")String job);


    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateHobby(@Field("hobby")String hobby);


    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateSignature(@Field("signature")String signature);


    /**
     * The birthday goes out as the decimal text of the long, for example 0 becomes "0".
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<HttpModel<String>> updateBirthday(@Field("birthday")long birthday);

    /**
     * The start argument goes out under the pageNo key. getRelationshipTwo takes the same
     * arguments on a different path.
     */
    @GET("friend/relation/one")
    Observable<HttpModel<List<TransitContact>>> getRelationshipOne(@Query("friendDyuu")long dyuuNumber,
                                                                   @Query("pageNo") int start);

    @GET("friend/relation/two")
    Observable<HttpModel<List<TransitContact>>> getRelationshipTwo(@Query("friendDyuu")long dyuuNumber,
                                                                   @Query("pageNo") int start);

    @POST("user/logout")
    Observable<HttpModel<String>> logout();

    @GET("user/jpush")
    Observable<HttpModel<String>> getPush();

}
