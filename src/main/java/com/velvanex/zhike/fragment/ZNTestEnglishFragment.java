/*
 * Runs an English test screen: a presenter drives it through Listener callbacks that set the
 * toolbar, timer, progress bar and a page adapter, and open dialogs. The pager cannot be swiped,
 * so pages advance only when the presenter calls onNext. Each selected page is reported back to
 * the presenter, and its countdown restarts. Tapping a blank in a cloze or reading question opens
 * a choice dialog. The chosen answer is written into the question HTML, which is reloaded, and the
 * presenter checks whether to move on. The fragment also registers as the activity's finish
 * listener, so that leaving with answers in progress first asks whether to save them.
 */
package com.velvanex.zhike.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ZNTestActivity;
import com.velvanex.zhike.activity.ZNTestIndexAnalysisEnglishActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.ZNTestClozeEntity;
import com.velvanex.zhike.entity.ZNTestReadBEntity;
import com.velvanex.zhike.presenter.ZNTestEnglishPresenter;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.widget.ZViewPager;

import java.util.List;
import java.util.Map;

public class ZNTestEnglishFragment extends Fragment
        implements ZNTestEnglishPresenter.Listener, ViewPager.OnPageChangeListener, ZNTestActivity.FinishListener {

    @BindView(R.id.vp_zn_test_english)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar    toolbar;
    @BindView(R.id.tv_zn_test_english_timer)
    TextView   timeTextView;
    @BindView(R.id.pb_zn_test_english)
    ProgressBar progressBar;

    /**
     * Cached across view recreation, so onCreateView inflates and binds only once per fragment
     * instance.
     */
    private View                          fragmentView;
    private ZNTestEnglishPresenter        presenter;
    /**
     * Stored from onAdapter. The dialog click handlers use its current view to find the content
     * TextView, and do nothing while it is null.
     */
    private ZNTestEnglishPresenter.Adapter adapter;
    /**
     * One progress dialog, created lazily and reused by onProgressDialog and
     * onDismissProgressDialog.
     */
    private AlertDialog                   alertDialog;

    /**
     * Parallel to itemIds: entry i is the label of option row i in the reading dialog. Seven
     * entries cap the number of options createView can show.
     */
    private int[] tvIds = new int[] {
            R.id.tv_dialog_read_b_A,
            R.id.tv_dialog_read_b_B,
            R.id.tv_dialog_read_b_C,
            R.id.tv_dialog_read_b_D,
            R.id.tv_dialog_read_b_E,
            R.id.tv_dialog_read_b_F,
            R.id.tv_dialog_read_b_G
    };

    private int[] itemIds = new int[] {
            R.id.ll_dialog_read_b_A,
            R.id.ll_dialog_read_b_B,
            R.id.ll_dialog_read_b_C,
            R.id.ll_dialog_read_b_D,
            R.id.ll_dialog_read_b_E,
            R.id.ll_dialog_read_b_F,
            R.id.ll_dialog_read_b_G
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_zn_test_english, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound by now, which matters because the presenter created below calls back
        // into them as soon as init runs.
        viewPager.addOnPageChangeListener(this);
        ZNTestActivity activity = (ZNTestActivity) getActivity();
        // The host must be a ZNTestActivity; any other activity makes this cast throw.
        activity.setFinishListener(this);
        presenter = new ZNTestEnglishPresenter(this);
        presenter.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if onActivityCreated never ran.
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            // The cached view is detached from its old container so a later onCreateView can
            // return it again; a View with a parent cannot be added to another.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null)
                parent.removeView(fragmentView);
        }
    }

    @Override
    public void onToolbar(String text) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.setTitle(text);
        // This is required so the home-as-up tap reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onNext() {
        // Needs an adapter from onAdapter, otherwise getAdapter() is null. ViewPager clamps the
        // target index, so on the last page the call leaves the pager where it is.
        int size = viewPager.getAdapter().getCount();
        if (viewPager.getCurrentItem() < size)
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onProgress(boolean has) {
        progressBar.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdapter(ZNTestEnglishPresenter.Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // Swiping is turned off before the adapter is attached, so the first page already
            // shows with it off.
            viewPager.setCanScroll(false);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onTimeTick(String time) {
        // Null or empty ticks are ignored and the last time stays on screen.
        if (!TextUtils.isEmpty(time))
            timeTextView.setText(time);
    }

    @Override
    public void onToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Remembers the pager position the HTML was loaded for, so that link taps in reloaded content
     * reach presenter.linkClick with that page. Image taps are ignored.
     */
    private class HtmlLinkListener implements HtmlUtils.Listener {
        private int position;

        HtmlLinkListener(int position) {
            this.position = position;
        }

        @Override
        public void onImageClick(Context context, List<String> list, int index) {
        }

        @Override
        public void onLinkClick(Context context, String link) {
            if (presenter != null)
                presenter.linkClick(link, position);
        }
    }

    /**
     * index picks the edit item (blank) in the cloze entity, and position is the pager page.
     * Nothing happens without an entity or a presenter.
     */
    @Override
    public void onClozeLinkDialog(final int index, final ZNTestClozeEntity clozeEntity, final int position) {
        if (clozeEntity != null && presenter != null) {
            final ZNTestClozeEntity.EditItem editItem = clozeEntity.getEditItems().get(index);
            final String[] items = editItem.getItems();
            // Each option is trimmed in the array returned by getItems; the trimmed text is both
            // listed and saved as the answer.
            for (int i = 0; i < items.length; i++) {
                items[i] = items[i].trim();
            }

            new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (adapter != null) {
                        // The letter prefix is chosen from which: 0 gives "A . ", 1 "B . ", 2 "C .
                        // ", and any other "D . ". It is stripped from the option to build the
                        // label.
                        String str = which == 0 ? "A . " :
                                which == 1 ? "B . " :
                                        which == 2 ? "C . " :
                                                "D . ";
                        TextView tv = adapter.getCurrentView().findViewById(R.id.tv_zn_test_english_content);
                        String link = editItem.getLink();
                        // Example: index 2 with "B . went" picked gives href "2" and the text
                        // "3.went", padded with five non-breaking spaces on each side.
                        String newLink = "<b><a href=\"" + index + "\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + (index + 1) + "."
                                + items[which].replace(str, "") + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "</a></b>";
                        // The old link is read first and the new one saved here, so that a later
                        // answer to the same blank finds this markup when replacing.
                        editItem.setLink(newLink);
                        String question = clozeEntity.getQuestion().replace(link, newLink);
                        clozeEntity.setQuestion(question);
                        editItem.setYourAnswer(items[which]);
                        // The HTML is reloaded with a fresh listener so links stay tappable, then
                        // the presenter decides whether to advance.
                        HtmlUtils.load(question, tv, presenter.getMaxWidth(), new HtmlLinkListener(position));
                        if (presenter != null)
                            presenter.checkNext(clozeEntity);
                    }
                }
            }).show();
        }
    }

    /**
     * Inflates the reading dialog and fills one row per option: the row's tag holds the trimmed
     * text that the click listener reads back. With null or empty items, or a null listener, no
     * row is wired. More than seven items would index past itemIds.
     */
    private View createView(String[] items, View.OnClickListener listener) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_english_read_b, new FrameLayout(getActivity()), false);
        if (items != null && items.length > 0 && listener != null) {
            for (int i = 0; i < items.length; i++) {
                String item = items[i].trim();
                view.findViewById(itemIds[i]).setTag(item);
                view.findViewById(itemIds[i]).setOnClickListener(listener);
                ((TextView) view.findViewById(tvIds[i])).setText(item);
            }
        }
        return view;
    }

    @Override
    public void onReadBLinkDialog(final int index, final ZNTestReadBEntity readBEntity, final int position) {
        if (readBEntity != null && presenter != null) {
            final ZNTestReadBEntity.Question questionData = readBEntity.getQuestions().get(index);
            final String[] items = questionData.getItems();
            // The dialog is created before its view so the row click handler can dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final AlertDialog dialog = builder.create();
            View view = createView(items, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        String data = (String) v.getTag();
                        TextView textView = adapter.getCurrentView().findViewById(R.id.tv_zn_test_english_content);
                        String link = questionData.getLink();
                        // Example: index 0 and choice "C" gives href "0" and "1.C" wrapped in line
                        // breaks.
                        String newLink = "<b><br><a href=\"" + index + "\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + (index + 1) + "."
                                + data + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "</a></br> <br></br></b>";
                        String content = readBEntity.getContent();
                        String newQuestion = content.replace(link, newLink);
                        // The link is updated along with the content so that re-answering replaces
                        // this new markup.
                        questionData.setLink(newLink);
                        readBEntity.setContent(newQuestion);
                        questionData.setYourAnswer(data);
                        HtmlUtils.load(newQuestion, textView, presenter.getMaxWidth(), new HtmlLinkListener(position));
                        dialog.dismiss();
                        if (presenter != null)
                            presenter.checkedReadBNext(readBEntity);
                    }
                }
            });
            dialog.setView(view);
            dialog.show();
        }
    }

    @Override
    public void onBgWriteImageDialog(List<String> list, int position) {
        if (list != null && !list.isEmpty()) {
            // position must be a valid index into list.
            String url = list.get(position);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_image, new FrameLayout(getActivity()), false);
            ImageView imageView = view.findViewById(R.id.iv_dialog);
            Glide.with(BaseApplication.getContext()).load(url).into(imageView);
            new AlertDialog.Builder(getActivity()).setView(view).show();
        }
    }

    @Override
    public void onProgressDialog(String msg) {
        // The dialog is created on the first call; later calls only replace the message and show
        // it again.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            alertDialog = builder.create();
        }
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    @Override
    public void onDismissProgressDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    @Override
    public void onGoAnalysisActivity(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            // The finish listener is cleared before finish(), so this exit does not go through the
            // quit prompt in onActivityFinish.
            ZNTestIndexAnalysisEnglishActivity.open(getActivity(), map);
            ((ZNTestActivity) getActivity()).setFinishListener(null);
            getActivity().finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        if (presenter != null) {
            presenter.setPagerPosition(i);
            // Each page change restarts the presenter's countdown for that page.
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
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void putLocalData() {
        if (presenter != null)
            presenter.putLocalData();
    }

    /**
     * Called through the activity's finish listener. If the presenter has answers, the positive
     * button saves them with putLocalData and then finishes. The negative button only closes the
     * prompt. Without data, it finishes at once.
     */
    @Override
    public void onActivityFinish(final ZNTestActivity activity) {
        if (isHaveData()) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.zn_test_quit)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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

    /**
     * False whenever the presenter is null.
     */
    private boolean isHaveData() {
        return presenter != null && presenter.isHaveData();
    }
}
