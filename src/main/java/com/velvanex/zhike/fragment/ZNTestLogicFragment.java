/*
 * Runs a logic test screen in the same way as the English one: a presenter sets up the toolbar,
 * timer, progress bar, question counter and page adapter through Listener callbacks, and the
 * fragment forwards each page selection back so the countdown restarts. The pager cannot be
 * swiped, so onNext is the presenter's way to move forward. Images open in a dialog. A single
 * progress dialog is shared through createDialog. Leaving while the presenter holds answers asks
 * whether to save them first.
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
import com.velvanex.zhike.presenter.ZNTestLogicPresenter;
import com.velvanex.zhike.widget.ZViewPager;

import java.util.Map;

public class ZNTestLogicFragment extends Fragment
        implements ZNTestLogicPresenter.Listener, ViewPager.OnPageChangeListener, ZNTestActivity.FinishListener {

    @BindView(R.id.vp_zn_test_logic)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar    toolbar;
    @BindView(R.id.tv_zn_test_logic_timer)
    TextView   timeTextView;
    @BindView(R.id.pb_zn_test_logic)
    ProgressBar progressBar;
    @BindView(R.id.tv_zn_item_test_size)
    TextView   sizeTextView;

    /**
     * Reused across view recreation; onDestroyView detaches it so it can be returned again.
     */
    private View                 fragmentView;
    private ZNTestLogicPresenter presenter;
    private AlertDialog          alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_znt_test_logic, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager.addOnPageChangeListener(this);
        ZNTestActivity activity = (ZNTestActivity) getActivity();
        // The activity must be a ZNTestActivity, or this cast throws.
        activity.setFinishListener(this);
        presenter = new ZNTestLogicPresenter(this);
        presenter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null)
                parent.removeView(fragmentView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            viewPager.setCanScroll(false);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onToolbar(String toolbar) {
        this.toolbar.setTitle(toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(this.toolbar);
        setHasOptionsMenu(true);
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onProgress(boolean has) {
        progressBar.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNext() {
        // Needs an adapter to be set; ViewPager clamps the index, so on the last page the pager
        // stays put.
        int size = viewPager.getAdapter().getCount();
        if (viewPager.getCurrentItem() < size)
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onQuestionSize(String size) {
        if (!TextUtils.isEmpty(size))
            sizeTextView.setText(size);
    }

    @Override
    public void onTimeTick(String time) {
        if (!TextUtils.isEmpty(time))
            timeTextView.setText(time);
    }

    @Override
    public void onToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowImageDialog(String url) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_image, new FrameLayout(getActivity()), false);
        ImageView imageView = view.findViewById(R.id.iv_dialog);
        Glide.with(BaseApplication.getContext()).load(url).into(imageView);
        new AlertDialog.Builder(getActivity()).setView(view).show();
    }

    /**
     * Lazily creates the shared dialog, so onDismissDialogProgress works even before any show
     * call.
     */
    private AlertDialog createDialog() {
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            alertDialog = builder.create();
        }
        return alertDialog;
    }

    @Override
    public void onShowDialogProgress(String msg) {
        alertDialog = createDialog();
        alertDialog.setMessage(msg);
        // Showing only when hidden lets repeated calls just update the message.
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    @Override
    public void onDismissDialogProgress() {
        createDialog().dismiss();
    }

    @Override
    public void onGoAnalysisActivity(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            // The listener is cleared first so that finishing here skips the quit prompt.
            ZNTestIndexMLAnalysisActivity.open(getActivity(), map);
            ((ZNTestActivity) getActivity()).setFinishListener(null);
            getActivity().finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        int size = viewPager.getAdapter().getCount();
        // One-based counter; for example, the third of ten pages shows "3/10".
        String text = (i + 1) + "/" + size;
        sizeTextView.setText(text);
        if (presenter != null) {
            presenter.setPagerPosition(i);
            presenter.startCountDown();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityFinish(final ZNTestActivity activity) {
        // The positive button saves through putLocalData and then finishes, while the negative
        // button only closes the prompt. Without data, the activity finishes immediately.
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
        if (presenter != null)
            presenter.putLocalData();
    }

    private boolean isHaveData() {
        return presenter != null && presenter.isHaveData();
    }

}
