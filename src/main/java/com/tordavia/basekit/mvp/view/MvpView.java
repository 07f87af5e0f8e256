package com.tordavia.basekit.mvp.view;

/**
 * Marker for the view side of a presenter.
 */
public interface MvpView {
}
