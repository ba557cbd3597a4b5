/*
 * Resolves the content panel's views from an inflated view tree and meets ViewDataBinding's
 * rebinding contract with a single dirty flag. The public constructor asks mapBindings to fill a
 * fourteen-slot array. Slot 0 is the root RelativeLayout and slots 1 to 13 are the views listed in
 * sViewsWithIds. The private constructor then casts each slot into the superclass fields. The
 * panel has no variables or observed fields, so a binding pass only clears the flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obterel.textures.R;

public class ContentTextureBindingImpl extends ContentTextureBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the array that mapBindings builds. Slot numbers must stay
   * below the 14 passed to mapBindings and must match the indices the private constructor reads.
   */
  private static final SparseIntArray sViewsWithIds;

  private final RelativeLayout mboundView0;

  /**
   * Starts with all bits set, so the binding reports pending work until the first executeBindings.
   * It is guarded by this object's lock.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textViewDescription, 1);
    sViewsWithIds.put(R.id.buttonInstall, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.textViewProgress, 4);
    sViewsWithIds.put(R.id.image_fire, 5);
    sViewsWithIds.put(R.id.frame_increase, 6);
    sViewsWithIds.put(R.id.image_increase, 7);
    sViewsWithIds.put(R.id.text_increase, 8);
    sViewsWithIds.put(R.id.textViewSize, 9);
    sViewsWithIds.put(R.id.textViewDate, 10);
    sViewsWithIds.put(R.id.textViewType, 11);
    sViewsWithIds.put(R.id.frameLayoutBanner, 12);
    sViewsWithIds.put(R.id.btn_banner, 13);
  }

  public ContentTextureBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ContentTextureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are read in the superclass parameter order, not in slot order. For example, btn_banner
    // is stored in slot 13 and becomes buttonBanner, and textViewDescription in slot 1 becomes
    // textDescription.
    super(bindingComponent, root, 0,
        (android.widget.Button) bindings[13],
        (android.widget.Button) bindings[2],
        (android.widget.FrameLayout) bindings[6],
        (android.widget.FrameLayout) bindings[12],
        (android.widget.ImageView) bindings[5],
        (android.widget.ImageView) bindings[7],
        (android.widget.ProgressBar) bindings[3],
        (android.widget.TextView) bindings[8],
        (android.widget.TextView) bindings[10],
        (android.widget.TextView) bindings[1],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[9],
        (android.widget.TextView) bindings[11]);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
        this.mDirtyFlags = 0;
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
        mDirtyFlags = 1;
    }
    requestRebind();
  }
}
