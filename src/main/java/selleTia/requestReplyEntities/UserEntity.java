/*
 * Full profile of a user: the shallow profile plus contact, locale, counters, settings and finance
 * fields. createFromShallowUserEntity upgrades a shallow user by copying its fields onto a
 * defaulted instance. setUserProfileEntity and getUserProfileEntity move the editable fields to
 * and from a UserProfileEntity, and compareProfiles tells whether the two differ. The finance
 * fields are transient, so default Gson and Java serialisation skip them.
 */
package selleTia.requestReplyEntities;

import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;

public class UserEntity extends ShallowUserEntity {

    /**
     * Copies references, not clones, so picture, cover, badges and the dates are shared with the
     * source. A null middlename becomes "", and pointsShortened is copied as it is, not
     * recomputed. Fields the shallow type lacks keep the values from setDefaultValues; for
     * example, birthday is the moment of the call.
     */
    public static UserEntity createFromShallowUserEntity(ShallowUserEntity shallowUser) {
        UserEntity user = new UserEntity();
        user.setDefaultValues();

        user.userId  = shallowUser.userId;

        user.username = shallowUser.username;

        user.firstname = shallowUser.firstname;
        user.middlename = shallowUser.middlename == null? "": shallowUser.middlename;
        user.lastname = shallowUser.lastname;

        user.picture = shallowUser.picture;
        user.cover = shallowUser.cover;

        user.rank =  shallowUser.rank;
        user.points = shallowUser.points;
        user.badgeCount = shallowUser.badgeCount;
        user.badges = shallowUser.badges;
        user.pro = shallowUser.pro;

        user.createdAt = shallowUser.createdAt;
        user.updatedAt = shallowUser.updatedAt;

        user.online = shallowUser.online;
        user.following = shallowUser.following;
        user.followerBlocked = shallowUser.followerBlocked;
        user.position = shallowUser.position;
        user.pointsShortened = shallowUser.pointsShortened;
        user.blocked = shallowUser.blocked;
        user.liked = shallowUser.liked;
        user.likeCount = shallowUser.likeCount;
        return user;
    }

    /**
     * Replaces the shallow defaults instead of extending them. Every date becomes the current time
     * and picture becomes an empty object.
     */
    @Override
    public UserEntity setDefaultValues() {
        birthday = new Date();
        picture = new FileObject();


        confirmedAt = new Date();
        blockedAt = new Date();

        createdAt = new Date();
        updatedAt = new Date();

        return this;
    }

    public int unreadNotificationCount;
    public int unreadAlertCount;
    public String email;
    public String phone;

    public String locale;
    public String country;
    public String currencyCode;
    public String timezone;

    public Date birthday;

    public int liveSearchesCount;
    public int expiredSearchesCount;
    public int draftsSearchesCount;
    public int archivedSearchesCount;
    public int profileSearchesCount;

    public int onitFindsCount;
    public int doneFindsCount;
    public int archivedFindsCount;
    public int savedFindsCount;
    public int profileFindsCount;

    public int followingCount;
    public int followersCount;

    public String bio;
    public String[] dontShowAgain;
    public String gender;

    public boolean confirmed;
    public Date confirmedAt;
    public Date blockedAt;
    public boolean follower;

    // Finances of the signed-in user; UserSession copies them in from the stored UserFinancesEntity.
    public transient String balanceCurrencyCode;
    public transient double balance;
    public transient int credits;

    /**
     * Gives dontShowAgain an empty array even before setDefaultValues runs.
     */
    public UserEntity(){
        dontShowAgain = new String[0];
    }

    public String getCredits(){
        return String.valueOf(credits);
    }

    /**
     * The symbol depends on the default locale: code USD with a balance of 12.5 gives "$12.5" in a
     * US locale. balanceCurrencyCode must be a valid ISO 4217 code, or Currency.getInstance
     * throws.
     */
    public String getBalanceWithSymbol(){
        Currency currency = Currency.getInstance(balanceCurrencyCode);
        return currency.getSymbol() + balance;
    }

    /**
     * Extends the shallow version: a blocked follower also stops being counted as a follower.
     */
    @Override
    public void blockFollower() {
        super.blockFollower();
        follower = false;
    }

    /**
     * Trims only this side, so "Ann " equals "Ann" but not the reverse. A null field on this side
     * equals only null; birthday is not compared.
     */
    public boolean compareProfiles(UserProfileEntity entity){

        // entity must not be null. The first field that differs makes eq false, and later checks
        // cannot set it back to true.
        boolean eq = (sameTrimmed(firstname, entity.firstname));
        eq = (eq && sameTrimmed(middlename, entity.middlename));
        eq = (eq && sameTrimmed(lastname, entity.lastname));
        eq = (eq && sameTrimmed(gender, entity.gender));
        eq = (eq && sameTrimmed(locale, entity.locale));
        eq = (eq && sameTrimmed(country, entity.country));
        eq = (eq && sameTrimmed(email, entity.email));
        eq = (eq && sameTrimmed(timezone, entity.timezone));
        eq = (eq && sameTrimmed(phone, entity.phone));
        eq = (eq && sameTrimmed(bio, entity.bio));
        return eq;
    }

    /**
     * Null on both sides counts as equal. A non-null value is trimmed and then compared exactly,
     * case included.
     */
    private static boolean sameTrimmed(String mine, String theirs){
        return mine == null ? theirs == null : mine.trim().equals(theirs);
    }

    /**
     * Copies fields by reference, birthday excluded.
     */
    public UserEntity setUserProfileEntity(UserProfileEntity userProfileEntity){

        firstname = userProfileEntity.firstname;
        middlename = userProfileEntity.middlename;
        lastname = userProfileEntity.lastname;
        gender = userProfileEntity.gender;
        locale = userProfileEntity.locale;
        country = userProfileEntity.country;
        email = userProfileEntity.email;
        timezone = userProfileEntity.timezone;
        phone =  userProfileEntity.phone;
        bio = userProfileEntity.bio ;

        return this;
    }
    /**
     * Builds a new profile entity from the current fields. Unlike setUserProfileEntity, it also
     * carries birthday.
     */
    public UserProfileEntity getUserProfileEntity(){
        UserProfileEntity entity = new UserProfileEntity();

        entity.firstname = firstname;
        entity.middlename = middlename;
        entity.lastname = lastname;
        entity.gender = gender;
        // Formats the date in the default time zone, so 5 March 1990 becomes "1990-03-05".
        // birthday must not be null.
        SimpleDateFormat birthdayFormat = new SimpleDateFormat ("yyyy-MM-dd");
        entity.birthday =  birthdayFormat.format(birthday.getTime());
        entity.locale = locale;
        entity.country = country;
        entity.email = email;
        entity.timezone = timezone;
        entity.phone = phone;
        entity.bio = bio;
        return entity;
    }
}
