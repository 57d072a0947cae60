/*
 * Holds one description text with its numeric id and its update time kept as a string.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class DescriptionEntity extends JsonEntity
{
    public String text;
    public int searchDescriptionId;
    public String updatedAt;

    public DescriptionEntity()
    {
        text = "";
    }

    @Override
    public DescriptionEntity setDefaultValues()
    {
        return this;
    }

    @Override
    public String toString()
    {
        // Returns an empty string for null text, so joined descriptions never show the word null.
        return text == null ? "" : text;
    }
}
