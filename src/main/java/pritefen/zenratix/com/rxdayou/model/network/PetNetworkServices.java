/*
 * Declares one Retrofit form POST that fetches today's weather for a location given as two
 * strings, locationJ and locationW, decoded into a weatherState inside HttpModel.
 */
package pritefen.zenratix.com.rxdayou.model.network;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.weatherState;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PetNetworkServices {
    @FormUrlEncoded
    @POST("weather/getTodayWeather")
    Observable<HttpModel<weatherState>> weathetReport(
            @Field("locationJ") String locationJ,
            @Field("locationW") String locationW
    );
}
