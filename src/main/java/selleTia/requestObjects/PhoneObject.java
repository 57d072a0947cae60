/*
 * A labelled phone number that inherits a transient selected flag.
 */
package selleTia.requestObjects;

public class PhoneObject extends SelectableObject
{
	public String label, number;
	
	public PhoneObject(String label, String number)
	{
		super();
		this.label = label;
		this.number = number;
	}
}
