/*
 * A labelled email address that inherits a transient selected flag from SelectableObject.
 */
package selleTia.requestObjects;

public class EmailObject extends SelectableObject
{
	public String label, address;
	
	public EmailObject(String label, String address)
	{
		super();
		this.label = label;
		this.address = address;
	}
}
