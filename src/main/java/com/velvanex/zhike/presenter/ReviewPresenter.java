/*
 * Prepares the review screen: init only sets the title and asks the hosting activity to load its
 * default fragment, with no request of its own.
 */
package com.velvanex.zhike.presenter;

import android.support.v7.app.AppCompatActivity;

public class ReviewPresenter extends BasePresenter {

	private Listener listener;

	public ReviewPresenter(AppCompatActivity activity) {
		super(activity);
		listener = (Listener) activity;
	}

	@Override
	public void init() {
		listener.setToolbar("作文评阅");
		listener.defaultLoadFragment();
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

	public interface Listener {

		void setToolbar(String title);

		void defaultLoadFragment();
	}
}
