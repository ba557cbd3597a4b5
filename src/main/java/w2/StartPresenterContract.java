/*
 * The start screen's presenter: BaseActivity.Presenter plus start and refresh.
 */
package w2;

import x2.BaseActivity;

public interface StartPresenterContract extends BaseActivity.Presenter {

    void start();

    void refresh();
}
