/*
 * ActiveAndroid profile row holding identity, contact, location, social-backend and token fields,
 * plus an isself flag that starts false. getUserProfile treats the row with id 1 as the primary
 * profile, and getByServerID and getProfileforPhone look profiles up by server id or exact phone
 * text. When a lookup finds nothing, the server-id finder returns an unsaved model preset with
 * that id and the phone finder returns a blank one. getPhotoURI passes socialID and a size of 200
 * to Helper.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "OfferModel")
public class ProfileModel extends BaseModel {

    @Column(name = "username")
    public String username;

    @Column(name = "email")
    public String email;

    @Column(name = "phone")
    public String phone;

    @Column(name = "country_short")
    public String country_short;

    @Column(name = "country_long")
    public String country_long;

    @Column(name = "location")
    public String location;

    @Column(name = "socialID")
    public String socialID;

    @Column(name = "backend")
    public String backend;

    @Column(name = "accessToken")
    public String accessToken;

    @Column(name = "remoteToken")
    public String remoteToken;

    @Column(name = "isself")
    public boolean isself = false;

    public ProfileModel() {

    }

    public ProfileModel(long _serverid) {
        this();
        this.serverid = _serverid;
    }

    /**
     * Depends on socialID being set; a profile built by the bare constructor still has it as null.
     */
    public String getPhotoURI() {
        return Helper.getPhotoURI(socialID, 200);
    }

    /**
     * Unlike the other finders, a miss here saves the new profile at once, so the returned object
     * is always persisted.
     */
    public static ProfileModel getUserProfile() {

        ProfileModel usrDtl =
                new Select().from(ProfileModel.class).where("id = ?", 1L).executeSingle();

        /* If a primary profile is not found, create a new one */

        if (usrDtl == null) {
            usrDtl = new ProfileModel();
            usrDtl.save();
        }

        /* Else profile is already created and will be read from */

        return usrDtl;
    }

    public static ProfileModel getByServerID(long remoteid) {
        List<ProfileModel>
                models = new Select().from(ProfileModel.class).where("serverid = ?", "" + remoteid).execute();
        return (models != null && models.size() >= 1) ? models.get(0) : new ProfileModel(remoteid);
    }

    public static ProfileModel getProfileforPhone(String phone) {
        List<ProfileModel>
                models = new Select().from(ProfileModel.class).where("phone = ?", phone).execute();
        // The phone must match the stored text exactly; this method does no trimming or
        // normalizing.
        return (models != null && models.size() >= 1) ? models.get(0) : new ProfileModel();
    }

}
