/*
 * Declares the Retrofit endpoints for the wallet: pay password set, change and check; balance;
 * recharge and withdraw; transaction records; identity card details; and the payout account name.
 * Each call is a cold Observable whose reply is wrapped in HttpModel. Calls whose data the caller
 * does not read are typed HttpModel<Object>. Record lists reuse the TransactionRecord type from
 * the view layer, so changing that class changes how these replies are parsed.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.IdInfo;
import pritefen.zenratix.com.rxdayou.view.TransactionRecordView;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletService {

    /**
     * Set, update and check each post a single password field and differ only by path.
     */
    @FormUrlEncoded
    @POST("wallet/password/set")
    Observable<HttpModel<String>> setPayPassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("wallet/password/update")
    Observable<HttpModel<String>> changePayPassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("wallet/password/check")
    Observable<HttpModel<String>> checkPassword(@Field("password") String password);

    @GET("wallet/balance")
    Observable<HttpModel<Map<String,String>>> getBalance();

    /**
     * Money is an int, sent as its decimal text, so fractional amounts cannot be expressed here.
     * Withdraw uses the same shape.
     */
    @FormUrlEncoded
    @POST("wallet/recharge")
    Observable<HttpModel<String>> recharge(@Field("money") int money);

    @FormUrlEncoded
    @POST("wallet/withdraw")
    Observable<HttpModel<String>> withdraw(@Field("money") int money);

    @GET("assist/earn")
    Observable<HttpModel<String>> getEarn();

    /**
     * The cost, income and all record calls take no arguments and share one element type, so a
     * screen can swap between them freely.
     */
    @GET("wallet/record/cost")
    Observable<HttpModel<List<TransactionRecordView.TransactionRecord>>> getCostRecord();

    @GET("wallet/record/income")
    Observable<HttpModel<List<TransactionRecordView.TransactionRecord>>> getIncomeRecord();

    @GET("wallet/record/all")
    Observable<HttpModel<List<TransactionRecordView.TransactionRecord>>> getAllTransactionRecord();

    /**
     * The check sends name and idno as URL query parameters. Add and update send the same two
     * values as form fields.
     */
    @GET("wallet/idcard/check")
    Observable<HttpModel<Object>> checkIdCardInfo(@Query("name")String name,@Query("idno")String idno);

    @FormUrlEncoded
    @POST("wallet/idcard/add")
    Observable<HttpModel<Object>> addIdCardInfo(@Field("name")String name, @Field("idno")String idno);

    @GET("wallet/idcard/query")
    Observable<HttpModel<IdInfo>> queryIdCard();


    @FormUrlEncoded
    @POST("wallet/idcard/update")
    Observable<HttpModel<Object>> updateIdCardInfo(@Field("name")String name, @Field("idno")String idno);

    /**
     * Add and update both post one alipay field. The query call returns a string map instead.
     */
    @FormUrlEncoded
    @POST("wallet/alipay/add")
    Observable<HttpModel<Object>> setAlipayUsername(@Field("alipay") String alipay);


    @GET("wallet/alipay/query")
    Observable<HttpModel<Map<String,String>>> queryAlipayUsername();

    @FormUrlEncoded
    @POST("wallet/alipay/update")
    Observable<HttpModel<Object>> changeAlipayUsername(@Field("alipay") String alipay);
}
