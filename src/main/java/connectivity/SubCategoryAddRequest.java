/*
 * Adds a subcategory under a parent category. A POST goes to the categories URL with the parent's
 * id as the segment, carrying a JSON body whose title comes from setTitle. The reply is parsed as
 * a CategoryNewEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.CategoryNewEntity;

public class SubCategoryAddRequest extends CategoriesRequest
{

	CategoryEntity category;
	private RequestParams requestParams;

	public SubCategoryAddRequest(CategoryEntity category, ServerSuccessListener successListener,
			ServerErrorListener errorListener)
	{
		super(new RequestParams(), successListener, errorListener);
		this.category = category;
		// Casts the inherited params back to this class's RequestParams so setTitle can write the
		// title field.
		requestParams = (RequestParams) jsonRequestParams;
	}

	@Override
	protected int getRequestMethod()
	{
		// Posts a new subcategory under the parent category's id.
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return CategoryNewEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The parent's id is the segment, e.g. categoryId 7 gives "7"; a null category fails here.
		return super.getUrl(String.valueOf(category.categoryId));
	}

	public SubCategoryAddRequest setTitle(String title)
	{
		requestParams.title = title;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{
		public String title;

	}

}
