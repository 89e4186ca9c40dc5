/*
 * Plain holder passing a number, its trimmed form, a name and a profile together.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

public class DetailParam {

    public String number;
    public String trimmedNumber;
    public String name;
    public ProfileModel profile;

}
