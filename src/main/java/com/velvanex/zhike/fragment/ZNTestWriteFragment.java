/*
 * Runs a timed writing task pager inside ZNTestActivity as the view side of ZNTestWritePresenter.
 * After the activity is created, the presenter is built and feeds the adapter, toolbar title,
 * timer, progress and submit dialogs back through the Listener callbacks. Each page selection goes
 * to the presenter, which restarts its countdown. The fragment is the activity's finish listener,
 * so quitting with data asks first, and a successful submit ends in a dialog whose button closes
 * the activity.
 */
package com.velvanex.zhike.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ZNTestActivity;
import com.velvanex.zhike.presenter.ZNTestWritePresenter;
import com.velvanex.zhike.widget.ZViewPager;

public class ZNTestWriteFragment extends Fragment
        implements ZNTestWritePresenter.Listener, ViewPager.OnPageChangeListener, ZNTestActivity.FinishListener {

    @BindView(R.id.vp_zn_test_write)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_zn_test_write_timer)
    TextView timeTextView;
    @BindView(R.id.pb_zn_test_write)
    ProgressBar progressBar;

    /**
     * Progress dialog for submission, created on first use and reused afterwards.
     */
    private AlertDialog alertDialog;

    /**
     * Cached so inflation and binding happen only once per fragment instance.
     */
    private View fragmentView;
    private ZNTestWritePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the view that onDestroyView detached from its previous parent.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_zn_test_write, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager.addOnPageChangeListener(this);
        // Requires the host to be ZNTestActivity, otherwise the cast throws ClassCastException.
        ZNTestActivity activity = (ZNTestActivity) getActivity();
        activity.setFinishListener(this);
        // Created after binding so callbacks made from init can reach the bound views.
        presenter = new ZNTestWritePresenter(this);
        presenter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is cached, so detach it from its old parent before it gets reused
        if (fragmentView != null) {
            ViewGroup group = (ViewGroup) fragmentView.getParent();
            if (group != null) {
                group.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed here, not in onDestroyView, because the cached pager survives view destruction.
        viewPager.removeOnPageChangeListener(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onToolbar(String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.setTitle(title);
        // Lets the up arrow reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onNext() {
        // Needs the adapter from onAdapter first. Example: 5 pages on index 1 moves to index 2 and
        // triggers onPageSelected.
        int size = viewPager.getAdapter().getCount();
        if (viewPager.getCurrentItem() < size) {
            int position = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdapter(ZNTestWritePresenter.Adapter adapter) {
        // A null adapter leaves the pager untouched.
        if (adapter != null) {
            viewPager.setCanScroll(false);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onTimeTick(String time) {
        // Null or empty text keeps the last shown time.
        if (!TextUtils.isEmpty(time)) {
            timeTextView.setText(time);
        }
    }

    @Override
    public void onToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmitDialogProgress(String message) {
        // Created once; each call replaces the message and calls show again.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    @Override
    public void onDismissSubmitDialog() {
        // Nothing to dismiss if no submit dialog was ever created.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccessDialog() {
        // A new dialog per call, separate from the progress dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The FrameLayout only supplies layout params; attachToRoot is false.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zn_test_write_submit, new FrameLayout(getActivity()), false);
        dialog.setView(view);
        dialog.show();
        // The button is looked up after setView on the inflated view itself, so the listener binds
        // to the dialog's own copy.
        view.findViewById(R.id.bt_zn_test_write_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ZNTestActivity) getActivity()).setFinishListener(null);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Presenter is null before onActivityCreated; the position is set before the countdown
        // restarts for that page.
        if (presenter != null) {
            presenter.setPagerPosition(position);
            presenter.startCountDown();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes immediately, with no save prompt.
                getActivity().finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityFinish(final ZNTestActivity activity) {
        // With data, the positive button clears the listener, saves locally and finishes, and the
        // negative one only closes the prompt; without data the activity finishes right away.
        if (isHaveData()) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.zn_test_quit)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.setFinishListener(null);
                            putLocalData();
                            getActivity().finish();
                        }
                    }).setNegativeButton("否", null).show();
        } else {
            activity.setFinishListener(null);
            getActivity().finish();
        }
    }

    private void putLocalData() {
        if (presenter != null) {
            presenter.putLocalData();
        }
    }

    private boolean isHaveData() {
        // False while no presenter exists.
        return presenter != null && presenter.isHaveData();
    }

}
