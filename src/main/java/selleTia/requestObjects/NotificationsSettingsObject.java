/*
 * One notification setting, with every field held as a string, subscribed included.
 */
package selleTia.requestObjects;

public class NotificationsSettingsObject
{
	public String	name;
	public String	type;
	public String	code;
	public String	description;
	public String	subscribed;
	public String	media;

}
