/*
 * Gson adapter for Number that parses the element's string form into the primitive type Gson
 * requests. Only the primitive double, int, long, float and short classes are matched, so a boxed
 * target such as Integer falls through. An unmatched type or a parse failure yields -1 as an
 * Integer. Writing wraps the number unchanged in a JsonPrimitive.
 */
package pritefen.zenratix.com.rxdayou.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NumberDeserializer implements JsonDeserializer<Number>, JsonSerializer<Number> {

    @Override
    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String jsonDataString = json.getAsString();
        try {
            if(typeOfT.equals(double.class)){
                return Double.parseDouble(jsonDataString);
            }else if(typeOfT.equals(int.class)){
                return Integer.parseInt(jsonDataString);
            }else if(typeOfT.equals(long.class)){
                return Long.parseLong(jsonDataString);
            }else if(typeOfT.equals(float.class)){
                return Float.parseFloat(jsonDataString);
            }else if(typeOfT.equals(short.class)){
                return Short.parseShort(jsonDataString);
            }
        }catch (Exception e){
            // For example "3.5" requested as int throws NumberFormatException; its trace is
            // printed and the method falls through to -1.
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
