/*
 * Finds named files in a per-folder directory of the app's external storage and falls back to
 * bundled assets. On the first use of an asset it copies the asset out, so later lookups take the
 * external branch. It supplies Drawables and FlakeParam objects parsed from JSON, and it can also
 * download a file into the same place. Every method builds the external path from
 * getExternalFilesDir(DIRECTORY_DOCUMENTS + "/" + foldername) plus the filename. The asset path is
 * foldername plus filename with no separator added.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHandler;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.NetworkHelper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.SLog;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.VALUES;
import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureManager {
    Context context;

    public PictureManager(Context _context) {
        context = _context;
    }

    /**
     * Returns null when the external file cannot be decoded or the asset cannot be opened.
     */
    public Drawable getDrawableFromResource(String foldername, String filename) {
        Drawable d = null;
        if (hasExternalStoragePrivateFile(foldername, filename)) {
            // VALUES.DIRECTORY_DOCUMENTS is a literal subfolder name. Every method must build the
            // path the same way to find the files the others write.
            File f = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);
            d = Drawable.createFromPath(f.getPath());
        } else {
            try {
                // No separator is added, so foldername must end with "/", as the ASSET_FOLDER
                // constants of the sprite classes do.
                InputStream asset = context.getAssets().open(foldername + filename);
                d = Drawable.createFromStream(asset, null);
                asset.close();
                // Copying after decoding means the next call for the same name reads the external
                // copy. The copy opens the asset a second time.
                createExternalStoragePrivateFile(foldername, filename);
            } catch (IOException e) {
                SLog.e("Error", "Stacktrace", e);
            }
        }

        return d;
    }

    void createExternalStoragePrivateFile(String foldername, String filename) {
        // Create a path where we will place our document in external storage
        File file = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);

        // Try-with-resources closes both streams even if a read or write fails. A failure is only
        // logged, so the asset fallback is used again on the next lookup.
        try (InputStream is = context.getAssets().open(foldername + filename);
             OutputStream os = new FileOutputStream(file)) {
            byte[] data = new byte[is.available()];
            is.read(data);
            os.write(data);
        } catch (IOException e) {
            SLog.w("ExternalStorage", "Error writing " + file, e);
        }
    }

    void deleteExternalStoragePrivateFile(String foldername, String filename) {
        File file = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Any exception while resolving the path yields false, which sends callers to the asset
     * fallback.
     */
    boolean hasExternalStoragePrivateFile(String foldername, String filename) {
        try {
            // Get path for the file on external storage.
            File file = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);
            if (file != null) {
                return file.exists();
            }
        } catch (Exception e) {
            SLog.e("Error", "Stacktrace", e);
        }
        return false;
    }

    public void saveFileFromServer(String foldername, String filename, String urlString) {
        File file = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);

        try {

            // The file is created or truncated before the download. If getFileData returns null,
            // an empty file is left at this path.
            OutputStream os = new FileOutputStream(file);

            NetworkHandler networkHandler = new NetworkHandler();
            byte baReturnValue[] = networkHandler.getFileData(urlString, NetworkHandler.RequestType.GET, ProfileModel.getUserProfile());
            if (baReturnValue != null) {
                os.write(baReturnValue);
            }
            os.close();
        } catch (IOException e) {
            SLog.w("ExternalStorage", "Error writing " + file, e);
        }
    }

    /**
     * Reads sprite motion settings as JSON, from external storage if present and otherwise from
     * the asset. It returns null on an I/O or JSON error.
     */
    public FlakeParam getFlakeParamForSprite(String foldername, String filename) {
        if (hasExternalStoragePrivateFile(foldername, filename)) {
            File f = new File(context.getExternalFilesDir(VALUES.DIRECTORY_DOCUMENTS + "/" + foldername), filename);
            String jsonFlake = Helper.getStringFromFile(f);
            JSONObject jsonSprite = null;
            try {
                jsonSprite = new JSONObject(jsonFlake);
                return FlakeParam.getFlakeParamForJSON(jsonSprite);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                InputStream ims = context.getAssets().open(foldername + filename);
                String jsonFlake = NetworkHelper.convertStreamToString(ims);
                JSONObject jsonSprite = null;
                // The asset is copied out before it is parsed, so it is copied even when its JSON
                // does not parse.
                createExternalStoragePrivateFile(foldername, filename);
                jsonSprite = new JSONObject(jsonFlake);
                return FlakeParam.getFlakeParamForJSON(jsonSprite);

            } catch (IOException e) {
                SLog.e("Error", "Stacktrace", e);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
