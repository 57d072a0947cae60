/*
 * Holds a user profile read from JSON with Google field names and exposes it through getters.
 * Nested private holders carry the image URL, the name parts and the email entries. getEmail
 * returns the first email entry's value and getImageUrl the image URL, each falling back to null
 * when that part is absent. The other getters return fields as they were read.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class GoogleUserEntity extends JsonEntity
{
    String displayName;
    String etag;
    String id;
    String kind;
    String language;
    String objectType;
    GoogleImage image;
    boolean verified;
    boolean isPlusUser;
    GoogleUserName name;
    GoogleUserEmails[] emails;

    @Override
    public GoogleUserEntity setDefaultValues()
    {
        // With the default empty array, getEmail returns null instead of failing on the first
        // index.
        emails = new GoogleUserEmails[0];
        return this;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getEtag()
    {
        return etag;
    }

    public String getId()
    {
        return id;
    }

    public String getKind()
    {
        return kind;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public String getEmail()
    {
        return emails == null || emails.length == 0 ? null : emails[0].value;
    }

    public String getImageUrl()
    {
        return image == null ? null : image.url;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public boolean isPlusUser()
    {
        return isPlusUser;
    }

    public GoogleImage getImage()
    {
        return image;
    }

    public GoogleUserName getName()
    {
        return name;
    }

    public GoogleUserEmails[] getEmails()
    {
        return emails;
    }

    /**
     * A container for user image.
     */
    private class GoogleImage
    {

        boolean isDefault;
        String url;

    }

    /**
     * A container for user's name components.
     */
    private class GoogleUserName
    {

        String familyName;
        String givenName;
    }

    /**
     * A container for emails.
     */
    private class GoogleUserEmails
    {

        /**
         * getEmail reads this field only from the first entry.
         */
        String value;
        String type;
    }
}
