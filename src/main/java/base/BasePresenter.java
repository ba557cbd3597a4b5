/*
 * Base for presenters: at construction it copies the repository and both schedulers out of the
 * AppContainer, so subclasses work without the container, and addDisposable gathers their
 * subscriptions in one CompositeDisposable.
 */
package base;

import com.obterel.textures.data.Repository;

import di.AppContainer;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V> {

    protected final V view;
    protected final Repository repository;
    protected final Scheduler ioScheduler;
    protected final Scheduler mainScheduler;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected BasePresenter(V view, AppContainer appContainer) {
        this.view = view;
        this.repository = appContainer.repository;
        this.ioScheduler = appContainer.ioScheduler;
        this.mainScheduler = appContainer.mainScheduler;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
