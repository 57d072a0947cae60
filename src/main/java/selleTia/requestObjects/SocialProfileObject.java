/*
 * One social profile: service, identifier, username and url, all as strings.
 */
package selleTia.requestObjects;

import java.io.Serializable;

public class SocialProfileObject implements Serializable
{
	public String service, identifier, username, url;
}
