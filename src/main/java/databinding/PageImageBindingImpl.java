/*
 * Loads an image into the page's ImageView whenever the imagePath variable changes. setImagePath
 * stores the path, marks it dirty and schedules a rebind. The later executeBindings pass takes and
 * clears the dirty bits under the lock and hands the path to ImageBindingAdapters.loadImage. A
 * two-slot array from mapBindings supplies the root ConstraintLayout and the ImageView.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.ImageBindingAdapters;

public class PageImageBindingImpl extends PageImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout mboundView0;

  // bit 0x1: image path changed, bit 0x2: everything invalidated
  private long mDirtyFlags = -1L;

  public PageImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PageImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (android.widget.ImageView) bindings[1]);
    // Clears the tag that mapping used to locate this view, now that the view is resolved.
    this.imageView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setImagePath(String ImagePath) {
    this.mImagePath = ImagePath;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Id 1 is the same id that setVariable accepts, so observers of that property are told about
    // the change.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable 1 is imagePath, the id that setImagePath notifies.
    if (variableId != 1) {
      return false;
    }
    // A value that is not a String fails this cast with a ClassCastException.
    setImagePath((String) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String imagePath = mImagePath;
    // The mask 0x3 covers both bits. After setImagePath the flags are 0x1, after invalidateAll
    // they are 0x2, and the initial value is -1; each of these triggers a load.
    if (((dirtyFlags & 0x3L) != 0)) {
      ImageBindingAdapters.loadImage(this.imageView, imagePath);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
