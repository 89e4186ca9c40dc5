/*
 * ActiveAndroid rows for the items placed on a per-phone rich toast. Each row has a sequence,
 * name, type, x/y position, rotation, remote URI and update and local flags, and the phone column
 * groups the rows. getAllData and deleteData both act only on rows for one phone, while
 * printAllData logs every row in the table.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.SLog;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "UserRichToastData")
public class UserRichToastData extends BaseModel {

    @Column(name = "seq")
    public int seq;

    @Column(name = "name")
    public String name;

    @Column(name = "type")
    public String type;

    @Column(name = "x")
    public double x;

    @Column(name = "y")
    public double y;

    @Column(name = "rotation")
    public float rotation;

    @Column(name = "remoteuri")
    public String remoteuri;

    @Column(name = "isupdated")
    public boolean isupdated;

    @Column(name = "phone")
    public String phone;

    @Column(name = "islocal")
    public boolean islocal;

    public UserRichToastData() {

    }

    /**
     * Sets isupdated to false and leaves seq, rotation and remoteuri at 0, 0 and null until
     * assigned; nothing is saved here.
     */
    public UserRichToastData(String _name, String _type, double _x, double _y, String _phone,
                             boolean _islocal) {
        this.name = _name;
        this.type = _type;
        this.x = _x;
        this.y = _y;
        this.phone = _phone;
        this.isupdated = false;
        this.islocal = _islocal;
    }

    /**
     * Returns the query result as is, with no fallback model, unlike the single-row finders in the
     * other models.
     */
    public static List<UserRichToastData> getAllData(String _phone) {
        List<UserRichToastData>
                models = new Select().from(UserRichToastData.class).where("phone = ?", _phone).execute();

        return models;
    }

    public static void printAllData() {
        List<UserRichToastData>
                models = new Select().
                from(UserRichToastData.class).
                        execute();


        // Writes one SLog debug line per row across all phones, printing the name, type, position,
        // rotation, update flag and phone but not seq, remoteuri or islocal.
        for (UserRichToastData m: models)
            SLog.d("USRTSTDATA: " + m.name + "," + m.type + "," + m.x + "," + m.y + "," + m.rotation + "," + m.isupdated + "," + m.phone);
    }

    public static void deleteData(String _phone) {
        // Removes only the rows for the given phone; rows for other phones stay in the table.
        new Delete().from(UserRichToastData.class).where("phone = ?", _phone).execute();
    }

}
