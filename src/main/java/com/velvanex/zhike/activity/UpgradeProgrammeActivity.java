/*
 * Shows upgrade study programmes. The presenter supplies a title, toasts, a loading flag and an
 * entity whose A list feeds a horizontal score strip and whose B list feeds a horizontal list of
 * programme cards, each offering three plan tiers. Tapping a tier toggles it, records that plan's
 * price and id at the card's position in the parallel price and id arrays, and refreshes the
 * selected count and the highlighted total. The purchase button gathers the non-zero ids into a
 * JSON array string and opens OrderActivity with it. Every onList call rebuilds both arrays, so
 * earlier selections are lost.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.UpgradeProgrammeAdapter;
import com.velvanex.zhike.adapter.UpgradeProgrammeScoreAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.UpgradeProgrammeEntity;
import com.velvanex.zhike.presenter.UpgradeProgrammePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;

public class UpgradeProgrammeActivity extends BaseActivity implements UpgradeProgrammePresenter.Listener {
    /**
     * Chosen plan id per programme card, indexed by adapter position, where 0 means nothing is
     * chosen in that card. It stays null until onList receives a non-empty B list.
     */
    int[] id;
    /**
     * Chosen plan price per card, parallel to id; only entries above 0 count toward the total and
     * the selected count.
     */
    float[] price;
    @BindView(R.id.toolbar_upgrade)
    Toolbar toolbar;                           //标题设置Toolbar
    @BindView(R.id.tv_upgrade_programme_num)
    TextView num;                               //选择学习方案数量
    @BindView(R.id.tv_upgrade_programme_money)
    TextView money;                             //选择学习方案费用
    @BindView(R.id.rv_upgrade_programme_data)
    RecyclerView reData;                        //升级方案提分数据
    @BindView(R.id.rv_upgrade_programme)
    RecyclerView programme;                     //升级方案内容展示
    @BindView(R.id.tv_upgrade_programme_purchase)
    TextView purchase;                          //升级方案提交
    @BindView(R.id.tv_upgrade_programme_content)
    TextView content;                           //升级方案广告词
    @BindView(R.id.pb_loading)
    ProgressBar pb;                             //正在进行请求
    /**
     * Created in onCreate with this activity as its listener and destroyed in onDestroy.
     */
    UpgradeProgrammePresenter presenter;
    UpgradeProgrammeAdapter adapter;
    UpgradeProgrammeScoreAdapter scoreAdapter;
    /**
     * Lives only during a purchase click: it is rebuilt on each click and nulled once its string
     * has been taken.
     */
    JSONArray jsonArray;

    @Override
    public void onProgress(boolean boo) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        pb.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    /**
     * A null context does nothing. No extras are sent, because the screen loads its own data
     * through the presenter.
     */
    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, UpgradeProgrammeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upgrade_programme);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);

        presenter = new UpgradeProgrammePresenter(this);
        presenter.init();
        // The advert line is built once here and does not depend on the loaded data.
        text();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade_programme_purchase: //升级方案提交
                // id is null until programme data arrives, so a tap before then does nothing.
                if (id != null && id.length > 0) {
                    jsonArray = new JSONArray();
                    for (int i = 0; i < id.length; i++) {
                        // Only cards with a chosen plan are written, and put(i, ...) places each
                        // id at its card's index.
                        if (id[i] > 0)
                            try {
                                // put(int, int) declares JSONException, which is why it is
                                // wrapped.
                                jsonArray.put(i, id[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                    String str = jsonArray.toString();
                    jsonArray = null;
                        // For example, id {0, 0} writes nothing and gives "[]", so no order screen
                        // opens; any non-zero id yields a non-empty array string.
                        if (!"[]".equals(str))//"[]"代表方案数据为空
                        OrderActivity.open(this,str);
                }
                break;
        }
    }

    @Override
    public void setListener() {
        // Only the purchase button goes through widgetClick. Taps on programme-card tiers are
        // handled by the adapter listener attached in OnClickListener.
        purchase.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setToolbar reports this ID, and it closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToast(String str) {
        showToast(str);
    }

    @Override
    public void setToolbar(String str) {
        toolbar.setTitle(str);
        // The toolbar becomes the action bar, so the home button enabled next appears on it and is
        // delivered to onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onList(UpgradeProgrammeEntity.list entity) {
        //提分数据适配
        ArrayList<UpgradeProgrammeEntity.list.A> upgradeScoreItems = entity.getA();
        // The first call creates the adapter and configures the strip. Later calls only swap the
        // data, so item decorations are never added twice.
        if (scoreAdapter == null) {
            scoreAdapter = new UpgradeProgrammeScoreAdapter(upgradeScoreItems);
            reData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            reData.addItemDecoration(new LinearLayoutItemDecoration(0,getResources().getDimensionPixelSize(R.dimen.x20)));
            reData.setItemAnimator(new DefaultItemAnimator());
            reData.setAdapter(scoreAdapter);
        } else scoreAdapter.setNewData(upgradeScoreItems);

        //升级方案数据适配
        ArrayList<UpgradeProgrammeEntity.list.B> upgradeProgrammeItems = entity.getB();
        // An empty B list leaves price, id, the adapter and its listener from any earlier call
        // untouched.
        if (upgradeProgrammeItems.size() > 0) {
            // price and id are both allocated at the list's size, one slot per card position, and
            // start zero-filled, so every earlier selection is discarded.
            price = new float[upgradeProgrammeItems.size()];
            for (int i = 0; i < upgradeProgrammeItems.size(); i++) {
                UpgradeProgrammeEntity.list.B programmeEntity = upgradeProgrammeItems.get(i);
                id = new int[upgradeProgrammeItems.size()];
                // Every card starts with its three tiers unchecked, which matches the zeroed
                // arrays.
                programmeEntity.setCb(new boolean[]{false, false, false});
            }
            if (adapter == null) {
                adapter = new UpgradeProgrammeAdapter(upgradeProgrammeItems);
                programme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                programme.addItemDecoration(new LinearLayoutItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.x20)));
                programme.setItemAnimator(new DefaultItemAnimator());
                programme.setAdapter(adapter);
            } else adapter.setNewData(upgradeProgrammeItems);
            // The child-click listener is set again on every non-empty load, including when the
            // adapter only received new data.
            OnClickListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }

    //选择不同的课程体系
    private void OnClickListener() {
        // Keeps a card's three tiers mutually exclusive. Tapping a checked tier clears it and
        // zeroes the card's price and id. Tapping another tier checks it, unchecks the other two,
        // and takes plan 0, 1 or 2 from the card's plans list, so a card needs at least as many
        // plans as the tier tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes both the adapter data and the price and id arrays, which onList
                // sized to the same list.
                UpgradeProgrammeEntity.list.B entity = (UpgradeProgrammeEntity.list.B) adapter.getData().get(position);
                ArrayList<UpgradeProgrammeEntity.list.B.plans> plans = entity.getPlans();//方案集
                switch (view.getId()) {
                    case R.id.cb_item_upgrade_programme_too:
                        if (entity.getCb()[0]) {
                            entity.getCb()[0] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            entity.getCb()[0] = true;
                            price[position] = plans.get(0).getPrice();
                            id[position] = plans.get(0).getId();
                        }
                        entity.getCb()[1] = false;
                        entity.getCb()[2] = false;
                        break;
                    case R.id.cb_item_upgrade_programme_good:
                        entity.getCb()[0] = false;
                        entity.getCb()[2] = false;
                        if (entity.getCb()[1]) {
                            entity.getCb()[1] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            entity.getCb()[1] = true;
                            price[position] = plans.get(1).getPrice();
                            id[position] = plans.get(1).getId();
                        }
                        break;
                    case R.id.cb_item_upgrade_programme_excellent:
                        entity.getCb()[0] = false;
                        entity.getCb()[1] = false;
                        if (entity.getCb()[2]) {
                            entity.getCb()[2] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            entity.getCb()[2] = true;
                            price[position] = plans.get(2).getPrice();
                            id[position] = plans.get(2).getId();
                        }
                        break;
                }
                // The count and total are recomputed from scratch on every tap. For example,
                // prices {0, 99.5, 150} give nm 2 and mone 249.5, shown as "合计：￥249.5" and
                // "已选：2个".
                int nm = 0;
                float mone = 0;
                for (float aPrice : price) {
                    if (aPrice > 0) {
                        mone += aPrice;
                        nm++;
                    }
                }
                // With nothing selected the total is 0, and both labels are emptied rather than
                // showing zero.
                if (mone>0){
                    money("合计：￥" + mone);
                    init(nm);
                }else {
                    money.setText("");
                    num.setText("");
                }
                // A full refresh, so every card's checkboxes redraw from their updated cb flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    //方案金额
    public void money(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Colours from index 3, skipping the three characters before '￥', to the end. For
        // "合计：￥249.5" (length 9) the span 3–9 covers "￥249.5".
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colors_app_gules)), 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        money.setText(builder);
    }

    //选择方案数量
    public void init(int n) {
        String str = "已选：" + n + "个";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Colours only the number between the prefix and '个'. For n = 12 the string "已选：12个" has
        // length 6, so the span 3–5 covers "12".
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colors_app_gules)), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        num.setText(builder);
    }

    //升级方案TextView
    private void text() {
        // The two placeholder characters are covered entirely by the ImageSpan, so the icon shows
        // in their place.
        SpannableString spannableString = new SpannableString("==");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_upgrade_programme_icon);
        // ImageSpan draws the drawable inside its bounds, so they are set to its intrinsic size;
        // unset bounds would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // append keeps the existing text, so calling text() again would add the sentence a second
        // time.
        content.append("想要提高的更多吗？人工智能小雄老师可以帮你升级学习方案，“ ");
        content.append(spannableString);
        content.append(" ”是你的当前方案！");
    }
}
