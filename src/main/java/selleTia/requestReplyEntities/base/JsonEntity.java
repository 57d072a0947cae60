/*
 * Base for JSON entities, observable for data binding and serialisable, whose hooks by default
 * return the same instance unchanged; subclasses must supply setDefaultValues.
 */
package selleTia.requestReplyEntities.base;

import android.content.Context;
import android.databinding.BaseObservable;

import java.io.Serializable;

public abstract class JsonEntity extends BaseObservable implements Serializable {

    protected String jsonString;

    public abstract JsonEntity setDefaultValues();

    public JsonEntity postDeserialise(Context context, String jsonData) {
        return this;
    }

    public JsonEntity onResume(Context context) {
        return this;
    }

    /**
     * Only stores the raw text and reports success; no fields are filled here.
     */
    public boolean parse(String jsonString) {
        this.jsonString = jsonString;
        return true;
    }


}
