/*
 * Base activity that builds its presenter from the class named in the subclass's @CreatePresenter
 * annotation. In onCreate it passes the saved state to the presenter and attaches itself as the
 * view. It forwards saved state in onSaveInstanceState and detaches in onDestroy. Without the
 * annotation no presenter exists, and each hook only calls super.
 */
package com.tordavia.basekit.mvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tordavia.basekit.mvp.factory.CreatePresenter;
import com.tordavia.basekit.mvp.presenter.MvpPresenter;

/**
 * Creates the presenter named by @CreatePresenter and attaches this activity as its view from
 * onCreate until onDestroy.
 */
public abstract class MvpAppCompatActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {

    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() is the concrete subclass, so the annotation must sit on that class.
        CreatePresenter annotation = getClass().getAnnotation(CreatePresenter.class);
        if (annotation != null) {
            try {
                // newInstance needs an accessible no-arg constructor; any failure is rethrown and
                // aborts onCreate.
                mPresenter = (P) annotation.value().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            mPresenter.onCreatePresenter(savedInstanceState);
            // The cast is unchecked, so the subclass itself must implement V.
            mPresenter.onAttachMvpView((V) this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachMvpView();
        }
    }

    public P getMvpPresenter() {
        // Null when the subclass carries no @CreatePresenter.
        return mPresenter;
    }
}
