package lww.wecircle.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.PhoneData;

/**
 * The phone book as the app last read it: one ContactData per contact with its numbers. The
 * numbers are matched against app users by /Api/Contacts/MatchPhonebook (ElvotoService and the
 * contact screens).
 */
public class ContactManager {

	private static ContactManager instance;

	/** Replaced as a whole by each read, so a list a screen is walking never changes under it. */
	public ArrayList<ContactData> contacts = new ArrayList<ContactData>();

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * Reads every phone number of the phone book, grouped by contact in display-name order. Numbers
	 * keep their digits only, without a leading +86.
	 */
	public void updateContacts(Context context) {
		Map<Long, ContactData> byId = new LinkedHashMap<Long, ContactData>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone._ID }, null,
				null, Phone.DISPLAY_NAME);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(2);
				String name = cursor.getString(1);
				if (number == null) {
					continue;
				}
				number = number.replaceAll("[^0-9+]", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				number = number.replace("+", "");
				ContactData contact = byId.get(cursor.getLong(0));
				if (contact == null) {
					contact = new ContactData();
					contact.setName(name == null || name.length() == 0 ? number : name);
					byId.put(cursor.getLong(0), contact);
				}
				contact.add(new PhoneData(number, cursor.getInt(3), cursor.getInt(4)));
			}
		} finally {
			cursor.close();
		}
		contacts = new ArrayList<ContactData>(byId.values());
	}
}
