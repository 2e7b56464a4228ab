/*
 * Converts Joda DateTime values to and from JSON for Gson. Reading treats a numeric string as
 * epoch seconds and any other text as a year-month-day hour:minute:second value, yielding null
 * when that text fails to parse. Writing emits whole epoch seconds, the form the numeric branch
 * reads back.
 */
package pritefen.zenratix.com.rxdayou.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import pritefen.zenratix.com.rxdayou.common.RegUtil;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeDeserializer implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String jsonDataString = json.getAsString();
        DateTime dateTime = null ;
        // Seconds become milliseconds: for example "1474468533" gives 1474468533000; inputs above
        // about 9.2e15 seconds overflow the long multiplication.
        if(RegUtil.isNumber(jsonDataString)){//如果是一个数字 认为是timeStamp
            long timeStamp = Long.parseLong(jsonDataString)*1000;
             dateTime  = new DateTime(timeStamp);

        }else{//如果是一个字符串 认为是时间 格式类似： 2016-09-21 22:35:33

            try {
                // Parsing uses the formatter's default time zone; any failure is caught and leaves
                // dateTime null, which is then returned.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

                dateTime = formatter.parseDateTime(jsonDataString);
            }catch (Exception e){
            }
        }
        return dateTime;
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes epoch seconds, the form deserialize reads; a null DateTime is written as 0.
        if (src == null) {
            return new JsonPrimitive(0);
        } else {
            // Integer division drops the sub-second part, so 1500 ms is written as 1.
            return new JsonPrimitive(src.getMillis() / 1000);
        }
    }

}
