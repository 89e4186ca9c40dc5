package com.AlteZa.Productivity.MobileNumberTracker.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Small shared helpers: phone number and picture address forms, bitmaps, files and the display
 * size.
 */
public class Helper {

    /**
     * The number as the phone reports it, with spaces and other punctuation taken out. Digits and
     * a leading + stay, so "+91 98101-23456" gives "+919810123456".
     */
    public static String getTrimmedPhoneNumber(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }

    /**
     * The Facebook Graph picture address of that user, size pixels square.
     */
    public static String getPhotoURI(String socialID, int size) {
        return "https://graph.facebook.com/" + socialID + "/picture?width=" + size + "&height=" + size;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Crops the bitmap to the largest circle centred in it.
     */
    public static Bitmap circleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public static String getStringFromFile(File file) {
        try {
            return NetworkHandler.convertStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            SLog.e("Error", "Stacktrace", e);
            return null;
        }
    }

    /**
     * The display's width and height in pixels.
     */
    public Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
