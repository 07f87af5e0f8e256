/*
 * Base presenter that holds its view only between onAttachMvpView and onDetachMvpView, so
 * getMvpView returns null outside that span; the create and save hooks are empty until overridden.
 */
package com.tordavia.basekit.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tordavia.basekit.mvp.view.MvpView;

public class MvpPresenter<V extends MvpView> {

    private V mView;

    public void onAttachMvpView(V view){
        mView = view;
    }

    public void onDetachMvpView(){
        mView = null;
    }

    public void onCreatePresenter(@Nullable Bundle savedState){}

    public void onSaveInstanceState(Bundle bundle){}

    public V getMvpView(){
        return mView;
    }
}
