/*
 * Stand-in for glide-transformations' CropCircleTransformation
 * (jp.wasabeef.glide.transformations.CropCircleTransformation), which no registry serves for
 * Glide 3: a Glide 3.7 bitmap transformation that cuts the largest centred circle out of the
 * image, leaving the corners transparent.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A 300 by 200 image gives a 200-pixel square, reused from the pool when it has one, the shader
 * shifted 50 left so the image's middle fills the disc.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap circle = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (circle == null) {
            circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        circle.eraseColor(Color.TRANSPARENT);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix centre = new Matrix();
        centre.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(centre);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        return circle;
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.CropCircleTransformation";
    }
}
