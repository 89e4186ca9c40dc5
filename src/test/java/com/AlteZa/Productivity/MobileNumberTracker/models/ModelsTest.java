/*
 * Runs the app's ActiveAndroid models against a real SQLite database under Robolectric. Each test
 * saves rows through the models, reads them back through their static finders and checks that
 * every field survives the round trip. A finder that misses returns an unsaved model with a null
 * id rather than null. For getByServerID, getByLocalID and getPreference, that model also carries
 * the key that was looked up. The last test sends models through a parcelled Bundle and checks
 * that the copies still save to their original rows.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void profileIsCreatedOnceAndFoundByItsFindersWithEveryField() {
        // The table is empty at the start of the test, so the profile row that getUserProfile
        // creates gets id 1 before anything is set on it.
        ProfileModel user = ProfileModel.getUserProfile();
        assertEquals(Long.valueOf(1), user.getId());
        user.serverid = 5_000_000_000L; // beyond int
        user.username = "Asha";
        user.phone = "+919810123456";
        user.isself = true;
        user.safeSave();
        ProfileModel other = new ProfileModel(42);
        other.phone = "9810123456";
        other.save();

        // A second call finds the existing row instead of creating another, so the id is still 1
        // and the fields set before safeSave are there.
        ProfileModel again = ProfileModel.getUserProfile();
        assertEquals(Long.valueOf(1), again.getId());
        assertEquals("Asha", again.username);
        assertEquals(5_000_000_000L, again.serverid);
        assertTrue(again.isself);
        // updated comes back equal to the in-memory value after safeSave, while the row saved with
        // plain save() reads back with updated null.
        assertEquals(user.updated, again.updated);
        assertNull(again.email);
        assertEquals(again.getId(), ProfileModel.getByServerID(5_000_000_000L).getId());
        assertEquals(other.getId(), ProfileModel.getByServerID(42).getId());
        assertNull(ProfileModel.getByServerID(42).updated);
        // A missing server id yields a fresh model with a null id whose serverid is the requested
        // 7.
        assertNull(ProfileModel.getByServerID(7).getId());
        assertEquals(7, ProfileModel.getByServerID(7).serverid);
        // The stored phone strings decide the match: "+919810123456" finds the user and
        // "9810123456" finds the other row, while the prefix "98101" finds nothing.
        assertEquals(Long.valueOf(1), ProfileModel.getProfileforPhone("+919810123456").getId());
        assertEquals(other.getId(), ProfileModel.getProfileforPhone("9810123456").getId());
        assertNull(ProfileModel.getProfileforPhone("98101").getId());
    }

    @Test
    public void preferenceIsAnUnsavedDefaultUntilSavedThenKeepsItsValues() {
        // Before any save, the preference is a default built in memory: name set, boolean false,
        // numbers zero and string null.
        PrefModel pref = PrefModel.getPreference(PrefModel.PrefName.USER_REGISTERED);
        assertNull(pref.getId());
        assertEquals(PrefModel.PrefName.USER_REGISTERED, pref.name);
        assertFalse(pref.boolValue);
        assertEquals(0, pref.intValue);
        assertEquals(0L, pref.dateValue);
        assertEquals(0f, pref.floatValue, 0f);
        assertNull(pref.stringValue);

        pref.boolValue = true;
        pref.dateValue = 1_700_000_000_123L;
        pref.intValue = -3;
        pref.floatValue = 2.5f;
        pref.stringValue = "yes";
        pref.save();
        // Looking up the same name after save returns the stored row with each value intact,
        // including the negative int and the long timestamp.
        PrefModel back = PrefModel.getPreference(PrefModel.PrefName.USER_REGISTERED);
        assertEquals(pref.getId(), back.getId());
        assertTrue(back.boolValue);
        assertEquals(1_700_000_000_123L, back.dateValue);
        assertEquals(-3, back.intValue);
        assertEquals(2.5f, back.floatValue, 0f);
        assertEquals("yes", back.stringValue);
        // Preferences are keyed by name, so saving one name leaves every other name unsaved.
        assertNull(PrefModel.getPreference(PrefModel.PrefName.USER_LOGGED_IN).getId());
    }

    @Test
    public void countriesAreFoundByServerIdAndByName() {
        CountryModel india = new CountryModel(91);
        india.name = "India";
        india.shortname = "IN";
        india.length = 10;
        india.save();
        CountryModel nepal = new CountryModel(977);
        nepal.name = "Nepal";
        nepal.save();

        CountryModel byId = CountryModel.getByServerID(91);
        assertEquals(india.getId(), byId.getId());
        assertEquals("IN", byId.shortname);
        assertEquals(10, byId.length);
        assertEquals(nepal.getId(), CountryModel.getByName("Nepal").getId());
        assertNull(CountryModel.getByServerID(1).getId());
        assertEquals(1, CountryModel.getByServerID(1).serverid);
        // The name lookup is case-sensitive, since SQLite compares text with "=" byte for byte:
        // "india" does not find "India".
        assertNull(CountryModel.getByName("india").getId());
    }

    @Test
    public void toastDataAndContactsAreListedAndDeletedByTheirOwnRules() {
        UserRichToastData heart = new UserRichToastData("heart.png", "Anime", 12.25, -3.5, "111", true);
        heart.seq = 2;
        heart.rotation = 45.5f;
        heart.save();
        new UserRichToastData("snow.png", "Effect", 0, 0, "111", false).save();
        new UserRichToastData("heart.png", "Anime", 1, 1, "222", false).save();

        // Only the rows whose fifth constructor argument is "111" are returned, and the first one
        // saved comes back first.
        List<UserRichToastData> rows = UserRichToastData.getAllData("111");
        assertEquals(2, rows.size());
        UserRichToastData first = rows.get(0);
        assertEquals("heart.png", first.name);
        assertEquals(12.25, first.x, 0);
        assertEquals(-3.5, first.y, 0);
        assertEquals(45.5f, first.rotation, 0f);
        assertEquals(2, first.seq);
        assertTrue(first.islocal);
        // remoteuri is not set by the constructor and is stored as NULL.
        assertNull(first.remoteuri);
        // The delete is limited to the given key, so the "222" row survives.
        UserRichToastData.deleteData("111");
        assertTrue(UserRichToastData.getAllData("111").isEmpty());
        assertEquals(1, UserRichToastData.getAllData("222").size());

        ProfileModel friend = new ProfileModel(9);
        friend.username = "Ravi";
        friend.save();
        // A missing local id yields an unsaved contact carrying localid 77, which can then be
        // filled in and saved.
        ContactItemModel contact = ContactItemModel.getByLocalID(77);
        assertNull(contact.getId());
        assertEquals(77, contact.localid);
        contact.setNumber("+91 98101-23456");
        contact.profile = friend;
        contact.save();
        new ContactItemModel(78).save();

        ContactItemModel back = ContactItemModel.getByLocalID(77);
        assertEquals(contact.getId(), back.getId());
        // The number is kept verbatim, with its spaces and dash.
        assertEquals("+91 98101-23456", back.getNumber());
        // The profile is stored as its row id and loaded back as a full ProfileModel with its own
        // fields.
        assertEquals(friend.getId(), back.profile.getId());
        assertEquals("Ravi", back.profile.username);
        assertNull(ContactItemModel.getByLocalID(78).profile);
        // Without a key every contact row goes, but the profiles they pointed to stay.
        ContactItemModel.deleteData();
        assertNull(ContactItemModel.getByLocalID(77).getId());
        assertNull(ContactItemModel.getByLocalID(78).getId());
        assertEquals(friend.getId(), ProfileModel.getByServerID(9).getId());
    }

    @Test
    public void modelsTravelThroughAParcelledBundleAndSaveToTheSameRow() {
        ProfileModel friend = new ProfileModel(9);
        friend.save();
        ContactItemModel contact = new ContactItemModel(5);
        contact.profile = friend;
        contact.safeSave();
        AreaModel area = new AreaModel();
        area.code = "DL";
        area.save();

        // The models go in as Serializable extras. Writing the Bundle to a Parcel and reading it
        // back forces real serialization, so the objects read out are copies.
        Intent intent = new Intent().putExtra("CONTACT", contact).putExtra("AREA", area);
        Parcel parcel = Parcel.obtain();
        intent.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader is passed so the Bundle can resolve the model classes when it
        // deserializes them.
        Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        ContactItemModel travelled = (ContactItemModel) bundle.getSerializable("CONTACT");
        AreaModel travelledArea = (AreaModel) bundle.getSerializable("AREA");
        assertNotSame(contact, travelled);
        assertEquals(friend.getId(), travelled.profile.getId());
        assertEquals(contact.updated, travelled.updated);

        // The copy kept its row id through serialization, so saving it replaces the original row
        // instead of adding a new one.
        travelled.name = "Ravi";
        travelled.save();
        travelledArea.name = "Delhi";
        travelledArea.save();
        ContactItemModel stored = ContactItemModel.getByLocalID(5);
        assertEquals(contact.getId(), stored.getId());
        assertEquals("Ravi", stored.name);
        AreaModel storedArea = AreaModel.load(AreaModel.class, area.getId());
        assertEquals("Delhi", storedArea.name);
        assertEquals("DL", storedArea.code);
    }
}
