// Stand-in for wasabeef's glide-transformations RoundedCornersTransformation: rounds the chosen corners of the bitmap
// by a radius, inside a margin left transparent, both in pixels.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        float r = radius;
        // corner radii, clockwise from the top left: top-left, top-right, bottom-right, bottom-left
        float tl = 0, tr = 0, br = 0, bl = 0;
        // A null corner type rounds all corners in this stub, whereas the real class throws when
        // it switches on null. The stub also offers fewer corner types than the real class.
        switch (cornerType == null ? CornerType.ALL : cornerType) {
            case TOP: tl = tr = r; break;
            case BOTTOM: bl = br = r; break;
            case LEFT: tl = bl = r; break;
            case RIGHT: tr = br = r; break;
            default: tl = tr = br = bl = r; break;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }
}
