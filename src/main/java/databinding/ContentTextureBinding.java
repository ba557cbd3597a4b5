/*
 * Holds final references to the views of a texture detail panel: install and banner buttons, a
 * progress bar with its text, fire and increase icons, two frames, and text views for the
 * description, size, date and type. It declares no binding variables, so subclasses only locate
 * these views and handle the rebinding bookkeeping.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContentTextureBinding extends ViewDataBinding {
  public final Button buttonBanner;

  public final Button buttonInstall;

  public final FrameLayout frameIncrease;

  public final FrameLayout frameBanner;

  public final ImageView imageFire;

  public final ImageView imageIncrease;

  public final ProgressBar progressBar;

  public final TextView textIncrease;

  public final TextView textDate;

  public final TextView textDescription;

  public final TextView textProgress;

  public final TextView textSize;

  public final TextView textType;

  /**
   * The parameters are positional, and several sit next to others of the same type. A caller that
   * swaps two TextView or FrameLayout arguments still compiles but wires the wrong view.
   * ContentTextureBindingImpl depends on this exact order when it passes views from its slot
   * array.
   */
  protected ContentTextureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonBanner, Button buttonInstall, FrameLayout frameIncrease, FrameLayout frameBanner,
      ImageView imageFire, ImageView imageIncrease, ProgressBar progressBar, TextView textIncrease,
      TextView textDate, TextView textDescription, TextView textProgress, TextView textSize,
      TextView textType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBanner = buttonBanner;
    this.buttonInstall = buttonInstall;
    this.frameIncrease = frameIncrease;
    this.frameBanner = frameBanner;
    this.imageFire = imageFire;
    this.imageIncrease = imageIncrease;
    this.progressBar = progressBar;
    this.textIncrease = textIncrease;
    this.textDate = textDate;
    this.textDescription = textDescription;
    this.textProgress = textProgress;
    this.textSize = textSize;
    this.textType = textType;
  }
}
