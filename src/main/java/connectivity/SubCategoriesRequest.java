package connectivity;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoryEntity;

/**
 * Fetches the child categories of the category given in the constructor.
 */
public class SubCategoriesRequest extends CategoriesRequest
{

	CategoryEntity category;

	public SubCategoriesRequest(CategoryEntity category, ServerSuccessListener successListener,
			ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
		this.category = category;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The category's id becomes the URL segment in place of the suffix; a null category
		// throws here.
		return super.getUrl(String.valueOf(category.categoryId));
	}

}
