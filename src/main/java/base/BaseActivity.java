/*
 * Template for activities whose layout uses data binding: onCreate fixes the order of the subclass
 * hooks, and getAppContainer hands every screen the application's one shared container.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obterel.textures.App;

import di.AppContainer;

/**
 * Sets the content through data binding and runs the screen's hooks: initWindow, bindViews,
 * bindListeners, setupViews.
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindow runs before setContentView, which is where window features still have to be
        // requested.
        initWindow();
        DataBindingUtil.setContentView(this, getLayoutId());
        // The presenter is made after the content view and before the view hooks, so bindViews and
        // the listeners can already reach it.
        presenter = createPresenter();
        bindViews();
        bindListeners();
        setupViews();
    }

    public abstract void initWindow();

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void bindViews();

    public abstract void bindListeners();

    public abstract void setupViews();

    public AppContainer getAppContainer() {
        return ((App) getApplication()).getAppContainer();
    }
}
