/*
 * Pairs a User, identified by phone number, with the name shown for a contact, and makes the pair
 * Parcelable. obtain is the short way to build one from a raw number and a name. equals and
 * hashCode both look only at the phone number, so contacts with the same number but different
 * names count as one, for example in a HashSet or in List.contains.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneContactsUI implements Parcelable {
    public static final Creator<PhoneContactsUI> CREATOR = new Creator<PhoneContactsUI>() {
        @Override
        public PhoneContactsUI createFromParcel(Parcel in) {
            return new PhoneContactsUI(in);
        }

        @Override
        public PhoneContactsUI[] newArray(int size) {
            return new PhoneContactsUI[size];
        }
    };

    private User user;
    private String contactsName;

    /**
     * Reads in the same order writeToParcel writes: the User first, then the name.
     */
    protected PhoneContactsUI(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        contactsName = in.readString();
    }

    public PhoneContactsUI() {

    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    /**
     * Creates a fresh User holding only the phone number; no other User field is set.
     */
    public static PhoneContactsUI obtain(String phoneNum, String contactsName) {

        User user = new User();
        user.setPhoneNo(phoneNum);
        PhoneContactsUI phoneContactsUI = new PhoneContactsUI();
        phoneContactsUI.setUser(user);
        phoneContactsUI.setContactsName(contactsName);
        return phoneContactsUI;
    }

    // contacts are equal when their phone numbers match
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof PhoneContactsUI) {
            PhoneContactsUI contacts = (PhoneContactsUI) obj;
            // The contact name plays no part: obtain("138", "A") equals obtain("138", "B").
            if (contacts.getUser().getPhoneNo() != null)
                if (contacts.getUser().getPhoneNo().equals(this.getUser().getPhoneNo())) {
                    result = true;
                }
        } else {
            result = super.equals(obj);
        }
        return result;
    }

    // hashes on the phone number, matching equals
    @Override
    public int hashCode() {
        // Falls back to 0 when there is no number, so incomplete contacts still get a stable hash.
        if (user == null || user.getPhoneNo() == null) {
            return 0;
        }
        return user.getPhoneNo().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(user, i);
        parcel.writeString(contactsName);
    }
}
