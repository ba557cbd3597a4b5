/*
 * Lets layouts set imagePath on an ImageView; Glide then loads that path into the view, with the
 * request tied to that view.
 */
package adapters;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

public final class ImageBindingAdapters {

    @BindingAdapter("imagePath")
    public static void loadImage(ImageView view, String imagePath) {
        Glide.with(view).load(imagePath).into(view);
    }
}
