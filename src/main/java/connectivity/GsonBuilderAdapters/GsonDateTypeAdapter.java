/*
 * Parses a JSON string into a Date, trying a date-and-time pattern first and then a date-only
 * pattern, and returns null when neither matches.
 */
package connectivity.GsonBuilderAdapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonDateTypeAdapter implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Date date = null;

        try {
            // A value holding only year, month and day fails this pattern and falls through to the
            // date-only one, which yields midnight in the device's default time zone.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.getAsString());
        } catch (Exception e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(json.getAsString());
            } catch (Exception f) {
                f.printStackTrace();
            }
        }

        return date;
    }

}
