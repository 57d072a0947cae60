/*
 * Adds a like to a comment with POST on the BaseCommentLikeRequest URL and parses the reply as
 * LikeIdEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseCommentLikeRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.LikeIdEntity;

public class CommentLikeNewRequest extends BaseCommentLikeRequest {

	/**
	 * Both constructors only forward to the base class; this one lets the caller supply the params
	 * object.
	 */
	public CommentLikeNewRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	public CommentLikeNewRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return LikeIdEntity.class;
	}
}
