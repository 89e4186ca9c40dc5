/*
 * ActiveAndroid row for one call log entry, keyed by a local id, with number, name, duration in
 * seconds as text, call type and a linked profile. getByLocalID returns the stored row or, if none
 * exists, an unsaved new model that already carries the id, so callers can fill it in and save it
 * either way. deleteData clears the whole table.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CallLogItemModel")
public class CallLogItemModel extends BaseModel {

    @Column(name = "phonenumber")
    private String phonenumber = "";

    @Column(name = "name")
    private String name = "";

    @Column(name = "duration")
    private String duration = "";

    @Column(name = "localid")
    public long localid = 0;

    @Column(name = "type")
    public int type;

    @Column(name = "profile")
    public ProfileModel profile;


    public CallLogItemModel() {

    }

    public CallLogItemModel(long localid) {
        this();
        this.localid = localid;
    }


    public String getNumber() {
        return phonenumber;
    }

    /**
     * The number can be null after setPhonenumber(null), so null maps to "" rather than reaching
     * Helper.
     */
    public String getTrimmedNumber() {
        return (phonenumber != null) ? Helper.getTrimmedPhoneNumber(phonenumber) : "";
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getDuration() {
        // Precondition: duration must hold a base-10 integer of seconds; the default "" or any
        // non-numeric text makes parseInt throw NumberFormatException. For example, "125" reaches
        // Helper.getTimeFromSeconds as 125.
        int d = Integer.parseInt(duration);
        return Helper.getTimeFromSeconds(d);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String _name) {

        // Null becomes "", so getName never returns null.
        if (_name != null)
            name = _name;
        else
            name = "";
    }

    public String getName() {
        return name;
    }

    public static CallLogItemModel getByLocalID(long localid) {
        List<CallLogItemModel>
                models = new Select().from(CallLogItemModel.class).where("localid = ?", "" + localid).execute();
        // A lookup that finds nothing yields a fresh, unsaved model, not null, so callers must
        // save it to persist it.
        return (models != null && models.size() >= 1) ? models.get(0) : new CallLogItemModel(localid);
    }

    public static void deleteData() {
        new Delete().from(CallLogItemModel.class).execute();
    }
}
