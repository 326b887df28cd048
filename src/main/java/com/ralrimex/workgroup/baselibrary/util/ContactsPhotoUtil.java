/*
 * Static helpers that read a contact's photo from the Android contacts provider and shape bitmaps
 * for display. A photo comes either as the thumbnail blob from the contact's photo directory or as
 * the full display photo opened through a file descriptor. Shaping either clips a bitmap to
 * rounded corners by drawing it through an SRC_IN layer, or applies a mask bitmap pixel by pixel
 * and may draw a frame on top. Mask and frame resources are decoded once and shared through a
 * weak-reference cache keyed by resource id. The mask methods can recycle the photo bitmap they
 * are given, so callers must not reuse it afterwards.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class ContactsPhotoUtil {

    /**
     * Returns the raw blob of the contact's thumbnail photo from the first row of its photo
     * directory. It returns null when the query gives no cursor, no row or a null blob, and the
     * cursor is closed once it has been opened.
     */
    public static byte[] getContactPhoto(Context context, long contactId) {
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        Uri myPeopleUri = Uri.withAppendedPath(contact, Contacts.Photo.CONTENT_DIRECTORY);
        Cursor conCursor = context.getContentResolver().query(myPeopleUri,
                new String[]{Photo.PHOTO}, null, null, null);
        if (conCursor == null) {
            return null;
        }
        byte[] data = null;
        try {
            if (conCursor.moveToFirst()) {
                data = conCursor.getBlob(0);
            }
        } finally {
            conCursor.close();
        }
        return data;
    }

    /**
     * Uses a corner radius of 6 pixels.
     */
    public static Bitmap createRoundedCornerBitmap(byte[] data) {
        return createRoundedCornerBitmap(data, 6);
    }

    /**
     * Decodes as RGB_565, which takes two bytes per pixel instead of four. An OutOfMemoryError
     * during decoding yields null instead of propagating. data must be non-null because its length
     * is read. On success the decoded bitmap is recycled and its rounded ARGB_8888 copy is
     * returned.
     */
    public static Bitmap createRoundedCornerBitmap(byte[] data, float radius) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferQualityOverSpeed = false;
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            // decoding failed, bitmap stays null
        }
        if (bitmap != null) {
            Bitmap tb = createRoundedCornerBitmap(bitmap, radius);
            if (tb != null) {
                bitmap.recycle();
                bitmap = tb;
            }
        }
        return bitmap;
    }

    /**
     * Draws an opaque rounded rectangle first and then the source with SRC_IN, so source pixels
     * survive only where the rectangle was painted. The corners outside it stay transparent in the
     * ARGB_8888 result. The red colour matters only for its full alpha, and the source bitmap is
     * left untouched.
     */
    public static Bitmap createRoundedCornerBitmap(Bitmap tb, float radius) {
        Bitmap result = Bitmap.createBitmap(tb.getWidth(), tb.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, tb.getWidth(), tb.getHeight());
        RectF rectF = new RectF(rect);// create a new rect
        paint.setColor(0xFFFF0000);// set color
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// keep
        // only
        // the
        // bitmap
        // inside the rounded rect
        canvas.drawBitmap(tb, rect, rect, paint);
        return result;
    }

    /**
     * Decoded mask and frame resources keyed by resource id. The weak references let a bitmap be
     * collected when no caller holds it, after which getBitmap decodes it again.
     */
    private static SparseArray<WeakReference<Bitmap>> sBitmap = new SparseArray<WeakReference<Bitmap>>();

    /**
     * Synchronized on the class so that concurrent callers share one cache. A cleared or missing
     * entry is decoded and stored anew.
     */
    private static synchronized Bitmap getBitmap(Context context, int resId) {
        WeakReference<Bitmap> wBitmap = sBitmap.get(resId);
        Bitmap bitmap = null;
        if (wBitmap != null) {
            bitmap = wBitmap.get();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            sBitmap.put(resId, new WeakReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    /**
     * Scales mask, frame and photo to a width-by-width square first, so the frame drawn at the
     * origin lines up with the masked photo.
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap, Bitmap frameBitmap, Bitmap nPhotoBitmap, int width) {
        return createMaskBitmap(scaleBitmap(maskBitmap, width), scaleBitmap(frameBitmap, width), scaleBitmap(nPhotoBitmap, width));
    }

    /**
     * If either id is zero or negative, masking is skipped and the photo is returned unchanged.
     * nheight is used as the side of the square.
     */
    public static Bitmap createMaskBitmap(Context context, int maskId, int frameId, Bitmap photoBitmap, int nheight) {
        if (maskId > 0 && frameId > 0) {
            return createMaskBitmap(getBitmap(context, maskId), getBitmap(context, frameId), photoBitmap, nheight);
        }
        return photoBitmap;
    }

    /**
     * extractThumbnail centre-crops and scales to d by d. Only the width is compared, so a bitmap
     * that is already d wide is returned as is, whatever its height.
     */
    private static Bitmap scaleBitmap(Bitmap src, int d) {
        if (src != null && src.getWidth() != d) {
            return ThumbnailUtils.extractThumbnail(src, d, d);
        }
        return src;
    }

    public static Bitmap createMaskBitmap(Context context, int maskId, Bitmap photoBitmap) {
        if (maskId <= 0) {
            return photoBitmap;
        }
        return createMaskBitmap(getBitmap(context, maskId), photoBitmap);
    }

    /**
     * The mask's size decides the output size. The photo is rescaled only when its width or height
     * differs from the mask's.
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap, Bitmap photoBitmap) {
        // If either bitmap is null, nothing is masked and photoBitmap is returned as given.
        if (maskBitmap != null && photoBitmap != null) {
            int w = maskBitmap.getWidth(), h = maskBitmap.getHeight();

            if (w != photoBitmap.getWidth() || h != photoBitmap.getHeight()) {
                // The photo reference now points at a scaled copy, so the recycle below frees that
                // copy and leaves the caller's bitmap alive. When the sizes already match, the
                // caller's photo itself is recycled.
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, w, h, true);
            }

            int[] mp = new int[w * h];
            int[] pixels = new int[w * h];

            try {
                maskBitmap.getPixels(mp, 0, w, 0, 0, w, h);
                photoBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //把maskBitmap中黑色的区域全部变成透明，透明的区域保留photoBitmap的图像
            for (int i = 0; i < mp.length; i++) {
                // A black mask pixel clears the photo pixel, and a fully transparent mask pixel
                // leaves it as is. Any other mask pixel keeps the photo's RGB and sets its alpha
                // to 255 minus the mask's alpha. For example, a mask pixel 0x80FFFFFF gives ia =
                // 0xFF000000 - 0x80000000 = 0x7F000000, so the photo pixel ends with alpha 127. An
                // opaque white mask pixel makes the photo pixel fully transparent.
                if (mp[i] == Color.BLACK) {
                    pixels[i] = 0x00000000;
                } else if (mp[i] != 0x00000000) {
                    int ia = 0xff000000 - (mp[i] & 0xff000000);  //取反
                    pixels[i] &= 0x00ffffff;
                    pixels[i] |= ia;
                }
            }

            photoBitmap.recycle();
            // The photo was just recycled, so the masked pixels go into a fresh ARGB_8888 bitmap
            // that can carry the computed alpha.
            Bitmap resultBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return resultBitmap;
        }
        return photoBitmap;
    }

    /**
     * Unlike the Bitmap overloads, this returns null instead of the input when either id is not
     * positive or the bytes don't decode. The decoded photo is recycled after masking.
     */
    public static Bitmap createMaskBitmap(Context context, int maskId, int frameId, byte[] nphotoBitmap) {
        if (maskId > 0 && frameId > 0) {
            Bitmap maskBitmap = getBitmap(context, maskId), frameBitmap = getBitmap(context, frameId);

            Bitmap nPhotoBitmap = BitmapFactory.decodeByteArray(nphotoBitmap, 0, nphotoBitmap.length);
            if (nPhotoBitmap != null) {
                Bitmap bmp = createMaskBitmap(maskBitmap, frameBitmap, nPhotoBitmap);
                nPhotoBitmap.recycle();
                return bmp;
            }
        }
        return null;
    }

    /**
     * Mask and frame are used at their resource size, and the photo is scaled to the mask.
     */
    public static Bitmap createMaskBitmap(Context context, int maskId, int frameId, Bitmap photoBitmap) {
        if (maskId > 0 && frameId > 0) {
            return createMaskBitmap(getBitmap(context, maskId), getBitmap(context, frameId), photoBitmap);
        }
        return photoBitmap;
    }

    /**
     * Applies the same masking as the two-bitmap overload, then draws the frame unscaled at the
     * origin over the result. The frame therefore has to match the mask's size already, as the
     * width overload ensures.
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap, Bitmap frameBitmap, Bitmap photoBitmap) {
        if (maskBitmap != null && frameBitmap != null && photoBitmap != null) {
            int w = maskBitmap.getWidth(), h = maskBitmap.getHeight();
            if (w != photoBitmap.getWidth() || h != photoBitmap.getHeight()) {
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, w, h, true);
            }

            int[] mp = new int[w * h];
            int[] pixels = new int[w * h];

            try {
                maskBitmap.getPixels(mp, 0, w, 0, 0, w, h);
                photoBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //把maskBitmap中黑色的区域全部变成透明，透明的区域保留photoBitmap的图像
            for (int i = 0; i < mp.length; i++) {
                if (mp[i] == Color.BLACK) {
                    pixels[i] = 0x00000000;
                } else if (mp[i] != 0x00000000) {
                    int ia = 0xff000000 - (mp[i] & 0xff000000);  //取反
                    pixels[i] &= 0x00ffffff;
                    pixels[i] |= ia;
                }
            }

            photoBitmap.recycle();
            Bitmap resultBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(frameBitmap, 0.f, 0.f, null);
            return resultBitmap;
        }
        return photoBitmap;
    }

    /**
     * Runs the same query as getContactPhoto but decodes the thumbnail blob. It returns null for
     * no cursor, no row, a null blob or undecodable bytes.
     */
    public static Bitmap openThumbPhoto(Context context, long contactId) {
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contact, Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data == null) {
                    return null;
                }
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } finally {
            cursor.close();
        }
        return null;
    }


    /**
     * Opens the full-size display photo, decodes it, and closes the stream and then the
     * descriptor. Any IOException ends in null.
     */
    public static Bitmap openDisplayPhoto(Context context, long contactId) {
        AssetFileDescriptor fd = openDisplayPhotoDescriptor(context, contactId);
        if (null != fd) {
            InputStream is;
            try {
                is = fd.createInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Example: a 100 by 200 photo gives y = 20, and 100 + 20 < 200, so the 100
                        // by 100 square covering rows 20 to 119 is returned. A 100 by 110 photo
                        // gives y = 11, and 111 is not below 110, so that photo is returned whole.
                        double ttt = h * 0.1;
                        int y = (int) ttt;
                        // crop a square starting a tenth below the top for tall photos
                        if (w + y < h) {
                            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, y, w, w);
                            bitmap.recycle();
                            return bmp;
                        }
                    }
                    return bitmap;
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Asks the contacts provider for the DISPLAY_PHOTO stream in read-only mode. A
     * FileNotFoundException from the provider is logged and turned into a null result.
     */
    private static AssetFileDescriptor openDisplayPhotoDescriptor(Context context, long contactId) {
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contact, Contacts.Photo.DISPLAY_PHOTO);
        AssetFileDescriptor fd = null;

        try {
            fd = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fd;
    }


}
