/*
 * Base for list entries the user can pick; the selected flag is transient, so it is not
 * serialised.
 */
package selleTia.requestObjects;

import annotations.Ignored;

import java.io.Serializable;

public class SelectableObject implements Serializable
{
	@Ignored
	public transient boolean selected = false;
}
