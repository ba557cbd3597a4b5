/*
 * Decides on the splash screen whether the category list must be downloaded, using a cached
 * integer version from the repository, where -1 means nothing is cached. With a cached version it
 * compares against the remote one and downloads again only on a mismatch. With no cached version,
 * or on retry, it fetches and stores the categories, then records the version. Every path ends in
 * navigateToMain with the time elapsed since startTime, except a failed full download, which shows
 * the error screen instead.
 */
package com.obterel.textures.view.activities.start;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import di.AppContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import o2.Category;
import o2.Version;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import w2.StartPresenterContract;
import w2.StartView;

import base.BasePresenter;

class StartPresenter extends BasePresenter<StartView> implements StartPresenterContract {

    /**
     * Set when start or refresh begins. Each navigateToMain call passes the time since then, so
     * the view can pad the splash to its minimum.
     */
    private long startTime;

    StartPresenter(StartView view, AppContainer appContainer) {
        super(view, appContainer);
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        int version = repository.getVersion();
        // -1 marks no stored version, so a full download is needed.
        if (version != -1)
            checkCachedVersion(version);
        else
            loadCategories();
        // The animation starts right after the async work is subscribed, not after it ends.
        view.animateProgress();
    }

    /**
     * Full download: fetch categories, store them, then fetch the version. A failed category fetch
     * or store shows the error screen.
     */
    private void loadCategories() {
        addDisposable(repository
                .fetchCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(final List<Category> categories) throws Exception {
                        // Storing starts only after the fetch succeeds, and loadVersion runs only
                        // once storing succeeds.
                        addDisposable(repository
                                .insertCategories(categories)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        loadVersion();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        view.showError();
                                    }
                                }));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError();
                    }
                }));
    }

    /**
     * Navigates to main whether insertion succeeds or fails; the version is saved only when it
     * succeeds.
     */
    private void saveCategories(List<Category> categories, final int version) {
        addDisposable(repository
                .insertCategories(categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The version is saved only after the insert succeeds. After a failed
                        // insert the older version stays cached, so start compares against it
                        // again next time.
                        repository.saveVersion(version);
                        view.navigateToMain(System.currentTimeMillis() - startTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.navigateToMain(System.currentTimeMillis() - startTime);
                    }
                })
        );
    }


    private void loadVersion() {
        addDisposable(repository.fetchVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Version>() {
                    @Override
                    public void accept(final Version version) throws Exception {
                        // Example: remote version 5 is stored, so a later start that finds remote
                        // 5 again skips the download.
                        repository.saveVersion(version.getVersion());
                        view.navigateToMain(System.currentTimeMillis() - startTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a failed version fetch the stored version becomes 1. The next start
                        // then takes the cached-version path instead of the full download.
                        repository.saveVersion(1);
                        view.navigateToMain(System.currentTimeMillis() - startTime);
                    }
                }));
    }


    @Override
    public void refresh() {
        // Retry always takes the full-download path rather than the version check, and it restarts
        // the splash timing.
        startTime = System.currentTimeMillis();
        loadCategories();
        view.animateProgress();
    }

    @Override
    public void init() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    // Categories are downloaded again only when the remote version differs from the cached one
    private void checkCachedVersion(final int cachedVersion) {
        // Both fetches here are observed on the io scheduler, so these callbacks run there rather
        // than on the main thread.
        addDisposable(repository.fetchVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Version>() {
                    @Override
                    public void accept(final Version version) throws Exception {
                        // Example: with 3 cached, a remote 3 opens the main screen at once. A
                        // remote 4 fetches categories and calls saveCategories(list, 4).
                        if (version.getVersion() == cachedVersion) {
                            view.navigateToMain(System.currentTimeMillis() - startTime);
                        } else {
                            addDisposable(repository
                                    .fetchCategories()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new Consumer<List<Category>>() {
                                        @Override
                                        public void accept(List<Category> categories) throws Exception {
                                            saveCategories(categories, version.getVersion());
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // A failed category fetch still opens the main screen
                                            // with whatever is already stored, and the cached
                                            // version is left unchanged.
                                            view.navigateToMain(System.currentTimeMillis() - startTime);
                                        }
                                    }));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed version fetch opens the main screen without touching the cached
                        // data or version.
                        view.navigateToMain(System.currentTimeMillis() - startTime);
                    }
                }));
    }
}
