package utilities;

import android.content.res.Resources;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.math.BigDecimal;

/**
 * Draws the progress of a badge onto its image, and Picasso targets that hand the loaded image
 * to an observable field for data binding.
 */
public class BitmapProgressUtils {

    /**
     * Returns a copy of the bitmap whose lower part, in proportion to progress (0..1), keeps its
     * colours while the rest is grey. 0.25 leaves the bottom quarter in colour.
     */
    public static Bitmap applyProgress(Resources resources, Bitmap bitmap, BigDecimal progress) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        ColorMatrix greyMatrix = new ColorMatrix();
        greyMatrix.setSaturation(0);
        Paint greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        greyPaint.setColorFilter(new ColorMatrixColorFilter(greyMatrix));
        canvas.drawBitmap(bitmap, 0, 0, greyPaint);

        float fraction = progress == null ? 0 : Math.max(0, Math.min(1, progress.floatValue()));
        int colouredTop = Math.round(bitmap.getHeight() * (1 - fraction));
        Rect coloured = new Rect(0, colouredTop, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, coloured, coloured, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Puts the loaded image into the field as it is.
     */
    public static class ImageTargetBase implements Target {

        protected final ObservableField<Drawable> field;
        protected final Resources resources;

        public ImageTargetBase(ObservableField<Drawable> field, Resources resources) {
            this.field = field;
            this.resources = resources;
        }

        protected Drawable createDrawable(Bitmap bitmap) {
            return new BitmapDrawable(resources, bitmap);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            field.set(createDrawable(bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * Puts the image with the progress drawn on it (see applyProgress) into the field.
     */
    public static class PartGreyedTarget extends ImageTargetBase {

        private final BigDecimal progress;

        public PartGreyedTarget(ObservableField<Drawable> field, Resources resources, BigDecimal progress) {
            super(field, resources);
            this.progress = progress;
        }

        @Override
        protected Drawable createDrawable(Bitmap bitmap) {
            return new BitmapDrawable(resources, applyProgress(resources, bitmap, progress));
        }
    }

    /**
     * Puts the image, cut to a circle, into the field.
     */
    public static class ProfileImageTarget extends ImageTargetBase {

        public ProfileImageTarget(ObservableField<Drawable> field, Resources resources) {
            super(field, resources);
        }

        @Override
        protected Drawable createDrawable(Bitmap bitmap) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
            drawable.setCircular(true);
            return drawable;
        }
    }
}
