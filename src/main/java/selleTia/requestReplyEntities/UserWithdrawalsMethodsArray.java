/*
 * Holds a Gson-deserialised array of withdrawal-method objects and offers them to a
 * SelectFromListView as a read-only list of selectable entities.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import customviews.SelectFromListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import selleTia.requestObjects.UserWithdrawalsMethodsObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserWithdrawalsMethodsArray extends JsonEntity implements SelectFromListView.EntitiesProvider {

    /**
     * Gson fills this field from the JSON key "array".
     */
    @SerializedName("array")
    public UserWithdrawalsMethodsObject[] withdrawalsMethods;
    private ArrayList<UserWithdrawalsMethodsObject> entities;

    @Override
    public List<SelectFromListView.Entity> getEntities() {
        // Each call builds a new list from the current array, so changes to withdrawalsMethods
        // show on the next call; after setDefaultValues the result is an empty list.
        entities = new ArrayList<>();
        Collections.addAll(entities, withdrawalsMethods);
        return Collections.unmodifiableList(entities != null ? entities : new ArrayList<SelectFromListView.Entity>());
    }



    @Override
    public UserWithdrawalsMethodsArray setDefaultValues() {
        withdrawalsMethods = new UserWithdrawalsMethodsObject[0];
        return this;
    }
}
