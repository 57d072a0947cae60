/*
 * Posts feedback to the "feedback" path below the find URL and parses the reply as a plain
 * JsonEntity. The two setters write into the shared params object and return this for chaining.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FindFeedbackRequest extends BaseFindRequest {
    public static class RequestParams extends JsonRequestParams {
        public String feedback;
        public Integer feedbackRating;
    }

    private RequestParams requestParams;

    public FindFeedbackRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    /**
     * Ignores appendUrl and always passes "feedback" to the base.
     */
    @Override
    protected String getUrl(String appendUrl) {
        return super.getUrl("feedback");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return JsonEntity.class;
    }

    public FindFeedbackRequest setFeedback(String feedback) {
        this.requestParams.feedback = feedback;
        return this;
    }

    public FindFeedbackRequest setFeedbackRating(int feedbackRating) {
        // Treats 0 as unset: setFeedbackRating(0) leaves feedbackRating null, while 4 stores 4.
        // The field is an Integer so that it can hold null.
        this.requestParams.feedbackRating = feedbackRating == 0 ? null : feedbackRating;
        return this;
    }
}
