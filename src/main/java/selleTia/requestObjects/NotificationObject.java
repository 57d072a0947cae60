/*
 * Notification data as received, with a helper that bolds mentions in its text.
 */
package selleTia.requestObjects;

import java.util.Date;

public class NotificationObject
{
	public String	iconType;
	public String	iconUrl;
	public String	iconRedirectValue;
	public String	text;
	public String	type;
	public String	status;
	public String	redirectTo;
	public String	redirectValue;
	public Date		createdAt;

	public void makeBold()
	{
		// Wraps each @ followed by 3 to 15 letters, digits or underscores in <b> tags, so "@ab"
		// stays plain.
		text = text.replaceAll("@[a-zA-Z0-9_]{3,15}", "<b>$0</b>");
	}
}
