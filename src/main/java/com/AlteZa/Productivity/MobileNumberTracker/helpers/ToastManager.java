package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.animation.PictureManager;
import com.AlteZa.Productivity.MobileNumberTracker.animation.Sprite;
import com.AlteZa.Productivity.MobileNumberTracker.animation.SpriteAnime;
import com.AlteZa.Productivity.MobileNumberTracker.animation.SpriteEffect;
import com.AlteZa.Productivity.MobileNumberTracker.animation.SpriteList;
import com.AlteZa.Productivity.MobileNumberTracker.animation.SpriteProfilePic;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;
import com.AlteZa.Productivity.MobileNumberTracker.models.UserRichToastData;

import java.io.File;
import java.util.List;

/**
 * Shows the rich toast for a phone number. When no toast data is stored locally, it fetches the
 * sender's data in the background.
 */
public class ToastManager {
    String sentNumber;
    Context mContext;

    public void dispToast(Context context, String sentno) {
        SLog.d("Running toast manager");
        sentNumber = sentno;
        // Numbers under 10 characters are ignored, but sentNumber has already been overwritten by
        // then.
        if(sentno == null) return;
        if(sentno.length() < 10) return;

        mContext = context;

        List<UserRichToastData> toastItems = UserRichToastData.getAllData(sentNumber);
        ProfileModel pf = ProfileModel.getProfileforPhone(sentNumber);

        //Save the Pr Data for operations such as fetching spritedata
        pf.save();

        // The order of these branches matters. Stored toasts are shown at once, using the number's
        // social id or else the app user's own. Without stored toasts, a known server id fetches
        // the toasts. Otherwise user details are fetched at most once a day, based on updated;
        // a profile never fetched (updated null) is fetched at once.
        if(toastItems.size()!=0){
            if(!Helper.isEmpty(pf.socialID))
                showFBToast(pf.socialID);
            else {
                ProfileModel profile = ProfileModel.getUserProfile();
                if(!Helper.isEmpty(profile.socialID)) showFBToast(profile.socialID);
            }
        } else if (pf.serverid != 0) {
            SLog.d("Setup Fetching user Toast");
            (new FetchUserToastDetail()).execute(pf.serverid);
        } else if(pf.updated == null || (System.currentTimeMillis() - pf.updated.getTime()) > VALUES.MILLISECONDS_IN_A_DAY){
            SLog.d("Setup Fetching user Detail");
            (new FetchUserDetail()).execute(sentNumber);
        }
    }

    /**
     * Places each stored toast item on the view. Item positions are scaled by the display size,
     * and non-positive coordinates stay at 0.
     */
    private void setUpRichToast(View v, String fbid){
        List<UserRichToastData> toastItems = UserRichToastData.getAllData(sentNumber);
        Helper h = new Helper();
        Point p = h.getDisplaySize(mContext);
        SpriteList spriteList = new SpriteList(mContext);

        RelativeLayout DynamicLayout = (RelativeLayout) v.findViewById(R.id.relativelayout_richtoast);
        for(UserRichToastData item : toastItems) {
            // Item names become local file names and URL paths, so anything other than a bare file
            // name is skipped.
            if(!isPlainFileName(item.name)) continue;
            //get the spriteuri from the directory or if already existing then pick up that
            Sprite sprite = spriteList.getSprite(item.name, item.type);
            double tempx = 0, tempy = 0;
            if(item.x > 0) tempx = p.x*item.x;
            if(item.y > 0) tempy = p.y*item.y;
            if(sprite != null){
                //TODO Value is supposed to be Relative to the size of the Screen
                //Adjust the Value so that if it was captured at a higher Resolution
                //it is adjusted at a lower resolution
                sprite.x = tempx;
                sprite.y = tempy;
                if(sprite.type == Sprite.SpriteType.ProfilePic) {
                    ((SpriteProfilePic)sprite).photoURI = Helper.getPhotoURI(fbid , 200);
                }
                SLog.d("Sprites added at :" + sprite.x + ":" + sprite.y);
                SLog.d("Sprites Saved at :" + item.x + ":" + item.y);

                spriteList.addSpriteToView(null, sprite, DynamicLayout, 1f, false, false);
            }
            else {
                // Get the Sprite from the server and set the dimensions for the screen
                if(item.type.equalsIgnoreCase(SpriteAnime.typeString)){
                    String spriteuri = VALUES.getServerURL() + "/static/toast_pics/" + item.name;
                    //Create a serverpic Sprite locally to show until the Remote File is not downloaded
                    SpriteProfilePic s = new SpriteProfilePic(spriteuri, 1f);
                    s.type = Sprite.SpriteType.ProfilePic;
                    s.setTag(item.name, SpriteProfilePic.typeString);
                    s.x = tempx;
                    s.y = tempy;
                    spriteList.addSpriteToView(null, s, DynamicLayout, 1f, false, false);
                    //AsyncJob
                    (new FetchToastImage()).execute(SpriteAnime.ASSET_FOLDER, item.name, spriteuri);
                } else if (item.type.equalsIgnoreCase(SpriteEffect.typeString)){
                    String spriteuri = VALUES.getServerURL() + "/static/toast_effects/" + item.name;
                    //AsyncJob
                    (new FetchToastImage()).execute(SpriteEffect.ASSET_FOLDER, item.name, spriteuri);
                    // replace changes every ".png" in the name; for example, fire.png becomes
                    // fire.json.
                    spriteuri = VALUES.getServerURL() + "/static/toast_effects/" + item.name.replace(".png", ".json");
                    //Fetch JSONFiles for Sprite sheets too
                    //AsyncJob
                    (new FetchToastImage()).execute(SpriteEffect.ASSET_FOLDER, item.name.replace(".png", ".json"), spriteuri);
                }
            }
        }
    }

