/*
 * Feeds JSON text straight through the app's converter factory, with no network involved, and
 * checks the objects that come out. read() is the single path every assertion takes. The results
 * show how the converter handles quoted numbers and text dates for the type asked for.
 */
package pritefen.zenratix.com.rxdayou.model;

import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;
import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.json.DateTimeDeserializer;
import retrofit2.converter.gson.JsonConverterFactory;

import static org.junit.Assert.assertEquals;

/** The app's converter: replies with numbers as text, text dates, and its two deserializers. */
public class JsonConverterTest {
    /**
     * Builds a response converter for the given type with no annotations and a null Retrofit, then
     * converts a JSON body with it.
     */
    private static Object read(Type type, String json) throws Exception {
        return JsonConverterFactory.create().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void readsQuotedNumbersAndTextDatesIntoTheModel() throws Exception {
        HttpModel<User> model = (HttpModel<User>) read(new TypeToken<HttpModel<User>>() {}.getType(),
                "{\"statusCode\":\"1\",\"code\":\"10000\",\"data\":{\"dyuu\":\"100001\",\"nickname\":\"小明\","
                        + "\"registerTime\":\"2018-03-04 05:06:07\"}}");
        // The quoted "1" and "100001" arrive as the numbers 1 and 100001.
        assertEquals(1, model.getStatusCode());
        assertEquals(100001L, model.getData().getDyuu());
        Calendar c = Calendar.getInstance();
        c.setTime(model.getData().getRegisterTime());
        assertEquals(2018, c.get(Calendar.YEAR));
        // From 05:06:07 the minute read back is 6.
        assertEquals(6, c.get(Calendar.MINUTE));
    }

    @Test
    public void numberAndDateTimeDeserializersRules() throws Exception {
        // a malformed number reads as -1; a DateTime in seconds or in text, a bad text as null
        assertEquals(-1, read(int.class, "\"x1\""));
        // 1474468533 seconds × 1000 = 1474468533000 milliseconds.
        assertEquals(1474468533000L, ((DateTime) read(DateTime.class, "\"1474468533\"")).getMillis());
        assertEquals(22, ((DateTime) read(DateTime.class, "\"2016-09-21 22:35:33\"")).getHourOfDay());
        // A day/month/year text matches neither accepted form, so the result is null.
        assertEquals(null, read(DateTime.class, "\"21/09/2016\""));
        // what the adapter writes, it reads back as the same second
        DateTimeDeserializer adapter = new DateTimeDeserializer();
        assertEquals(1474468533000L, adapter.deserialize(adapter.serialize(new DateTime(1474468533000L), null, null), null, null).getMillis());
    }
}
