/*
 * ActiveAndroid base entity that the table models here extend. It adds an indexed server id, a
 * last-update timestamp and a fetched flag that starts false; safeSave stamps updated with the
 * current time and then saves.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "BaseModel")
public class BaseModel extends Model implements Serializable {

    @Column(index = true, name = "serverid")
    public long serverid;

    @Column(name = "updated")
    public Date updated;

    @Column(name = "fetched")
    public boolean fetched = false;

    /*
    *Saves the model with updated timing
     */
    public void safeSave() {
        this.updated = new Date();
        super.save();
    }

}
