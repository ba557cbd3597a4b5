/*
 * What the main presenter calls: hiding the progress indicator and showing a BaseFragment.
 */
package v2;

import x2.BaseFragment;

public interface MainView {

    void hideProgress();

    void showFragment(BaseFragment fragment);
}
