/*
 * Read-only accessors for a search's id, owner, text fields, type, categories, tags, counts,
 * expiry and paid flag.
 */
package selleTia;

import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.SearchTypeEntity;
import selleTia.requestReplyEntities.ShallowUserEntity;

public interface SearchEntityInterface {
  String getSearchId();

  ShallowUserEntity getOwner();

  String getTitle();

  String getDescription();

  SearchTypeEntity getType();

  CategoryEntity[] getCategories();

  String[] getTags();

  int getCredits();

  int getFindsCount();

  int getOnItCount();

  long getExpiresIn();

  boolean isPaid();
}
