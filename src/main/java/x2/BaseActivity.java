/*
 * Base for the activities whose presenters follow BaseActivity.Presenter. onCreate fixes the call
 * order, and BaseFragment casts its host to this class to reach the repository through
 * getAppContainer.
 */
package x2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obterel.textures.App;
import com.obterel.textures.R;

import di.AppContainer;

/**
 * Sets the content, makes the layout's toolbar the action bar, creates the presenter, runs the
 * screen's hooks in order and then presenter.init().
 */
public abstract class BaseActivity<P extends BaseActivity.Presenter> extends AppCompatActivity {

    public interface Presenter {

        void init();

        void onStart();

        void onStop();
    }

    protected P presenter;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The toolbar is optional: with a layout that has no R.id.toolbar the action bar is left
        // as it is and toolbar stays null.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        // The presenter is made before the view hooks so they can use it, and init runs last, once
        // every view and listener exists, so anything it starts finds the screen ready.
        presenter = createPresenter();
        initViews();
        prepare();
        setListeners();
        setupViews();
        presenter.init();
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initViews();

    public abstract void prepare();

    public abstract void setListeners();

    public abstract void setupViews();

    public AppContainer getAppContainer() {
        return ((App) getApplication()).getAppContainer();
    }
}
