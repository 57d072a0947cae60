/*
 * A description text together with the time it was last updated.
 */
package selleTia.requestObjects;

import java.io.Serializable;
import java.util.Date;

public class DescriptionObject implements Serializable
{
	public String description;
	public Date updatedAt;
}
