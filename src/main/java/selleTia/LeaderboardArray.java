/*
 * Holds one page of leaderboard users, read from the JSON key data, plus paging info. After
 * parsing, postDeserialise runs each user's own postDeserialise with the same context and response
 * string.
 */
package selleTia;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.PagingObject;
import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

public class LeaderboardArray extends JsonEntity {
  // region Parse fields
  @SerializedName("data")
  public ShallowUserEntity[] users = {};

  public PagingObject paging;
  // endregion

  @Override
  public LeaderboardArray setDefaultValues() {
    paging = new PagingObject();

    return this;
  }

  @Override
  public JsonEntity postDeserialise(Context context, String responseString) {

    for (ShallowUserEntity user : users)
      user.postDeserialise(context, responseString);

    return this;
  }
}
