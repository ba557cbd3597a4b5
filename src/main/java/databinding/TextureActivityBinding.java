/*
 * Binds the texture screen's layout, whose FrameLayout root holds a CoordinatorLayout that
 * includes the content_texture layout, and exposes its app bar views through AppBarPagerBinding.
 * mapBindings fills nine slots: 0 and 1 for the two containers, 2 for the included child binding,
 * and 3 to 8 for the id-mapped views. The screen has no variables of its own, so each binding
 * pass, pending check and invalidation is mostly passed on to the included binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obterel.textures.R;

public class TextureActivityBinding extends AppBarPagerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final FrameLayout mboundView0;

  private final CoordinatorLayout mboundView1;

  private final ContentTextureBinding mboundView2;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // The include sits inside the view in slot 1, and its binding is placed in slot 2, which the
    // constructor casts to ContentTextureBinding.
    sIncludes.setIncludes(1, new String[]{"content_texture"}, new int[]{2}, new int[]{R.layout.content_texture});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 3);
    sViewsWithIds.put(R.id.toolbar_layout, 4);
    sViewsWithIds.put(R.id.viewPager, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.fab, 7);
    sViewsWithIds.put(R.id.linearLayoutTutorial, 8);
  }

  public TextureActivityBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private TextureActivityBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (com.google.android.material.appbar.AppBarLayout) bindings[3],
        (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7],
        (android.widget.LinearLayout) bindings[8],
        (androidx.appcompat.widget.Toolbar) bindings[6],
        (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4],
        (androidx.viewpager2.widget.ViewPager2) bindings[5]);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ContentTextureBinding) bindings[2];
    // Makes this binding the container of the include, so the child's rebind requests are routed
    // through this binding.
    setContainedBinding(this.mboundView2);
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
    // Runs the include's pending bindings in the same pass, because the child relies on this
    // parent to be executed.
    ViewDataBinding.executeBindingsOn(this.mboundView2);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The screen counts as pending whenever the include is, even when its own flag is clear.
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    // Marks the include dirty as well, so the next pass rebinds both levels.
    mboundView2.invalidateAll();

    requestRebind();
  }
}
