/*
 * Holds the current user's editable profile fields as public values, passed as a request through
 * the JsonRequestParams base. copyValuesFrom fills one instance from another, so an edited copy
 * can be built without changing the source. Simple getters and setters cover the fields the edit
 * form uses.
 */
package selleTia.requestReplyEntities;

import connectivity.base.BaseJsonServerRequest;

import selleTia.requestObjects.PlaceObject;

/**
 * Editable profile fields of the current user; sent as the body of the profile update.
 */
public class UserProfileEntity extends BaseJsonServerRequest.JsonRequestParams {

    public String firstname;
    public String middlename;
    public String lastname;
    public String gender;
    // yyyy-MM-dd
    public String birthday;
    public String locale;
    public String country;
    public String email;
    public String timezone;
    public String phone;
    public String bio;
    public PlaceObject place;

    /**
     * Assigns all twelve fields from entity and returns this, so new
     * UserProfileEntity().copyValuesFrom(current) yields an editable copy. The strings are
     * immutable, but place ends up as the same PlaceObject instance in both objects. A null entity
     * throws NullPointerException on the first read.
     */
    public UserProfileEntity copyValuesFrom(UserProfileEntity entity) {
        firstname = entity.firstname;
        middlename = entity.middlename;
        lastname = entity.lastname;
        gender = entity.gender;
        birthday = entity.birthday;
        locale = entity.locale;
        country = entity.country;
        email = entity.email;
        timezone = entity.timezone;
        phone = entity.phone;
        bio = entity.bio;
        place = entity.place;
        return this;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Unlike setPlace, which takes a PlaceObject, this returns the place's toString() text, or
     * null when no place is set.
     */
    public String getPlace() {
        return place == null ? null : place.toString();
    }

    public void setPlace(PlaceObject place) {
        this.place = place;
    }
}
