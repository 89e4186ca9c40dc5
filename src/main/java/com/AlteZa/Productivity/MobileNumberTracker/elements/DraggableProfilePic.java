/*
 * Draggable image view that shows a photo from a URI, loaded asynchronously with Universal Image
 * Loader and cropped to a circle. SpriteList calls setPhotoURI when it places a profile sprite.
 */
package com.AlteZa.Productivity.MobileNumberTracker.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.AlteZa.Productivity.MobileNumberTracker.R;
import com.AlteZa.Productivity.MobileNumberTracker.helpers.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class DraggableProfilePic extends DraggableImageView {
    public DraggableProfilePic(Context context) {
        super(context);
    }

    public DraggableProfilePic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableProfilePic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private String photoURI;
    public void setPhotoURI(String photoURI)
    {
        this.photoURI = photoURI;
        // The same placeholder mipmap shows while loading, for an empty URI and on failure.
        // Loading starts after a one-second delay, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.blank_loading_square)
                .showImageForEmptyUri(R.mipmap.blank_loading_square)
                .showImageOnFail(R.mipmap.blank_loading_square)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .postProcessor(new BitmapProcessor() {
                    public Bitmap process(Bitmap bmp) {

                        // Each loaded bitmap is cropped to a circle by Helper.circleBitmap before
                        // it is shown.
                        return Helper.circleBitmap(bmp);
                    }
                })
                .build();
        // displayImage returns at once, and the bitmap is set on this view later.
        ImageLoader.getInstance().displayImage(photoURI, this, options);

    }

}
