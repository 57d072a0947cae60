/*
 * Fills a user header with picture or letter, name, ranking, shortened points and online state,
 * and makes the header open ProfileActivity for that user. Each view is optional: the constructor
 * may find null for any of them, and bind skips each one that is missing. name and online are
 * public, so callers can reach them directly.
 */
package search.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import selleTia.requestReplyEntities.ShallowUserEntity;

import ui.activities.ProfileActivity;

import utilities.AppUtils;
import utilities.NumberShortener;

public class UserHeaderBinder {
  private View header;
  private ImageView picture;
  private TextView letter, ranking, xp;
  public TextView name;
  public ImageView online;

  public UserHeaderBinder(View layout) {
    header = layout.findViewById(R.id.user_header);
    picture = (ImageView) layout.findViewById(R.id.diglerPicture);
    letter = (TextView) layout.findViewById(R.id.diglerLetter);
    name = (TextView) layout.findViewById(R.id.diglerName);
    ranking = (TextView) layout.findViewById(R.id.diglerRanking);
    xp = (TextView) layout.findViewById(R.id.diglerXP);
    online = (ImageView) layout.findViewById(R.id.online);
  }

  public void bind(final Context context, final ShallowUserEntity user) {
    if (user != null)
      AppUtils.loadUserPicture(context, picture, letter, user);

    if (name != null)
      name.setText(user.getUsername());
    if (ranking != null)
      ranking.setText(user.rankingString());
    if (xp != null)
      xp.setText(NumberShortener.shorten(user.points));

    if (online != null)
      online.setVisibility((user.online ? View.VISIBLE : View.INVISIBLE));

    if (header != null) {
      // These two usernames get no profile link; a header bound before to a real user loses its
      // listener and lets taps through again.
      if (!user.username.equals("anonymous") && !user.username.equals("unavailable")) {
        header.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent profileActivityIntent = new Intent(context, ProfileActivity.class)
                .putExtra("extra_user_id", String.valueOf(user.userId));
            context.startActivity(profileActivityIntent);
          }
        });
      } else {
        header.setOnClickListener(null);
        // setOnClickListener marks the view clickable even when given null, so clickable is
        // cleared after it.
        header.setClickable(false);
      }
    }
  }
}
