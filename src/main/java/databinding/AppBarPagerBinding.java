/*
 * Holds final references to the views of a collapsing app bar screen: the app bar, its collapsing
 * layout and toolbar, a ViewPager2, a floating action button and a tutorial LinearLayout. A
 * concrete subclass finds these views in the inflated tree and hands them to the constructor, and
 * this type declares no binding variables.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AppBarPagerBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final FloatingActionButton fab;

  public final LinearLayout linearLayoutTutorial;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout toolbarLayout;

  public final ViewPager2 viewPager;

  /**
   * Each view is assigned exactly once here because the fields are final, so a subclass has to
   * resolve all six views before it calls this constructor.
   */
  protected AppBarPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FloatingActionButton fab, LinearLayout linearLayoutTutorial,
      Toolbar toolbar, CollapsingToolbarLayout toolbarLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.fab = fab;
    this.linearLayoutTutorial = linearLayoutTutorial;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }
}
