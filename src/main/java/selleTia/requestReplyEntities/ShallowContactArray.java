/*
 * Keeps a list of shallow contacts: set appends to it and findById searches it.
 */
package selleTia.requestReplyEntities;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestObjects.ShallowContactObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class ShallowContactArray extends JsonEntity {

    /**
     * Scans the list in order and returns the first contact whose identifier equals id, or null
     * when none matches.
     */
    public ShallowContactObject findById(String id) {
        for (ShallowContactObject contact : contacts) {
            if (contact.identifier.equals(id)) return contact;
        }
        return null;
    }

    public ArrayList<ShallowContactObject> contacts;

    @Override
    public ShallowContactArray setDefaultValues() {
        contacts = new ArrayList<>();
        return this;
    }

    /**
     * Appends rather than replaces, so two calls keep both batches. contacts must already exist,
     * for example from setDefaultValues.
     */
    public ShallowContactArray set(ShallowContactObject[] contactEntities){
        Collections.addAll(contacts,contactEntities);
        return this;
    }
}
