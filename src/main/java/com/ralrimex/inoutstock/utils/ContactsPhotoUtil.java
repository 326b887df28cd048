/*
 * Reads a contact's photo from the Android contacts provider, either as raw bytes, as a thumbnail
 * bitmap or as a display-size bitmap, and reshapes bitmaps with rounded corners or with an alpha
 * mask and an optional border overlay. Mask and border images given as resource ids are decoded
 * through getBitmap, which caches them behind weak references keyed by resource id, so repeated
 * calls reuse one decoded bitmap until the garbage collector clears it. The mask methods recycle
 * the photo bitmap they work on, so a caller must not draw a photo after passing it in.
 */
package com.ralrimex.inoutstock.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class ContactsPhotoUtil {
    /**
     * Maps a resource id to its decoded bitmap. It is read and written only inside the
     * synchronized getBitmap, because SparseArray itself is not thread-safe.
     */
    private static SparseArray<WeakReference<Bitmap>> sBitmap =
            new SparseArray<>();

    /**
     * A maskRes of zero or less means no mask, and the photo comes back untouched; a positive id
     * delegates to the bitmap overload, which recycles the photo.
     */
    public static Bitmap createMaskBitmap(Context context, int maskRes,
                                          Bitmap photo) {
        if (maskRes > 0) {
            return createMaskBitmap(getBitmap(context, maskRes), photo);
        } else {
            return photo;
        }
    }

    /**
     * Create a new bitmap from a photo and a mask. The photo is scaled to the
     * mask's size if the widths differ or the photo is shorter than the mask;
     * the resulting alpha of each pixel is
     * derived from the mask's alpha. The photo bitmap is recycled.
     *
     * @param maskBitmap  mask image
     * @param photoBitmap photo image
     * @return the masked bitmap; or photo if either input is null
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap,
                                          Bitmap photoBitmap) {
        if (maskBitmap == null || photoBitmap == null) {
            return photoBitmap;
        }

        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();

        int photoWidth = photoBitmap.getWidth();
        int photoHeight = photoBitmap.getHeight();

        // Example: a 100x100 mask with a 100x150 photo skips scaling and later reads only the top
        // 100 rows, while an 80x100 photo is scaled to 100x100.
        if (maskWidth != photoWidth || photoHeight < maskHeight) {
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, maskWidth,
                    maskHeight, true);
        }

        // Both arrays are sized to the mask, and the photo is read with the mask's width as its
        // stride, so the pixels line up index for index.
        int[] mask = new int[maskWidth * maskHeight];
        int[] photo = new int[maskWidth * maskHeight];
        // On failure the stack trace is printed and any unread entries stay 0, so the loop still
        // runs on whatever was filled in.
        try {
            maskBitmap.getPixels(mask, 0, maskWidth, 0, 0, maskWidth,
                    maskHeight);
            photoBitmap.getPixels(photo, 0, maskWidth, 0, 0, maskWidth,
                    maskHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A mask pixel of exactly opaque black clears the photo pixel, and a mask pixel of 0
        // leaves it unchanged. Any other pixel keeps the photo's RGB and sets its alpha to 0xff
        // minus the mask's alpha. For example, mask alpha 0x40 gives 0xff000000 - 0x40000000 =
        // 0xbf000000, and the int wraparound still yields the right bits. A fully opaque coloured
        // mask pixel therefore gives alpha 0.
        for (int i = 0; i < mask.length; ++i) {
            if (mask[i] == 0xff000000) {
                photo[i] = 0x00000000;
            } else if (mask[i] != 0x00000000) {
                // the photo pixel takes the inverse of the mask's alpha
                int alpha = 0xff000000 - (mask[i] & 0xff000000);
                photo[i] = photo[i] & 0x00ffffff;
                photo[i] = photo[i] | alpha;
            }
        }

        photoBitmap.recycle();

        // ARGB_8888 is needed so that the per-pixel alpha computed above is kept.
        Bitmap dest = Bitmap.createBitmap(maskWidth, maskHeight,
                Bitmap.Config.ARGB_8888);
        dest.setPixels(photo, 0, maskWidth, 0, 0, maskWidth, maskHeight);

        return dest;
    }

    /**
     * Returns the blob in the PHOTO column of the contact's photo subdirectory. It returns null
     * when the query gives no cursor or no row, and the cursor is closed in finally even on an
     * early return.
     */
    public static byte[] getContactPhoto(Context context, long personid) {
        final Uri uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, personid),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        final Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getBlob(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses a default corner radius of 6 pixels.
     */
    public static Bitmap createRoundedCornerBitmap(byte[] imageData) {
        return createRoundedCornerBitmap(imageData, 6);
    }

    public static Bitmap createRoundedCornerBitmap(byte[] imageData,
                                                   float cornerSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4. Transparency is not needed at this stage,
        // because the rounded copy is drawn into ARGB_8888.
        options.inPreferQualityOverSpeed = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        // imageData must be non-null because its length is read here. An out-of-memory error
        // during decoding is swallowed, and the method then returns null.
        try {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0,
                    imageData.length, options);
        } catch (OutOfMemoryError e) {
        }
        if (bitmap != null) {
            Bitmap rounded = createRoundedCornerBitmap(bitmap, cornerSize);
            // The decoded bitmap is recycled only after a rounded copy exists, so the caller
            // always receives a usable bitmap.
            if (rounded != null) {
                bitmap.recycle();
                bitmap = rounded;
            }
        }

        return bitmap;
    }

    /**
     * Fills a rounded rectangle with opaque paint, then draws the source with SRC_IN so source
     * pixels survive only where that rectangle has alpha. Only the paint's alpha matters, not its
     * red colour. The input bitmap is neither changed nor recycled.
     */
    public static Bitmap createRoundedCornerBitmap(Bitmap bitmap,
                                                   float cornerSize) {
        Bitmap outbmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outbmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setColor(0xffff0000);
        canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outbmp;
    }

    /**
     * Decodes the resource on a cache miss or when the weak reference has been cleared. If
     * decodeResource returns null, a reference to null is stored and the next call tries again.
     */
    private synchronized static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        WeakReference<Bitmap> value = sBitmap.get(resId);
        if (value != null) {
            bitmap = value.get();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            sBitmap.put(resId, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Each of the three bitmaps is centre-cropped and scaled to a photoWidth square by
     * extractThumbnail, but only when its width differs from photoWidth. A bitmap that already has
     * that width is left as it is, even if it is not square.
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap, Bitmap boderBitmap, Bitmap photoBitmap, int photoWidth) {

        maskBitmap = scaleBitmap(maskBitmap, photoWidth);
        boderBitmap = scaleBitmap(boderBitmap, photoWidth);
        photoBitmap = scaleBitmap(photoBitmap, photoWidth);

        maskBitmap = createMaskBitmap(maskBitmap, boderBitmap, photoBitmap);
        return maskBitmap;
    }

    /**
     * If either resource id is zero or less, the photo is returned unscaled and unmasked.
     */
    public static Bitmap createMaskBitmap(Context context, int maskRes, int boderRes, Bitmap photoBitmap, int photoWidth) {
        if (maskRes <= 0 || boderRes <= 0) {
            return photoBitmap;
        }
        Bitmap mask = getBitmap(context, maskRes);
        Bitmap boder = getBitmap(context, boderRes);
        return createMaskBitmap(mask, boder, photoBitmap, photoWidth);
    }

    private static Bitmap scaleBitmap(Bitmap bm, int photoWidth) {
        if (bm != null && bm.getWidth() != photoWidth) {
            bm = ThumbnailUtils.extractThumbnail(bm, photoWidth, photoWidth);
        }
        return bm;
    }

    /**
     * Unlike the other overloads, this returns null rather than a photo when an id is invalid or
     * the bytes do not decode. photoData must be non-null.
     */
    public static Bitmap createMaskBitmap(Context context, int maskRes, int boderRes, byte[] photoData) {
        if (maskRes <= 0 || boderRes <= 0) {
            return null;
        }
        Bitmap mask = getBitmap(context, maskRes);
        Bitmap boder = getBitmap(context, boderRes);
        Bitmap photo = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        if (photo == null) {
            return null;
        }
        Bitmap result = createMaskBitmap(mask, boder, photo);
        // When the mask or border is null, the callee returns the photo itself, so it must not be
        // recycled here. Otherwise this frees the decoded photo even if the callee recycled only a
        // scaled copy of it.
        if (result != photo) {
            photo.recycle();
        }
        return result;
    }

    /**
     * Works like the overload with photoWidth but skips the square scaling step, so the mask's
     * size alone sets the output size.
     */
    public static Bitmap createMaskBitmap(Context context, int maskRes, int boderRes, Bitmap photoBitmap) {
        if (maskRes <= 0 || boderRes <= 0) {
            return photoBitmap;
        }
        Bitmap mask = getBitmap(context, maskRes);
        Bitmap boder = getBitmap(context, boderRes);
        return createMaskBitmap(mask, boder, photoBitmap);
    }

    /**
     * Applies the same per-pixel mask as the two-bitmap version, then draws the border unscaled at
     * the origin on top of the result. Any part of a border larger than the mask is clipped, and a
     * smaller border leaves the edges uncovered.
     */
    public static Bitmap createMaskBitmap(Bitmap maskBitmap, Bitmap boderBitmap, Bitmap photoBitmap) {

        if (maskBitmap == null || boderBitmap == null || photoBitmap == null) {
            return photoBitmap;
        }

        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();

        int photoWidth = photoBitmap.getWidth();
        int photoHeight = photoBitmap.getHeight();

        if (maskWidth != photoWidth || photoHeight < maskHeight) {
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, maskWidth,
                    maskHeight, true);
        }

        int[] mask = new int[maskWidth * maskHeight];
        int[] photo = new int[maskWidth * maskHeight];
        try {
            maskBitmap.getPixels(mask, 0, maskWidth, 0, 0, maskWidth,
                    maskHeight);
            photoBitmap.getPixels(photo, 0, maskWidth, 0, 0, maskWidth,
                    maskHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mask.length; ++i) {
            if (mask[i] == 0xff000000) {
                photo[i] = 0x00000000;
            } else if (mask[i] != 0x00000000) {
                // the photo pixel takes the inverse of the mask's alpha
                int alpha = 0xff000000 - (mask[i] & 0xff000000);
                photo[i] = photo[i] & 0x00ffffff;
                photo[i] = photo[i] | alpha;
            }
        }

        photoBitmap.recycle();

        Bitmap dest = Bitmap.createBitmap(maskWidth, maskHeight,
                Bitmap.Config.ARGB_8888);
        dest.setPixels(photo, 0, maskWidth, 0, 0, maskWidth, maskHeight);

        Canvas canvas = new Canvas(dest);
        // A null Paint makes drawBitmap draw the border with default settings.
        Paint paint = null;

        canvas.drawBitmap(boderBitmap, 0, 0, paint);

        return dest;
    }

    /**
     * Runs the same query as getContactPhoto but decodes the blob. It returns null when there is
     * no cursor, no row or a null blob.
     */
    public static Bitmap openThumbPhoto(Context context, long entityId) {
        final Uri uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, entityId),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        final Cursor cursor = context
                .getContentResolver()
                .query(uri,
                        new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null,
                        null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            byte[] data = cursor.getBlob(0);
            if (data == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the full-size display photo. Example: for 400x600, 400 + 60 < 600, so a 400x400
     * square starting at y=60 is kept. For 400x440, 400 + 44 is not below 440, so the photo stays
     * whole.
     */
    public static Bitmap openDisplayPhoto(Context context, long contactId) {
        AssetFileDescriptor fd = openDisplayPhotoDescriptor(context, contactId);
        if (fd != null) {
            try {
                InputStream in = fd.createInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // tall photo: crop a width x width square starting 10% from the top
                        if (width + ((int) (height * 0.1)) < height) {
                            // Because width + 10% of height is less than height, the square always
                            // fits inside the bitmap.
                            Bitmap temp = Bitmap.createBitmap(bitmap, 0, (int) (height * 0.1), width, width);
                            bitmap.recycle();
                            bitmap = temp;
                        }
                    }
                } finally {
                    // The stream is closed in an inner finally and the descriptor in the outer
                    // one, so both are released on success and on an IOException.
                    in.close();
                }
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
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
     * Returns null when the provider throws FileNotFoundException, as it does for a contact
     * without a display photo.
     */
    private static AssetFileDescriptor openDisplayPhotoDescriptor(Context context, long contactId) {
        final Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        AssetFileDescriptor fd = null;
        try {
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fd;
    }

}
