/*
 * Posts lists of emails and phone numbers to the user's "invite" path. Both lists start empty, and
 * each setter replaces a list outright and returns this for chaining. No result entity class is
 * named.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

public class InviteContactsRequest extends UserEntityRequest {
    public static class RequestParams extends JsonRequestParams {
        public ArrayList<String> emails = new ArrayList<>();
        public ArrayList<String> phones = new ArrayList<>();
    }

    private RequestParams requestParams;

    public InviteContactsRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Unlike most requests here, appendUrl is kept and added after the "invite" part.
        return super.getUrl("") + withSuffix("invite") + appendUrl;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    public InviteContactsRequest setEmails(ArrayList<String> emails) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // this request.
        requestParams.emails = emails;
        return this;
    }

    public InviteContactsRequest setPhones(ArrayList<String> phones) {
        requestParams.phones = phones;
        return this;
    }
}
