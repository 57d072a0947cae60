/*
 * Plain list of strings from a reply's "array" field. getStrings returns that list itself, which
 * stays null until setDefaultValues runs or the reply supplies it.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selleTia.requestReplyEntities.base.JsonEntity;

public class StringsArray extends JsonEntity {


    @Override
    public StringsArray setDefaultValues() {
        strings = new ArrayList<>();
        return this;
    }

    @SerializedName("array")
    private ArrayList<String> strings;

    public ArrayList<String> getStrings() {
        return strings;
    }
}
