/*
 * ActiveAndroid table row for an area, storing a code and a name on top of the BaseModel columns.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AreaModel")
public class AreaModel  extends BaseModel {

    @Column(name = "code")
    public String code;

    @Column(name = "name")
    public String name;

}
