/*
 * The main screen's presenter adds nothing to BaseActivity.Presenter's init, onStart and onStop.
 */
package v2;

import x2.BaseActivity;

public interface MainPresenterContract extends BaseActivity.Presenter {
}
