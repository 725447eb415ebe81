/*
 * Runs a timed question pager inside ZNTestActivity as the view side of ZNTestMathPresenter. Once
 * the activity exists the presenter is created and pushes the adapter, toolbar title, question
 * count, timer text, progress and dialogs back through the Listener callbacks. Each selected page
 * is reported to the presenter, which restarts its countdown, and pages advance when the presenter
 * calls onNext. The fragment is also the activity's finish listener, so leaving with answers asks
 * first and can save them locally.
 */
package com.velvanex.zhike.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ZNTestActivity;
import com.velvanex.zhike.activity.ZNTestIndexMLAnalysisActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.presenter.ZNTestMathPresenter;
import com.velvanex.zhike.widget.ZViewPager;

import java.util.Map;

/**
 * Serves three roles: the presenter's listener, the pager's page listener and the host activity's
 * finish listener.
 */
public class ZNTestMathFragment extends Fragment
        implements ZNTestMathPresenter.Listener, ViewPager.OnPageChangeListener, ZNTestActivity.FinishListener {

    @BindView(R.id.vp_zn_test_math)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_zn_test_math_timer)
    TextView timeTextView;
    @BindView(R.id.pb_zn_test_math)
    ProgressBar progressBar;

    @BindView(R.id.tv_zn_item_test_size)
    TextView sizeTextView;

    /**
     * Kept across view re-creation so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View fragmentView;
    private ZNTestMathPresenter presenter;

    /**
     * One shared progress dialog, created lazily by createDialog.
     */
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls return the same view, which
        // onDestroyView has already detached from its old parent.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_zn_test_math, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is removed in onDestroy, not onDestroyView, because the cached pager
        // outlives view destruction.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCanScroll(false);
        // The cast requires the host to be ZNTestActivity; any other host throws
        // ClassCastException.
        ZNTestActivity activity = (ZNTestActivity) getActivity();
        activity.setFinishListener(this);
        // The presenter is built after binding and listener setup, so callbacks made from init
        // find the views in place.
        presenter = new ZNTestMathPresenter(this);
        presenter.init();
    }

    /**
     * Returns the same dialog every time, so show and dismiss calls act on one instance;
     * dismissing before any show only creates a dialog that was never shown.
     */
    private AlertDialog createDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        return alertDialog;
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
        viewPager.removeOnPageChangeListener(this);
        // The presenter is set only in onActivityCreated, hence the null check.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        // A null adapter is ignored and any current adapter stays.
        if (adapter != null) {
            viewPager.setCanScroll(false);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onToolbar(String title) {
        toolbar.setTitle(title);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // Without this the up arrow would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNext() {
        // Requires an adapter to be set first. Example: 10 questions on index 3 moves to index 4,
        // which fires onPageSelected.
        int size = viewPager.getAdapter().getCount();
        if (viewPager.getCurrentItem() < size) {
            int position = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onQuestionSize(String size) {
        // Null or empty text leaves the previous value on screen.
        if (!TextUtils.isEmpty(size)) {
            sizeTextView.setText(size);
        }
    }

    @Override
    public void onTimeTick(String time) {
        if (!TextUtils.isEmpty(time)) {
            timeTextView.setText(time);
        }
    }

    @Override
    public void onToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowImageDialog(String url) {
        // The throwaway FrameLayout only supplies layout params; attachToRoot is false, so nothing
        // is attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image, new FrameLayout(getActivity()), false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog);
        // Glide gets the application context, so the load is tied to the application lifecycle,
        // not to this activity.
        Glide.with(BaseApplication.getContext()).load(url).into(imageView);
        new AlertDialog.Builder(getActivity()).setView(view).show();
    }

    @Override
    public void onGoAnalysisActivity(final Map<String, Object> params) {
        // Null or empty params do nothing and the test screen stays open.
        if (params != null && !params.isEmpty()) {
            ZNTestIndexMLAnalysisActivity.open(getActivity(), params);
            ((ZNTestActivity) getActivity()).setFinishListener(null);
            getActivity().finish();
        }
    }

    @Override
    public void onShowDialogProgress(String message) {
        // Repeated calls only change the message; the dialog is shown only if it is not already
        // visible.
        alertDialog = createDialog();
        alertDialog.setMessage(message);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onDismissDialogProgress() {
        AlertDialog dialog = createDialog();
        dialog.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int size = viewPager.getAdapter().getCount();
        // Example: position 0 of 12 pages gives "1/12", which replaces any text set by
        // onQuestionSize.
        String text = (position + 1) + "/" + size;
        sizeTextView.setText(text);
        if (presenter != null) {
            // The new position is passed before the countdown restarts, so the presenter knows
            // which question it is timing.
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
                // The up arrow finishes directly, without the save prompt in onActivityFinish.
                getActivity().finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityFinish(final ZNTestActivity activity) {
        // With data present, the positive button clears the listener, saves locally and finishes,
        // while the negative button only closes the prompt; with no data the activity closes at
        // once.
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
        // Reports false until the presenter exists.
        return presenter != null && presenter.isHaveData();
    }

}
