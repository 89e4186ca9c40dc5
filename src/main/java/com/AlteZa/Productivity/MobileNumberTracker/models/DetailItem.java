/*
 * Plain holder for one detail row: an image type and a time and duration as text.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

public class DetailItem {

    public int imageType;
    public String time;
    public String duration;

}
