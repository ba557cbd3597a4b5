package com.obterel.textures.view.activities.main;

import b3.FeaturedFragment;

import j5.Schedulers;

import k2.AppContainer;

import n4.AndroidSchedulers;

import q4.Action;
import q4.Consumer;

import v2.MainPresenterContract;
import v2.MainView;

import x2.BasePresenter;

/**
 * Presenter for MainActivity. It prepares repository data on the io scheduler and then shows the
 * featured screen on the main thread.
 */
class MainPresenter extends BasePresenter<MainView>
        implements MainPresenterContract {

    MainPresenter(MainView view, AppContainer appContainer) {
        super(view, appContainer);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void init(){
        // The progress bar is hidden and the first fragment shown only after prepareData
        // completes.
        addDisposable(repository
                .prepareData()
                .g(Schedulers.io())
                .d(AndroidSchedulers.mainThread())
                .e(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.hideProgress();
                        view.showFragment(FeaturedFragment.newInstance());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
