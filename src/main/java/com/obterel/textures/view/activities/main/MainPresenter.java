/*
 * Drives the main screen's first load. init runs the repository's prepareData off the main thread,
 * and once it ends, whether it succeeded or not, tells MainView to hide its progress bar and show
 * the featured fragment. onStart and onStop do nothing.
 */
package com.obterel.textures.view.activities.main;

import b3.FeaturedFragment;

import io.reactivex.schedulers.Schedulers;

import di.AppContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import v2.MainPresenterContract;
import v2.MainView;

import base.BasePresenter;

class MainPresenter extends BasePresenter<MainView>
        implements MainPresenterContract {

    /**
     * The view and repository fields used in init are not declared here; they come from
     * BasePresenter.
     */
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
        // The progress bar is hidden and the first fragment shown only after prepareData ends; when
        // it fails, the fragment shows what is already in memory.
        addDisposable(repository
                .prepareData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.hideProgress();
                        view.showFragment(FeaturedFragment.newInstance());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        view.showFragment(FeaturedFragment.newInstance());
                    }
                }));
    }
}
