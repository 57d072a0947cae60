/*
 * Reads contacts into a shared static list, either from the device contacts provider or from the
 * Google contacts JSON feed, and fills in the names, phones and e-mails of one device contact on
 * demand. Each public loader starts a worker thread that replaces the shared list, fills it, then
 * calls the caller's callback. The device path posts that callback to the UI thread, while the
 * Google path calls it on the worker thread. The device path stores only id, lookup key, display
 * name and photo URI per contact, so loadContactDetails is called later with a contact whose
 * phoneContactId came from that load.
 */
package app.accounts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.evlara.android.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selleTia.requestObjects.ContactObject;
import selleTia.requestObjects.EmailObject;
import selleTia.requestObjects.PhoneObject;

import utilities.AppUtils;
import utilities.PlaceCallback;

public class ContactsLoader
{
	/**
	 * Shared result of the last load; each loader assigns a new list before filling it, so readers
	 * should take it only after the callback fires.
	 */
	public static ArrayList<ContactObject> contacts;

	final static Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

	final static Uri phoneUri = Phone.CONTENT_URI;

	final static Uri emailUri = Email.CONTENT_URI;

	/**
	 * Builds the photo sub-directory URI under the contact's URI: for id "42", 42 is appended to
	 * the contacts URI and then the photo directory. A non-numeric id throws
	 * NumberFormatException.
	 */
	private static Uri getPhotoUri(final String phoneContactID)
	{
		final Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(phoneContactID));

		return Uri.withAppendedPath(contactUri,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}

	public static void loadContactDetails(Activity activity,
			ContactObject contact)
	{
		// One selection with two bound parameters: the MIME type picks the structured-name rows
		// and the contact id limits them to this contact.
		String where = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID
				+ " = ?";

		String[] nameParams = new String[ 2 ];
		nameParams[ 0 ] = StructuredName.CONTENT_ITEM_TYPE;
		nameParams[ 1 ] = contact.phoneContactId;

		ContentResolver cr = activity.getContentResolver();

		Cursor cursor =cr.query(Data.CONTENT_URI, null, where, nameParams,
				StructuredName.GIVEN_NAME);

		if (cursor != null)
		{
			// Each row overwrites the five name fields, so with several name rows the last one in
			// given-name order wins.
			while (cursor.moveToNext())
			{
				contact.namePrefix = cursor.getString(cursor
						.getColumnIndex(StructuredName.PREFIX));

				contact.givenName = cursor.getString(cursor
						.getColumnIndex(StructuredName.GIVEN_NAME));

				contact.middleName = cursor.getString(cursor
						.getColumnIndex(StructuredName.MIDDLE_NAME));

				contact.familyName = cursor.getString(cursor
						.getColumnIndex(StructuredName.FAMILY_NAME));

				contact.nameSuffix = cursor.getString(cursor
						.getColumnIndex(StructuredName.SUFFIX));

			}

			cursor.close();
		}

		// Get all phone numbers.
		cursor = cr.query(phoneUri, null, Phone.CONTACT_ID + " = ?",
				new String[]
				{ contact.phoneContactId }, null);

		if (cursor != null)
		{
			// Every phone row is appended to the contact's existing list, so loading the same
			// object twice gives duplicate numbers.
			while (cursor.moveToNext())
			{
				final String number = cursor.getString(cursor
						.getColumnIndex(Phone.NUMBER));

				final int type = cursor.getInt(cursor
						.getColumnIndex(Phone.TYPE));

				// The numeric type becomes a localized label through the platform's label resource
				// for that type.
				final String type_name = activity
						.getString(Phone.getTypeLabelResource(type));

				contact.phoneNumbers.add(new PhoneObject(type_name, number));
			}

			cursor.close();
		}

		// Get all e-mails.
		cursor = cr.query(emailUri, null, Email.CONTACT_ID + " = ?",
				new String[]
				{ contact.phoneContactId }, null);

		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				// Email.DATA holds the address itself.
				final String email = cursor.getString(cursor
						.getColumnIndex(Email.DATA));

				final int type = cursor.getInt(cursor
						.getColumnIndex(Email.TYPE));

				final String type_name = activity
						.getString(Email.getTypeLabelResource(type));

				contact.emailAddresses.add(new EmailObject(type_name, email));
			}

