/*
 * Maps JSON booleans, numbers, strings and null to a Boolean on read, and writes a Boolean back as
 * a plain JSON boolean or null.
 */
package connectivity.GsonBuilderAdapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonBooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        Boolean value;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case BOOLEAN: value = in.nextBoolean(); break;
            case NULL: in.nextNull(); value = null; break;
            // Any nonzero integer reads as true, e.g. 2 or -1; nextInt throws
            // NumberFormatException for a number that is not an integer, such as 0.5.
            case NUMBER: value = in.nextInt() == 0 ? false : true; break;
            // Only the string "1" reads as true; "true", "0" or any other text reads as false.
            case STRING: value = in.nextString().equalsIgnoreCase("1") ? true : false; break;

            default: throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
        }

        return value;
    }
}