    /**
     * For example, "a/b.png" is rejected because getName() returns "b.png".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    private void showFBToast(String fbid) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mToastView = inflater.inflate(R.layout.custom_toast_fb, null);

        mToastView.setAlpha(0.5f);

        setUpRichToast(mToastView, fbid);

        showToastView(mToastView);
    }

    private void showToastView(View mToastView) {
        final Toast msg = new Toast(mContext);
        msg.setView(mToastView);
        msg.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);
        msg.setDuration(Toast.LENGTH_LONG);
        msg.show();

        // A Toast lasts at most LENGTH_LONG. Re-showing it every second for 5 s keeps it visible
        // longer.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                msg.show();
            }
            public void onFinish() {
                msg.show();
            }
        }.start();
    }

    /**
     * Looks the number up on the server, then always chains FetchUserToastDetail. The id passed on
     * is 0 if the lookup failed or found nothing.
     */
    class FetchUserDetail extends AsyncTask<String, Void, Long> {
        @Override
        protected Long doInBackground(String... params) {
            /*
                params[0] -> Phone Number
             */
            Long profile  = 0l;
            try {
                SLog.d("Fetching user Detail");
                // All params are sent as the number list, but only params[0] is read back.
                new NetworkHelper().fetchPhoneData(params);
                ProfileModel pf = ProfileModel.getProfileforPhone(params[0]);
                profile = pf.serverid;
            } catch(Exception e){
                e.printStackTrace();
            }
            return profile;
        }

        @Override
        protected void onPostExecute(Long profileId){
            //Set the Image from Server
            (new FetchUserToastDetail()).execute(profileId);
        }
    }

    class FetchToastImage extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            /*
            params[0] -> save root dir
            params[1] -> Name of file to be saved
            params[2] -> Server URI to Fetch the file from
            */
            PictureManager pm = new PictureManager(mContext);
            pm.saveFileFromServer(params[0],params[1],params[2]);
            return null;
        }
    }

    class FetchUserToastDetail extends AsyncTask<Long, Void, String> {
        @Override
        protected String doInBackground(Long... profileID) {
            String socialID = null;
            try {
                SLog.d("Fetching user Toast");
                new NetworkHelper().fetchUserToasts(profileID[0]);
                ProfileModel pf = ProfileModel.getByServerID(profileID[0]);
                socialID = pf.socialID;
            } catch(Exception e){
                e.printStackTrace();
            }
            return socialID;
        }

        /**
         * Runs on the UI thread, where the toast can be shown.
         */
        @Override
        protected void onPostExecute(String socialID){
            //Set the Image from Server
            if(!Helper.isEmpty(socialID))
                showFBToast(socialID);
        }
    }
}