			cursor.close();
		}
	}

	public static void loadDeviceContacts(final Activity activity,
			final PlaceCallback callback)
	{
		// Runs the provider query off the calling thread; the inner callback hops to the UI thread
		// with runOnUiThread before the caller's callback runs.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ContactsLoader.readDeviceContacts(activity, new PlaceCallback()
				{
					@Override
					public void onComplete()
					{
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								callback.onComplete();
							}
						});
					}
				});
			}
		}).start();
	}

	public static void loadGoogleContacts(final Activity activity,
			final boolean isGroup, final String accessToken,
			final PlaceCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The list is reset before either branch, because fetchGoogleContacts only appends
				// to it.
				ContactsLoader.contacts = new ArrayList<ContactObject>();

				// Without a group, every contact of the default feed is fetched; with a group, the
				// groups feed is read first to find the starred group's id.
				if (!isGroup)
				{
					AppUtils.showProgressDialogById(activity,
							R.string.reading_google_contacts);

					ContactsLoader
							.fetchGoogleContacts(
									activity,
									activity.getString(R.string.google_contacts_feed_url) + "contacts/default/full?alt=json&max-results=10000000&access_token=",
									accessToken);

					// Called on this worker thread, not posted to the UI thread.
					callback.onComplete();
				}
				else
				{
					String response;

					try
					{
						response = AppUtils
								.readUrlText(new URL(
										activity.getString(R.string.google_contacts_feed_url) + "groups/default/full?alt=json&max-results=10000000&access_token="
												+ accessToken));

						JSONObject body = new JSONObject(
								new JSONObject(response).optString("feed"));

						if (body.has("entry"))
						{
							String title;

							String groupId = null;

							// The "entry" value is re-parsed from its string form; title and id
							// are likewise objects whose text sits under "$t".
							JSONArray entries = new JSONArray(
									body.optString("entry"));

							// Only the contacts of the starred group are loaded.
							for (int i = 0; i < entries.length(); i++)
							{
								JSONObject group = entries.getJSONObject(i);

								title = new JSONObject(group.optString("title"))
										.optString("$t");

								// The first group whose title text is exactly "Starred in Android"
								// is used; if none matches, groupId stays null.
								if (title.equals("Starred in Android"))
								{
									groupId = new JSONObject(
											group.optString("id"))
											.optString("$t");
									break;
								}
							}

							if (groupId == null)
							{
								// No matching group gives an empty list and completion.
								ContactsLoader.contacts = new ArrayList<ContactObject>();
								callback.onComplete();
							}
							else
							{
								ContactsLoader
										.fetchGoogleContacts(
												activity,
												activity.getString(R.string.google_contacts_feed_url) + "contacts/default/full?alt=json&max-results=10000000&group="
														+ groupId
														+ "&access_token=",
												accessToken);

								// Only in group mode is selectDefaults called on each loaded
								// contact.
								if (ContactsLoader.contacts != null
										&& ContactsLoader.contacts.size() > 0)
								{
									final int n = ContactsLoader.contacts
											.size();

									for (int i = 0; i < n; i++)
									{
										ContactsLoader.contacts.get(i)
												.selectDefaults();
									}
								}

								callback.onComplete();
							}
						}
						else
						{
							callback.onComplete();
						}
					}
					catch (Exception e)
					{
						// Any failure while reading or parsing the groups feed still calls the
						// callback, leaving whatever the list holds at that point.
						e.printStackTrace();

						callback.onComplete();
					}
				}
			}
		}).start();
	}

	/**
	 * Downloads the feed at url plus token and appends one ContactObject per usable entry to the
	 * shared list, which must already be non-null. A phone or e-mail item that fails to parse is
	 * skipped alone; a failure elsewhere stops the loop but keeps the contacts added so far.
	 */
	private static void fetchGoogleContacts(Activity activity, String url,
			String accessToken)
	{
		try
		{
			String response = AppUtils.readUrlText(new URL(url + accessToken));

			JSONObject body = new JSONObject(
					new JSONObject(response).optString("feed"));

			// A feed with no "entry" key adds nothing.
			if (!body.has("entry"))
				return;

			JSONArray entries = new JSONArray(body.optString("entry"));

			final int n = entries.length();

			String listJson;

			for (int i = 0; i < n; i++)
			{
				ContactObject contact = new ContactObject();

				JSONObject entry = entries.getJSONObject(i);

				listJson = entry.optString("gd$email");

				if (!AppUtils.isEmptyValue(listJson))
				{
					JSONArray emails = new JSONArray(listJson);

					for (int j = 0; j < emails.length(); j++)
					{
						try
						{
							JSONObject email = emails.getJSONObject(j);

							// The kind is the text after the first '#' in "rel", so "x#work" gives
							// "work"; a rel with no '#' throws inside this try and drops only this
							// address.
							final String provider = email.optString("rel")
									.split("#")[ 1 ];
							final String address = email.optString("address");

							contact.emailAddresses.add(new EmailObject(
									provider, address));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				listJson = entry.optString("gd$phoneNumber");

				if (!AppUtils.isEmptyValue(listJson))
				{
					JSONArray numbers = new JSONArray(listJson);

					for (int k = 0; k < numbers.length(); k++)
					{
						try
						{
							JSONObject number = numbers.getJSONObject(k);

							final String provider = number.optString("rel")
									.split("#")[ 1 ];
							// The number comes from "uri" with "tel:" removed, so "tel:+15550100"
							// gives "+15550100"; if that is empty, the element's "$t" text is
							// used.
							String phoneNumber = number.optString("uri")
									.replace("tel:", "");

							if (AppUtils.isEmptyValue(phoneNumber))
								phoneNumber = number.optString("$t");

							contact.phoneNumbers.add(new PhoneObject(provider,
									phoneNumber));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				// Entries with neither a phone nor an e-mail are dropped.
				if (AppUtils.isEmptyValue(contact.phoneNumbers)
						&& AppUtils.isEmptyValue(contact.emailAddresses))
				{
					continue;
				}

				contact.displayName = new JSONObject(entry.optString("title"))
						.optString("$t");

				// An empty title falls back to the first e-mail address; with no e-mail either,
				// the entry is dropped.
				if (AppUtils.isEmptyValue(contact.displayName))
				{
					if (AppUtils.isEmptyValue(contact.emailAddresses))
					{
						continue;
					}

					contact.displayName = contact.emailAddresses.get(0).address;
				}

				contact.provider = "google_contacts";

				// The entry's "id" text becomes the identifier, as the lookup key does for device
				// contacts.
				contact.identifier = new JSONObject(entry.optString("id"))
						.optString("$t");

				ContactsLoader.contacts.add(contact);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			// An OutOfMemoryError on a large feed is caught too, so the caller goes on with the
			// contacts parsed before it.
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the caller's thread; every way out, including a null or empty cursor, calls the
	 * callback exactly once.
	 */
	private static void readDeviceContacts(Activity activity,
			PlaceCallback callback)
	{
		ContactsLoader.contacts = new ArrayList<ContactObject>();

		ContentResolver cr = activity.getContentResolver();

		Cursor cursor = cr.query(contactsUri, null, null, null, null);

		// A null cursor leaves the list empty but still completes.
		if (cursor == null)
		{
			callback.onComplete();
			return;
		}

		if (cursor.getCount() == 0)
		{
			cursor.close();
			callback.onComplete();
			return;
		}

		cursor.getCount();

		// Column indexes are looked up once before the loop rather than for each row.
		final int colId = cursor.getColumnIndex(ContactsContract.Contacts._ID);

		final int colLookUpKey = cursor
				.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);

		final int colDisplayName = cursor
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

		AppUtils.showProgressDialogById(activity, R.string.reading_contacts);

		while (cursor.moveToNext())
		{
			final String id = cursor.getString(colId);

			final String lookUpKey = cursor.getString(colLookUpKey);

			final String displayName = cursor.getString(colDisplayName);

			ContactObject contact = new ContactObject();

			contact.provider = "device";

			contact.identifier = lookUpKey;

			contact.displayName = displayName;

			contact.phoneContactId = id;

			// Only the photo URI is computed here; no photo bytes are read.
			contact.photoUri = ContactsLoader.getPhotoUri(contact.phoneContactId);

			ContactsLoader.contacts.add(contact);
		}

		cursor.close();

		callback.onComplete();
	}
}
