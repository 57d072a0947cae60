/*
 * Public profile of a user as it arrives in replies, with display helpers and image loading for
 * data binding. After deserialisation, postDeserialise fills pointsShortened and starts loading
 * the small profile picture. onResume loads it again, because the image fields are transient and
 * excluded and are lost when the object is serialised. Equality and hashing go by userId alone.
 */
package selleTia.requestReplyEntities;

import android.databinding.ObservableField;
import android.content.Context;
import android.graphics.drawable.Drawable;

import annotations.Exclude;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Date;

import selleTia.requestObjects.BadgeObject;
import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.BitmapProgressUtils;
import utilities.NumberShortener;

public class ShallowUserEntity extends JsonEntity implements Serializable {

    public String username;
    @Exclude
    private transient BitmapProgressUtils.ImageTargetBase coverImageTarget;

    public double rank;
    public boolean pro;
    public int points;
    public String pointsShortened;

    public String userId;

    public FileObject picture;
    public FileObject cover;

    public boolean followerBlocked;
    public boolean blocked;

    public boolean liked;

    public String firstname;
    public String middlename;
    public String lastname;

    public Date updatedAt;
    public Date createdAt;

    public boolean online;
    public boolean following;
    public int position;
    public int likeCount;
    public int badgeCount;

    @SerializedName(value = "preferredBadges")
    public BadgeObject[] badges;

    /**
     * Badges start as an empty array and picture as an empty object, so code that reads them works
     * before any reply arrives.
     */
    @Override
    public ShallowUserEntity setDefaultValues() {
        picture = new FileObject();
        rank = 0;
        badges = new BadgeObject[0];
        return this;
    }

    /**
     * String concatenation turns a null id into the text "null" instead of returning null.
     */
    public String getUserId() {
        return ""+userId ;
    }
    public String getUsername() {
        return "@" + username;
    }
    /**
     * Drops the fraction: a rank of 4.9 shows as "4".
     */
    public String rankingString() {
        return String.valueOf( (int) rank);
    }
    public String pointsString() {
        return String.valueOf(points);
    }
    public void blockFollower() {
        followerBlocked = true;
    }

    public void unblockFollower() {
        followerBlocked = false;
    }

    @Override
    public ShallowUserEntity onResume(Context context) {
        super.onResume(context);
        loadImages(context);
        return this;
    }


    /**
     * Does not call the superclass version. pointsShortened is computed only here, so an entity
     * built any other way keeps whatever value it was given.
     */
    @Override
    public ShallowUserEntity postDeserialise(Context context, String responseString) {
        pointsShortened = NumberShortener.shorten(points);
        loadImages(context);
        return this;
    }

    @Exclude public transient ObservableField<Drawable> coverImage;
    @Exclude public transient ObservableField<Drawable> profileSmallImage;
    @Exclude public transient ObservableField<Drawable> profileNormalImage;
    @Exclude
    private transient BitmapProgressUtils.ProfileImageTarget profileImageTarget;

    /**
     * Acts only when a small picture URL exists. Each call creates a new field and a new target,
     * so a binding that still holds the old field is not updated. The target is kept in a field
     * because Picasso holds targets only weakly.
     */
    private void loadImages(Context context){
        if (picture != null && picture.URLs != null && picture.URLs.small != null) {
            profileSmallImage = new ObservableField<>();
            profileImageTarget = new BitmapProgressUtils.ProfileImageTarget(profileSmallImage, context.getResources());
            // Load the small picture into the target, which fills profileSmallImage
            Picasso.with(context).load(picture.URLs.small).into(profileImageTarget);
        }
    }

    /**
     * Uses the same test as loadImages, so it tells whether a load would start.
     */
    public boolean havePictureSmall() {
        return picture != null && picture.URLs != null && picture.URLs.small != null;
    }

    public boolean haveCoverImage(){
        return coverImage != null;
    }
    public void clearCoverImage() {
        coverImage = null;
    }

    /** The same user whatever the copy: lists of invited users compare by id. */
    @Override
    public boolean equals(Object o) {
        // An object with a null userId is never equal to anything, not even to itself.
        return o instanceof ShallowUserEntity && userId != null && userId.equals(((ShallowUserEntity) o).userId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, and equal ids hash to the same value.
        return userId == null ? 0 : userId.hashCode();
    }
}
