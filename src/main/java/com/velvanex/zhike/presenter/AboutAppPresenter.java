/*
 * Fills an about screen: on init it gives the hosting activity, which must implement Listener, the
 * app name as toolbar title and the installed version name; destroy drops the listener.
 */
package com.velvanex.zhike.presenter;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.R;

public class AboutAppPresenter extends BasePresenter {

    private Listener listener;

    public AboutAppPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar(getActivity().getString(R.string.app_name));
        listener.setAppVersion(getVerName());
    }

    @Override
    public void destroy() {
        listener = null;
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName; if the lookup
     * throws NameNotFoundException, the trace is printed and null is returned.
     */
    private String getVerName() {
        String verName = null;
        try {
            verName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public interface Listener {

        void setToolbar(String title);

        void setAppVersion(String versionName);
    }
}
