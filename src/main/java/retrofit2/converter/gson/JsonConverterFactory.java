/*
 * Builds one Gson in create and adapts each Retrofit reply body to the requested Java type with
 * that Gson's type adapter. The constructor is private, so create is the only way to get an
 * instance. Because the Gson is configured there, every converter shares the same date and number
 * handling. responseBodyConverter resolves the adapter for a call's type once, then returns a
 * converter that reads the body as a character stream and closes it afterwards.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.joda.time.DateTime;

import pritefen.zenratix.com.rxdayou.json.DateTimeDeserializer;
import pritefen.zenratix.com.rxdayou.json.NumberDeserializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The app's own converter of reply bodies, read with Gson. Joda DateTime values go through
 * DateTimeDeserializer, primitive number fields through NumberDeserializer (so "12" and 12 both
 * read as 12), and java.util.Date / java.sql.Date fields use the text form yyyy-MM-dd HH:mm:ss.
 */
public final class JsonConverterFactory extends Converter.Factory {
    /**
     * HH is the 24-hour clock, so an afternoon hour reads as 13 to 23 with no AM/PM marker;
     * package-private so code in this package can reuse the pattern.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create() {
        NumberDeserializer numberDeserializer = new NumberDeserializer();
        // One NumberDeserializer instance is registered for all five primitive types; the builder
        // is configured completely before create, because the built Gson cannot be changed
        // afterwards.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapter(int.class, numberDeserializer)
                .registerTypeAdapter(long.class, numberDeserializer)
                .registerTypeAdapter(short.class, numberDeserializer)
                .registerTypeAdapter(float.class, numberDeserializer)
                .registerTypeAdapter(double.class, numberDeserializer)
                .setDateFormat(DATE_FORMAT)
                .create();
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Resolved outside the lambda, so every body converted for this type reuses one adapter
        // instead of looking it up per reply.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The lambda returns the adapter's result as Object; Retrofit hands it to the call as the
        // declared type.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonReader reader = gson.newJsonReader(body.charStream());
                return adapter.read(reader);
            } finally {
                // Runs even when reading throws, for example on malformed JSON, so the body is
                // always closed; the exception still reaches the caller.
                body.close();
            }
        };
    }
}
