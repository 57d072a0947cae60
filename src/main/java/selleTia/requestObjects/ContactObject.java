/*
 * Contact with email, phone, postal and social lists, where the email and phone entries carry a
 * selected flag for the user's choice. The selection helpers look only at emails and phones;
 * postal addresses and social profiles take no part. Transient fields hold local state such as
 * follow status, a phone contact id and a photo, and stay out of Java serialisation.
 */
package selleTia.requestObjects;

import android.net.Uri;

import annotations.Ignored;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ContactObject implements Serializable
{
	public String identifier, provider, givenName, familyName, middleName, namePrefix, nameSuffix, displayName, birthday;
	
	@Ignored
	public transient boolean following;
	
	@Ignored
	public transient String phoneContactId = null;
	@Ignored
	public transient boolean phoneContactDetailsLoaded = false;
	@Ignored
	public transient String userId;
	
	@Ignored
	public transient Uri photoUri;
	
	public ArrayList<EmailObject> emailAddresses = new ArrayList<EmailObject>();
	public ArrayList<PhoneObject> phoneNumbers = new ArrayList<PhoneObject>();
	public ArrayList<AddressObject> postalAddresses		= new ArrayList<AddressObject>();
	public ArrayList<SocialProfileObject>	socialProfiles		= new ArrayList<SocialProfileObject>();
	
	/**
	 * Clears the flag on every email and phone entry.
	 */
	public void deselectAll()
	{
		for (EmailObject emailObject : emailAddresses)
			emailObject.selected = false;
		
		for (PhoneObject phoneObject : phoneNumbers)
			phoneObject.selected = false;
	}
	
	/**
	 * Returns true as soon as any email or phone entry is selected.
	 */
	public boolean hasSelectedItem()
	{
		for (EmailObject emailObject : emailAddresses)
			if (emailObject.selected)
				return true;
		
		for (PhoneObject phoneObject : phoneNumbers)
			if (phoneObject.selected)
				return true;
		
		return false;
	}
	
	/**
	 * Empty means no email and no phone; postal addresses and social profiles are not counted.
	 */
	public boolean isEmpty()
	{
		return emailAddresses.size() == 0 && phoneNumbers.size() == 0;
	}
	
	public boolean isPhoneContact()
	{
		return phoneContactId != null;
	}
	
	/**
	 * Selects the first email if there is one, otherwise the first phone, and leaves any existing
	 * selections as they are.
	 */
	public void selectDefaults()
	{
		if (emailAddresses.size() > 0)
			emailAddresses.get(0).selected = true;
		else if (phoneNumbers.size() > 0)
			phoneNumbers.get(0).selected = true;
	}
}
