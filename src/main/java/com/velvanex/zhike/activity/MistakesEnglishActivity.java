/*
 * Shows a user's English wrong-answer questions one per page in a ZViewPager, with swiping turned
 * off so pages only advance through onNext. MistakesEnglishPresenter drives the screen. It is
 * built and initialised in onCreate, then calls back through the Listener methods to set the
 * title, hand over the pager adapter, and show progress, toasts and counter text. When a blank in
 * a cloze or read-B question is tapped, the presenter asks for a choice dialog. The chosen option
 * is written into the entity's question HTML by swapping the blank's old link markup for new
 * markup; the presenter then redraws it and submits once the entity reports itself complete.
 * Selecting a page updates the "n/total" counter and restarts the presenter's timer.
 */
package com.velvanex.zhike.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.MistakesEditClozeEntity;
import com.velvanex.zhike.entity.MistakesEditReadBEntity;
import com.velvanex.zhike.presenter.MistakesEnglishPresenter;
import com.velvanex.zhike.widget.ZViewPager;

// 我的错题（英语）
public class MistakesEnglishActivity extends BaseActivity implements MistakesEnglishPresenter.Listener, ViewPager.OnPageChangeListener {

    private MistakesEnglishPresenter presenter;
    @BindView(R.id.vp_my_mistakes)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_mistakes_details_size)
    TextView mistakesTextView;
    @BindView(R.id.pb_mistakes)
    ProgressBar progressBar;
    /**
     * Option text views for choices A to G in the read-B dialog, index-aligned with itemIds.
     * createView fills slot i of both arrays from items[i], so at most seven options have a slot.
     */
    private int[] tvIds = new int[]{
            R.id.tv_dialog_read_b_A,
            R.id.tv_dialog_read_b_B,
            R.id.tv_dialog_read_b_C,
            R.id.tv_dialog_read_b_D,
            R.id.tv_dialog_read_b_E,
            R.id.tv_dialog_read_b_F,
            R.id.tv_dialog_read_b_G,
    };
    /**
     * Clickable rows for choices A to G, in the same order as tvIds. Each row gets the trimmed
     * option text as its tag, and the read-B click listener reads that tag back to learn which
     * option was picked.
     */
    private int[] itemIds = new int[]{
            R.id.ll_dialog_read_b_A,
            R.id.ll_dialog_read_b_B,
            R.id.ll_dialog_read_b_C,
            R.id.ll_dialog_read_b_D,
            R.id.ll_dialog_read_b_E,
            R.id.ll_dialog_read_b_F,
            R.id.ll_dialog_read_b_G,
    };
    /**
     * Five HTML non-breaking spaces, placed on both sides of a filled blank's text inside its link
     * markup.
     */
    private static final String SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";


    /**
     * @param context       上下文
     * @param subId         科目id
     * @param name          科目名称
     * @param errorQuestion 错题量
     */
    public static void open(Activity context, int subId, String name, int errorQuestion, int poolId, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MistakesEnglishActivity.class);
        intent.putExtra("subId", subId);
        intent.putExtra("name", name);
        intent.putExtra("poolId", poolId);
        intent.putExtra("errorNumber", errorQuestion);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any work the base class does there already
        // finds these views.
        setContentView(R.layout.activity_mistakes_english);
        super.onCreate(savedInstanceState);

        // 实例化处理类
        presenter = new MistakesEnglishPresenter(this);
        // 初始化处理类
        presenter.init();
    }

    @Override
    protected void setListener() {
        // Only page selection is used; onPageSelected keeps the counter and the timer in step with
        // the current page.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the page listener and lets the presenter release its resources once the screen
        // goes away.
        viewPager.removeOnPageChangeListener(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onToolbar(String title) {
        // The title is set on the Toolbar before it becomes the action bar. The up arrow it then
        // shows arrives as android.R.id.home in onOptionsItemSelected.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 设置toolbar返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {

        // A null adapter leaves the pager untouched.
        if (adapter == null) {
            return;
        }

        // Swiping is disabled, so pages only change through onNext.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClozeLinkDialog(final MistakesEditClozeEntity data, final int position, final View view) {

        // Nothing happens without data or a presenter, because the dialog's click handler needs
        // both to redraw and submit.
        if (data == null) {
            return;
        }
        if (presenter == null) {
            return;
        }

        // position is the blank's index in the entity's link list and also its displayed number,
        // position + 1.
        final MistakesEditClozeEntity.Link link = data.getLinks().get(position);
        final String[] items = link.getItems();
        String[] dialogItems = new String[items == null ? 0 : items.length];
        if (items != null && items.length > 0) {
            // Each option is trimmed and prefixed with a letter for display. The dialog's index
            // "which" maps straight back to items.
            String[] tag = new String[]{"A . ", "B . ", "C . ", "D . "};
            for (int i = 0; i < items.length; i++) {
                items[i] = items[i].trim();
                dialogItems[i] = tag[i] + items[i];
            }
            new AlertDialog.Builder(MistakesEnglishActivity.this)
                    .setItems(dialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // abc会更改 问题
                            String oldLink = link.getLink();
                            String item = items[which];
                            // New markup for the blank is a bold, underlined link whose href is
                            // the blank index, showing the number and the chosen option padded by
                            // SPACE. Example: position 2 with option "went" shows "3.went" between
                            // the padding, with href "2".
                            String newLink = "<b><u><a href=\"" + position + "\">" + SPACE + (position + 1) + "." + item + SPACE + "</a></u></b>";
                            //更新选中的索引位置
                            link.setLink(newLink);
                            //更新本地答案
                            link.setYourAnswer(items[which]);
                            // 更新题目，等待获取填空到textView
                            String question = data.getQuestion();
                            // The old link was read before setLink replaced it. String.replace is
                            // a literal match, so the question changes only where its text equals
                            // the old getLink() exactly.
                            question = question.replace(oldLink, newLink);
                            data.setQuestion(question);

                            // Hands the updated entity and the tapped view to the presenter after
                            // every choice, before any submission check.
                            presenter.updateQuestion(data, view);

                            // 判断是否提交
                            if (data.isComplete()) {
                                // Submission happens only once the entity reports itself complete,
                                // so choices for the earlier blanks are only stored locally.
                                presenter.submitCloze(data, view);
                            }
                        }
                    }).show();

        }
    }

    @Override
    public void onReadBLinkDialog(final MistakesEditReadBEntity readBData, final int position, final View view) {

        // The dialog is created up front so the option click listener can dismiss it after the
        // answer is stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(MistakesEnglishActivity.this);
        final AlertDialog dialog = builder.create();
        final MistakesEditReadBEntity.Link link = readBData.getLinks().get(position);
        final String[] items = link.getItems();
        View inflate = createView(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String item = (String) v.getTag();
                String oldLink = link.getLink();
                // Read-B blanks render as a bold link wrapped in line breaks, with the same href
                // index and padded "number.option" text as cloze blanks.
                String newLink = "<b><br><a href=\"" + position + "\">" + SPACE + (position + 1) + "." + item + SPACE + "</a></br> <br></br></b>";

                // The replacement uses the Link's current markup, which is read before setLink
                // overwrites it.
                String replace = readBData.getQuestion().replace(oldLink, newLink);
                // 更新本地
                link.setLink(newLink);
                // The stored answer is the option letter, not the option text.
                link.setYourAnswer(getAnswerFlag(item, items));
                readBData.setQuestion(replace);

                if (presenter != null) {
                    presenter.updateReadBQuestion(readBData, view);
                }
                // 判断是否提交
                if (readBData.isComplete()) {
                    presenter.submitReadB(readBData, view);
                }
                dialog.dismiss();
            }
        });
        dialog.setView(inflate);
        dialog.show();
    }

    /**
     * 获取 选项是 A-G的答案
     */
    private String getAnswerFlag(String item, String[] items) {

        // Maps the chosen text back to its letter by comparing against items in order, so the
        // first equal entry wins. For example, if C and E hold the same text, picking that text
        // yields "C". No match gives an empty string.
        String flag = item.equals(items[0]) ? "A" :
                (item.equals(items[1]) ? "B" :
                        (item.equals(items[2]) ? "C" :
                                (item.equals(items[3]) ? "D" :
                                        (item.equals(items[4]) ? "E" :
                                                (item.equals(items[5]) ? "F" :
                                                        (item.equals(items[6]) ? "G" : ""))))));
        return flag;
    }

    private View createView(String[] items, View.OnClickListener listener) {

        // The FrameLayout only supplies layout parameters for inflation. With attachToRoot false,
        // the inflated view comes back unattached and is later handed to dialog.setView.
        FrameLayout root = new FrameLayout(MistakesEnglishActivity.this);
        boolean attachToRoot = false;
        View view = getLayoutInflater().inflate(R.layout.dialog_english_read_b, root, attachToRoot);
        // Without options or a listener, the layout is returned as inflated, with no rows wired.
        if (items == null || items.length <= 0 || listener == null) {
            return view;
        }

        for (int i = 0; i < items.length; i++) {

            // The trimmed text is both the row's tag, which the click listener reads back, and the
            // label shown.
            String item = items[i] = items[i].trim();

            view.findViewById(itemIds[i]).setTag(item);
            view.findViewById(itemIds[i]).setOnClickListener(listener);

            TextView textView = (TextView) view.findViewById(tvIds[i]);

            if (TextUtils.isEmpty(item)) {
                item = "";
            }
            textView.setText(item);
        }

        return view;
    }

    @Override
    public void onBottomTextSize(String msg) {
        // Lets the presenter overwrite the counter text that onPageSelected normally sets.
        this.mistakesTextView.setText(msg);
    }

    @Override
    public void onNext() {

        // Moves one page forward. ViewPager clamps a target past the last page, so on the final
        // page the pager stays put.
        int length = viewPager.getAdapter().getCount();
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < length) {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    @Override
    public void onProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {

        // The counter is 1-based: position 0 of 12 pages shows "1/12". Each selection also
        // restarts the presenter's timer.
        int count = viewPager.getAdapter().getCount();
        String msg = (position + 1) + "/" + count;
        mistakesTextView.setText(msg);

        if (presenter != null) {
            presenter.startTimer();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
