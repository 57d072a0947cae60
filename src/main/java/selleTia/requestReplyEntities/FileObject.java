/*
 * Describes one attached file: its media type, the "type" key, its id and, under "sizes", a set of
 * URL strings named big through thumb. setDefaultValues creates an empty URL set, so URLs itself
 * is not null, though its strings start as null.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FileObject extends JsonEntity implements Serializable
{
    public String mediaType;
    @SerializedName ("type") public String fileType;
    @SerializedName ("sizes") public FileURLs URLs;
    public int fileId;

    @Override
    public JsonEntity setDefaultValues()
    {
        URLs = new FileURLs();
        return this;
    }

    public static class FileURLs extends JsonEntity implements Serializable
    {
        public String big;
        public String large;
        public String medium;
        public String normal;
        public String small;
        public String thumb;

        @Override
        public JsonEntity setDefaultValues()
        {
            return this;
        }
    }
}
