/*
 * ActiveAndroid key-value preference store: each row is named by a PrefName constant and has one
 * typed slot each for boolean, date stored as a long, int, float and string values. getPreference
 * returns the stored row for a name or a new unsaved one, so callers set the value they need and
 * save it.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "PrefModel")
public class PrefModel extends BaseModel {

    public enum PrefName {
        USER_LOGGED_IN,
        USER_REGISTERED,
        CONTACTS_DATAFETCHED,
        CALLLOG_DATAFETCHED
    }

    @Column(name = "name")
    public PrefName name;

    @Column(name = "boolValue")
    public boolean boolValue;

    @Column(name = "dateValue")
    public long dateValue;

    @Column(name = "intValue")
    public int intValue;

    @Column(name = "floatValue")
    public float floatValue;

    @Column(name = "stringValue")
    public String stringValue;

    public PrefModel() {

    }

    public PrefModel(PrefName _prefname) {
        this();
        this.name = _prefname;
    }

    public static PrefModel getPreference(PrefName pref) {
        // Compares the name column with the constant's name, for example "USER_REGISTERED"; the
        // first matching row wins if there are duplicates.
        List<PrefModel>
                models = new Select().from(PrefModel.class).where("name = ?", pref.toString()).execute();

        //Check if the fetch value returned any models
        return (models != null && models.size() >= 1) ? models.get(0) : new PrefModel(pref);
    }

}
