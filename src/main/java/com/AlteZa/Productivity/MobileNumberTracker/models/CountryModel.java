/*
 * ActiveAndroid row for a country with name, short name, integer code and an integer length. The
 * two finders never return null when the query result is empty: getByServerID falls back to an
 * unsaved model preset with the requested server id, while getByName falls back to a blank model
 * whose serverid stays 0.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CountryModel")
public class CountryModel extends BaseModel {

    @Column(name = "name")
    public String name;

    @Column(name = "shortname")
    public String shortname;

    @Column(name = "code")
    public int code;

    @Column(name = "length")
    public int length;

    public CountryModel() {

    }

    public CountryModel(int serverID) {
        this();
        this.serverid = serverID;
    }

    public static CountryModel getByServerID(int serverID) {
        List<CountryModel>
                models = new Select().from(CountryModel.class).where("serverid = ?", "" + serverID).execute();
        // The int server id is widened into the long serverid column and passed to the query as
        // text.
        return (models != null && models.size() >= 1) ? models.get(0) : new CountryModel(serverID);
    }

    public static CountryModel getByName(String name) {
        List<CountryModel>
                models = new Select().from(CountryModel.class).where("name = ?", "" + name).execute();
        // Concatenating with "" means a null name is searched as the text "null" rather than
        // causing an exception.
        return (models != null && models.size() >= 1) ? models.get(0) : new CountryModel();
    }

}
