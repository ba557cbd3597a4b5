/*
 * What the start presenter calls: animating progress, navigating to the main screen, and showing
 * an error.
 */
package w2;

public interface StartView {

    void animateProgress();

    void navigateToMain(long millis);

    void showError();
}
