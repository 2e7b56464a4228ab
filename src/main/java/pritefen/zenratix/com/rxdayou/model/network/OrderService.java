/*
 * Declares the Retrofit calls for the order flow on services: creating, paying, accepting or
 * refusing, finishing, cancelling and deleting orders from either side, plus posting, listing or
 * deleting service evaluations. Every call is a form POST keyed by orderId, serviceId or
 * commentId, except the two GET lists of orders. Calls return Observables of HttpModel.
 * commentOrder and deleteServicesComment use an Object payload, so their data comes back untyped.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.entity.orderCommentAndScore;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OrderService {
    /**
     * The ints are sent as decimal text, and totalPrice goes out as passed. Nothing here checks it
     * against amount times unitPrice, so with amount 3 at unitPrice 50 the body holds
     * totalPrice=150 only if the caller computed and passed 150.
     */
    @FormUrlEncoded
    @POST("assist/service/order/create")
    Observable<HttpModel<LiftOrder>> createOrder (@Field("serviceId") String serviceId,
                                                  @Field("amount") int amount,
                                                  @Field("unitPrice") int unitPrice,
                                                  @Field("totalPrice") int totalPrice,
                                                  @Field("serviceTime") String serviceTime,
                                                  @Field("remark") String remark);
    @GET("assist/service/order/ihelp")
    Observable<HttpModel<ArrayList<LiftOrder>>> obtainIHelps ();
    @GET("assist/service/order/helpme")
    Observable<HttpModel<ArrayList<LiftOrder>>> obtainHelpMes ();

    @FormUrlEncoded
    @POST("assist/service/order/cancel")
    Observable<HttpModel<LiftOrder>> cancel (@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("assist/service/order/pay")
    Observable<HttpModel<LiftOrder>> pay (@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("assist/service/order/selectOrder")
    Observable<HttpModel<LiftOrder>> orderDetail (@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("assist/service/order/deleteihelp")
    Observable<HttpModel<LiftOrder>> deleteihelp (@Field("orderId") String orderId);

    /**
     * Unlike deleteihelp, this side sends the serviceId along with the order id.
     */
    @FormUrlEncoded
    @POST("assist/service/order/deletehelpme")
    Observable<HttpModel<LiftOrder>> deletehelpme (@Field("orderId") String orderId,@Field("serviceId") String serviceId);

    /**
     * Accepting yields a String payload, while unaccept returns the updated LiftOrder.
     */
    @FormUrlEncoded
    @POST("assist/service/order/accept")
    Observable<HttpModel<String>> acceptOrder (@Field("orderId") String orderId);
    @FormUrlEncoded
    @POST("assist/service/order/unaccept")
    Observable<HttpModel<LiftOrder>> unaccept (@Field("orderId") String orderId);
    @FormUrlEncoded
    @POST("assist/service/order/finish")
    Observable<HttpModel<String>> finishOrder (@Field("orderId") String orderId);

    /**
     * score travels as a string, in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("assist/service/comment/serviceEvaluate")
    Observable<HttpModel<Object>> commentOrder(@Field("serviceId") String serviceId,@Field("score") String score,@Field("content") String content,@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("assist/service/comment/selectServiceEvaluate")
    Observable<HttpModel<orderCommentAndScore>> queryAllComment(@Field("serviceId") String serviceId);
    @FormUrlEncoded
    @POST("assist/service/comment/deleteServiceEvaluate")
    Observable<HttpModel<Object>> deleteServicesComment(@Field("commentId") String commentId);
}
