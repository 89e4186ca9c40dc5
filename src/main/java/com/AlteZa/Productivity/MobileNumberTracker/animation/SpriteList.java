/*
 * Loads and keeps the sprites that can be placed on a RelativeLayout, and turns a chosen sprite
 * into a view. The constructor lists two asset folders. Every file in the first becomes an image
 * sprite, and every .png in the second becomes an effect with a flake parameter file of the same
 * base name. It then creates five profile sprites for the current user's photo at fixed scale
 * factors. getSprite and the getAll methods read these three maps, keyed by asset file name, and
 * addSpriteToView builds a DraggableProfilePic for images and profile pictures or a FlakeView for
 * effects.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.AlteZa.Productivity.MobileNumberTracker.elements.DraggableProfilePic;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.SLog;
import com.AlteZa.Productivity.MobileNumberTracker.interfaces.DraggableLongPressedListener;
import com.AlteZa.Productivity.MobileNumberTracker.models.FlakeParam;
import com.AlteZa.Productivity.MobileNumberTracker.models.ProfileModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpriteList {

    HashMap<String, SpriteAnime> Sprites = new HashMap<>();
    HashMap<String, SpriteEffect> Effects = new HashMap<>();
    HashMap<String, SpriteProfilePic> ProfilePics = new HashMap<>();

    /**
     * Frame asset names ordered from the largest scale to the smallest; index i is paired with a
     * scale factor in the constructor, and this order sets the order getAllProfilePics returns.
     */
    String[] profileIcons = new String[]{"profile1_2.png", "profile1_0.png", "profile0_75.png", "profile0_50.png", "profile0_33.png"};

    Context context;

    PictureManager pictureManager;

    public SpriteList (Context con)
    {
        context = con;
        pictureManager = new PictureManager(context);
        try {
            // AssetManager.list is given the folder constant with all its slashes removed, while
            // the constant itself keeps its trailing slash for building file paths in putSprite.
            String[] list = context.getAssets().list(SpriteAnime.ASSET_FOLDER.replace("/",""));
            for (String asset : list
                 ) {
                putSprite(asset);
            }
        } catch (IOException e) {
            // If listing fails, Sprites stays empty and construction still goes on to effects and
            // profile pictures.
            e.printStackTrace();
        }

        try {
            String[] list = context.getAssets().list(SpriteEffect.ASSET_FOLDER.replace("/",""));
            for (String asset : list
                    ) {
                // Only .png files become effects, so the .json parameter files in the same folder
                // are skipped here and read alongside their image in putEffects.
                if (asset.contains(".png"))
                    putEffects(asset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // All five profile sprites share the user's photo URI and differ only in scale and frame
        // asset.
        ProfileModel profile = ProfileModel.getUserProfile();
        putProfilePic(1.2f, profile.getPhotoURI(), profileIcons[0]);
        putProfilePic(1.0f, profile.getPhotoURI(), profileIcons[1]);
        putProfilePic(0.75f, profile.getPhotoURI(), profileIcons[2]);
        putProfilePic(0.5f, profile.getPhotoURI(), profileIcons[3]);
        putProfilePic(0.33f, profile.getPhotoURI(), profileIcons[4]);
    }
    private void putSprite(String name)
    {
        Drawable drawable = pictureManager.getDrawableFromResource(SpriteAnime.ASSET_FOLDER, name);
        SpriteAnime img = new SpriteAnime(drawable);
        img.setTag(name, SpriteAnime.typeString);
        img.type = Sprite.SpriteType.Image;

        Sprites.put(name, img);
    }
    private void putEffects(String name)
    {
        Drawable drawable = pictureManager.getDrawableFromResource(SpriteEffect.ASSET_FOLDER, name);
        // The parameter file name is the image name with its extension swapped, for example
        // "snow.png" becomes "snow.json".
        String paramName = name.replace(".png",".json");
        FlakeParam flakeParam = pictureManager.getFlakeParamForSprite(SpriteEffect.ASSET_FOLDER, paramName);
        SpriteEffect effect = new SpriteEffect(drawable, flakeParam);
        effect.setTag(name, SpriteEffect.typeString);
        effect.type = Sprite.SpriteType.Effect;

        Effects.put(name, effect);
    }
    private void putProfilePic(float size, String URI, String name)
    {
        SpriteProfilePic profile = new SpriteProfilePic(URI, size);
        // The drawable is the frame icon from the profile asset folder, used for lists; the photo
        // itself is loaded from the URI only when the sprite is placed in a view.
        profile.drawable = pictureManager.getDrawableFromResource(SpriteProfilePic.ASSET_FOLDER, name) ;
        profile.setTag(name, SpriteProfilePic.typeString);
        profile.type = Sprite.SpriteType.ProfilePic;

        ProfilePics.put(name, profile);
    }
    /**
     * Type is matched case-insensitively against the typeString of SpriteAnime, SpriteEffect or
     * SpriteProfilePic.
     * On a cache miss, Anime and Effect sprites are loaded from assets but not stored, so every
     * miss builds a new object. Profile pics are never loaded on demand. Returns null for an
     * unknown type or a missing asset.
     */
    public Sprite getSprite(String tag, String type)
    {
        Sprite sprite = null;
        if (type.equalsIgnoreCase(SpriteAnime.typeString)) {
            sprite = Sprites.get(tag);
            if (sprite == null)
            {
                Drawable drawable = pictureManager.getDrawableFromResource(SpriteAnime.ASSET_FOLDER, tag);
                if (drawable!=null )
                {
                    SpriteAnime img = new SpriteAnime(drawable);
                    img.setTag(tag, SpriteAnime.typeString);
                    img.type = Sprite.SpriteType.Image;
                    sprite = img;
                }
            }
        }
        else if (type.equalsIgnoreCase(SpriteEffect.typeString)) {
            sprite = Effects.get(tag);
            if (sprite == null)
            {
                Drawable drawable = pictureManager.getDrawableFromResource(SpriteEffect.ASSET_FOLDER, tag);
                FlakeParam flakeParam = pictureManager.getFlakeParamForSprite(SpriteEffect.ASSET_FOLDER, tag.replace(".png",".json"));
                if (drawable!=null && flakeParam != null)
                {
                    SpriteEffect effect = new SpriteEffect(drawable, flakeParam);
                    effect.setTag(tag, SpriteEffect.typeString);
                    effect.type = Sprite.SpriteType.Effect;
                    sprite = effect;
                }
            }
        }
        else if (type.equalsIgnoreCase(SpriteProfilePic.typeString)) sprite = ProfilePics.get(tag);

        return sprite;
    }
    /**
     * Order follows HashMap iteration, not the order the assets were listed.
     */
    public SpriteAnime[] getAllSprites()
    {
        return Sprites.values().toArray(new SpriteAnime[Sprites.size()]);
    }
    public SpriteEffect[] getAllEffects()
    {
        return Effects.values().toArray(new SpriteEffect[Effects.size()]);
    }
    /**
     * Walks profileIcons instead of the map so the result runs from scale 1.2 down to 0.33.
     */
    public SpriteProfilePic[] getAllProfilePics()
    {
        List<SpriteProfilePic> list = new ArrayList<>();
        for (String tag: profileIcons
                ) {
            list.add(ProfilePics.get(tag));
        }
        return list.toArray(new SpriteProfilePic[ProfilePics.size()]);
    }

    /**
     * Images and profile pictures become a DraggableProfilePic tagged with the sprite tag that
     * reports to sender; effects replace any FlakeView already in the layout. alpha applies to
     * every kind, and loop is passed only to FlakeView.
     */
    public void addSpriteToView(DraggableLongPressedListener sender, Sprite sprite, RelativeLayout rLayout, float alpha, boolean shouldMove, boolean loop)
    {

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        DraggableProfilePic img = new DraggableProfilePic(context);
        img.setListener(sender);
        img.setTag(sprite.tag);
        if (sprite.type == Sprite.SpriteType.Image) {
             img.setImageDrawable(sprite.drawable);

            // A position of exactly (0,0) counts as unplaced and is centred horizontally; any
            // other position becomes the left and top margins.
            if (sprite.x==0 && sprite.y==0)
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            else{
                rl.leftMargin = (int) sprite.x;
                rl.topMargin = (int) sprite.y;
            }
            Point size = new Helper().getDisplaySize(context);
            // The side length scales a 250 px base against a 1080 px wide reference screen: on a
            // 720 px wide display, 720/1080*250 = 166 px.
            rl.height = (int) ((size.x/1080f)*250);
            rl.width = (int) ((size.x/1080f)*250);
            img.setAlpha(alpha);
            rLayout.addView(img, rl);


        } else if (sprite.type == Sprite.SpriteType.ProfilePic) {
            SpriteProfilePic spriteProfile = ((SpriteProfilePic)sprite);
            img.setPhotoURI(spriteProfile.photoURI);
            if (sprite.x==0 && sprite.y==0)
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            else{
                rl.leftMargin = (int) sprite.x;
                rl.topMargin = (int) sprite.y;
            }
            Point size = new Helper().getDisplaySize(context);
            // Profile pictures also multiply by their scale factor: on a 1080 px wide display with
            // size 0.5, 1.0*0.5*250 = 125 px.
            rl.height = (int) ((size.x/1080f)* spriteProfile.size*250);
            rl.width = (int) ((size.x/1080f)* spriteProfile.size*250);
            SLog.d(""+size.x);
            SLog.d("" + ((size.x/1080f)));
            SLog.d("" + ((size.x/1080f)* spriteProfile.size));
            SLog.d("Profile Pic added "+rl.width+":"+rl.height);
            img.setAlpha(alpha);
            rLayout.addView(img, rl);


        }
        else if (sprite.type == Sprite.SpriteType.Effect) {

            SpriteEffect spriteEffect = ((SpriteEffect)sprite);

            // only one effect layer is shown at a time
            for (int z = 0; z < rLayout.getChildCount(); z++) {
                View v = rLayout.getChildAt(z);
                if (v instanceof FlakeView) {
                    rLayout.removeView(v);
                }
            }
            try {
                // The FlakeView is added without layout params, so the layout's default params
                // apply.
                FlakeView flakeView = new FlakeView(context, spriteEffect.drawable, spriteEffect.flakeParam, loop);
                flakeView.setTag(sprite.tag);
                flakeView.setAlpha(alpha);
                rLayout.addView(flakeView);
            } catch (IOException e) {
                // If construction throws, the earlier effect views have already been removed, so
                // no new effect layer appears.
                e.printStackTrace();
            }

        }
    }

}
