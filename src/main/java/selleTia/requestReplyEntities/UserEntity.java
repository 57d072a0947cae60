package selleTia.requestReplyEntities;

import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;

/**
 * Full user profile as returned for a single user, adding counters, contact details and settings
 * to the summary fields.
 */
public class UserEntity extends ShallowUserEntity {

    /**
     * Copies the summary fields onto a defaulted UserEntity; a null middlename becomes "" so
     * compareProfiles can trim it. Fields found only in UserEntity keep their defaults, including
     * today's date as the birthday.
     */
    public static UserEntity createFromShallowUserEntity(ShallowUserEntity s) {
        UserEntity u = new UserEntity();
        u.setDefaultValues();

        u.userId  = s.userId;

        u.username = s.username;

        u.firstname = s.firstname;
        u.middlename = s.middlename == null? "": s.middlename;
        u.lastname = s.lastname;

        u.picture = s.picture;
        u.cover = s.cover;

        u.rank =  s.rank;
        u.points = s.points;
        u.badgeCount = s.badgeCount;
        u.badges = s.badges;
        u.pro = s.pro;

        u.createdAt = s.createdAt;
        u.updatedAt = s.updatedAt;

        u.online = s.online;
        u.following = s.following;
        u.followerBlocked = s.followerBlocked;
        u.position = s.position;
        u.pointsShortened = s.pointsShortened;
        u.blocked = s.blocked;
        return u;
    }

    @Override
    public UserEntity setDefaultValues() {
        // Every date defaults to now rather than null, so formatting a birthday never meets a null
        // value.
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

    public UserEntity(){
        dontShowAgain = new String[0];
    }

    public String getCredits(){
        return String.valueOf(credits);
    }

    public String getBalanceWithSymbol(){
        Currency currency = Currency.getInstance(balanceCurrencyCode);
        return currency.getSymbol() + balance;
    }

    @Override
    public void blockFollower() {
        super.blockFollower();
        follower = false;
    }

    /**
     * Trims only this side, so "Ann " equals "Ann" but not the reverse. Any null field on this
     * side throws; birthday is not compared.
     */
    public boolean compareProfiles(UserProfileEntity entity){

        boolean eq = (firstname.trim().equals(entity.firstname));
        eq = (eq && middlename.trim().equals(entity.middlename));
        eq = (eq && lastname.trim().equals(entity.lastname));
        eq = (eq && gender.trim().equals(entity.gender));
        eq = (eq && locale.trim().equals(entity.locale));
        eq = (eq && country.trim().equals(entity.country));
        eq = (eq && email.trim().equals(entity.email));
        eq = (eq && timezone.trim().equals(entity.timezone));
        eq = (eq && phone.trim().equals(entity.phone));
        eq = (eq && bio.trim().equals(entity.bio));
        return eq;
    }

    /**
     * Copies fields by reference, birthday excluded; a null middlename here makes compareProfiles
     * throw later.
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
    public UserProfileEntity getUserProfileEntity(){
        UserProfileEntity entity = new UserProfileEntity();

        entity.firstname = firstname;
        entity.middlename = middlename;
        entity.lastname = lastname;
        entity.gender = gender;
        // Birthday goes out as a yyyy-MM-dd string in the default time zone, so 5 March 1990
        // becomes "1990-03-05".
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
