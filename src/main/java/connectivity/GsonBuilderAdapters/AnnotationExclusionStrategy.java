/*
 * Tells Gson to leave out any field marked with ExcludeFromJson, while never excluding a whole
 * class.
 */
package connectivity.GsonBuilderAdapters;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import annotations.ExcludeFromJson;

public class AnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getAnnotation(ExcludeFromJson.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // Returning false keeps every type eligible, so exclusion works only field by field.
        return false;
    }

}
