/*
 * Postal address of a contact, a plain serialisable holder of string fields with no logic.
 */
package selleTia.requestObjects;

import java.io.Serializable;

public class AddressObject implements Serializable
{
	public String city;
	public String country;
	public String label;
	public String postalCode;
	public String region;
	public String street;
	public String subregion;
}
