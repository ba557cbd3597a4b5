/*
 * Declares the binding for the page_image layout: one ImageView plus an imagePath variable whose
 * setter subclasses implement. The inflate helpers inflate that layout through ViewDataBinding,
 * and the three-argument form uses DataBindingUtil's default component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obterel.textures.R;

public abstract class PageImageBinding extends ViewDataBinding {
  public final ImageView imageView;

  /**
   * Holds the last path given to setImagePath, which is read when bindings execute.
   */
  protected String mImagePath;

  protected PageImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setImagePath(String imagePath);

  public static PageImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageImageBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.page_image, root, attachToRoot, component);
  }
}
