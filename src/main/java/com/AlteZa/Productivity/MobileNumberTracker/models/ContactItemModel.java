/*
 * ActiveAndroid row for a contact, keyed by a local id, with number, name and a linked profile.
 * getByLocalID returns the first stored row for the id or an unsaved model preset with that id,
 * letting callers update or create through one path. getTrimmedNumber turns a null number into ""
 * and passes any other number to Helper. deleteData removes every contact row.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ContactItemModel")
public class ContactItemModel extends BaseModel {

    @Column(name = "phonenumber")
    private String phonenumber;

    @Column(name = "name")
    public String name;

    @Column(name = "localid")
    public long localid;

    @Column(name = "profile")
    public ProfileModel profile;

    public ContactItemModel() {

    }

    public ContactItemModel(long localid) {
        this();
        this.localid = localid;
    }

    public String getTrimmedNumber() {
        return (phonenumber != null) ? Helper.getTrimmedPhoneNumber(phonenumber) : "";
    }

    public String getNumber() {
        return phonenumber;
    }

    public void setNumber(String _number) {
        this.phonenumber = _number;
    }

    public static ContactItemModel getByLocalID(long localid) {
        List<ContactItemModel>
                models = new Select().from(ContactItemModel.class).where("localid = ?", "" + localid).execute();
        // If several rows share the local id, only the first one returned by the query is used.
        return (models != null && models.size() >= 1) ? models.get(0) : new ContactItemModel(localid);
    }

    public static void deleteData() {
        new Delete().from(ContactItemModel.class).execute();
    }

}
