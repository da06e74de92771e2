/*
 * Loads a bitmap into an ImageView, either from raw image bytes or from a drawable resource id,
 * through a lazily created shared instance. Each overload wraps its work in a Runnable passed to
 * Executors.getInstance().ui. The Runnable drops the result unless the view's tag still matches
 * the requested image, so a view rebound to another image keeps its newer content. The bitmap is
 * sized to the view through BitmapUtil.
 */
package com.syvotro.android.image_loader.load_image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvotro.android.image_loader.util.BitmapUtil;
import com.melvenex.canteen.executor.singleton.Executors;

public class LoadImageUseCase {

    private static LoadImageUseCase instance;

    private LoadImageUseCase() {

    }

    public static LoadImageUseCase getInstance() {
        if (instance == null) {
            instance = new LoadImageUseCase();
        }
        return instance;
    }

    public void loadImage(final ImageView imageView, final String imagePath, final byte[] imageData) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {

                if(imageView == null) {
                    return;
                }

                Object tag = imageView.getTag();

                // Only a String tag equal to imagePath lets the bytes through; a missing tag, or a
                // tag set for another path, ends the run silently.
                if(!(tag instanceof String) || !((String)tag).contentEquals(imagePath)) {
                    return;
                }

                if(imageData == null || imageData.length == 0) {
                    return;
                }

                // A view not yet laid out reports 0 width or height, which makes BitmapUtil decode
                // at full size.
                Bitmap bitmap = BitmapUtil.decode(imageData, imageView.getWidth(), imageView.getHeight());

                imageView.setImageBitmap(bitmap);
                imageView.postInvalidate();
            }
        });
    }

    public void loadImage(final ImageView imageView, final int imageResourceId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {

                if(imageView == null || imageResourceId <= 0) {
                    return;
                }

                Object tag = imageView.getTag();

                // The tag must hold the id as decimal text, e.g. id 2131165200 needs tag
                // "2131165200".
                if(!(tag instanceof String) || !((String)tag).contentEquals(String.valueOf(imageResourceId))) {
                    return;
                }

                Bitmap bitmap = BitmapUtil.decode(imageView,imageResourceId,imageView.getWidth(), imageView.getHeight());

                imageView.setImageBitmap(bitmap);
                imageView.postInvalidate();
            }
        });
    }
}
