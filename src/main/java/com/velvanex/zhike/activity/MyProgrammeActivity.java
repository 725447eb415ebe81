/*
 * Shows a plan-purchase screen. The presenter delivers a score list and a list of plan groups, and
 * each group offers three tiers through mutually exclusive checkboxes. The parallel arrays price
 * and id, indexed by group position, hold the current choice per group (0 means none). Each
 * checkbox tap updates a group's cb flags and both arrays, then recomputes the total and the count
 * shown in money and num. The purchase button turns the chosen ids into a JSON array and opens
 * OrderActivity. The activity adds itself to AddActivityUtils.activity, and both the home button
 * and the back key open MainActivity and finish every activity in that list.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.MyProgrammeAdapter;
import com.velvanex.zhike.adapter.MyProgrammeScoreAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.MyProgrammeEntity;
import com.velvanex.zhike.presenter.MyProgrammePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;

public class MyProgrammeActivity extends BaseActivity implements MyProgrammePresenter.Listener {
    @BindView(R.id.toolbar_my_programme)
    Toolbar toolbar;
    @BindView(R.id.tv_my_programme_num)
    TextView num;
    @BindView(R.id.tv_my_programme_money)
    TextView money;
    @BindView(R.id.rv_my_programme_data)
    RecyclerView reData;
    @BindView(R.id.rv_my_programme)
    RecyclerView programme;
    @BindView(R.id.tv_my_programme_purchase)
    TextView purchase;
    @BindView(R.id.tv_my_programme_content)
    TextView content;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    MyProgrammeAdapter adapter;
    MyProgrammeScoreAdapter scoreAdapter;
    MyProgrammePresenter presenter;
    /**
     * Holds a value only during a purchase click and is set back to null right after use.
     */
    JSONArray jsonArray;
    /**
     * One price per plan group, rebuilt in onList. An entry of 0 means nothing is chosen, and the
     * entries are summed for the total.
     */
    float[] price;
    /**
     * Same indexing as price. Purchase sends only entries greater than 0.
     */
    int[] id = new int[0];

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public static void open(Context context) {
        // A null context is ignored.
        if (context != null) {
            context.startActivity(new Intent(context, MyProgrammeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_programme);
        super.onCreate(savedInstanceState);
        // Registering here lets the home and back handling finish this activity together with the
        // others in the list.
        AddActivityUtils.activity.add(this);
        presenter = new MyProgrammePresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void widgetClick(View v) {
        // The activity itself is the click listener, so views are told apart by id.
        switch (v.getId()) {
            case R.id.tv_my_programme_purchase:
                jsonArray = new JSONArray();
                for (int i = 0; i < id.length; i++) {
                    if (id[i] > 0) {

                        try {
                            // put(index, value) pads any gap with nulls. For example, id {0, 12,
                            // 0, 7} becomes [null,12,null,7], so skipped groups keep their
                            // positions.
                            jsonArray.put(i, id[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                String toString = jsonArray.toString();
                jsonArray = null;
                // When no id is positive the array stays empty, the click is only logged, and no
                // order opens.
                if ("[]".equals(toString)) {
                    Log.i("TAG", "没选择");
                } else {
                    OrderActivity.open(MyProgrammeActivity.this, toString);
                }
                break;

        }
    }

    @Override
    public void setListener() {
        purchase.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Opens MainActivity, then finishes every registered activity, this one included,
                // skipping null entries.
                MainActivity.open(this);

                for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                    if (AddActivityUtils.activity.get(i) != null) {
                        AddActivityUtils.activity.get(i).finish();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onList(MyProgrammeEntity.list data) {
        // The first call builds the horizontal list. Later calls only swap the data, so the
        // spacing decoration is never added twice.
        ArrayList<MyProgrammeEntity.list.subList> subList = data.getSubList();
        if (scoreAdapter == null) {
            scoreAdapter = new MyProgrammeScoreAdapter(subList);
            reData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            reData.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelSize(R.dimen.x20)));
            reData.setItemAnimator(new DefaultItemAnimator());
            reData.setAdapter(scoreAdapter);
        } else {

            scoreAdapter.setNewData(subList);
        }

        ArrayList<MyProgrammeEntity.list.plansList> data1 = data.getPlansList();
        // A fresh zeroed array sized to the group count, which drops any earlier selections.
        price = new float[data1.size()];
        for (int i = 0; i < data1.size(); i++) {
            MyProgrammeEntity.list.plansList entity = data1.get(i);

            // Each pass replaces id with a new zeroed array of the group count, so after the loop
            // it matches price in size and holds no choices.
            id = new int[data1.size()];
            // Every group starts with its three tiers unchecked. Slots 0, 1 and 2 match the too,
            // good and excellent checkboxes and plans 0, 1 and 2.
            entity.setCb(new boolean[]{false, false, false});

        }
        if (adapter == null) {

            adapter = new MyProgrammeAdapter(data1);
            programme.setLayoutManager(new LinearLayoutManager(MyProgrammeActivity.this, LinearLayoutManager.HORIZONTAL, false));
            programme.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelSize(R.dimen.x20)));
            programme.setItemAnimator(new DefaultItemAnimator());
            programme.setAdapter(adapter);
        } else {
            adapter.setNewData(data1);
        }
        // Attached after the adapter exists, because OnClickListener dereferences the adapter
        // field.
        OnClickListener();
    }

    /**
     * Handles taps on a group's three tier checkboxes. Tapping a checked tier clears it and zeroes
     * that group's price and id slots. Tapping an unchecked tier selects it, clears the other two,
     * and copies that plan's price and id. The summary is then recomputed from all groups.
     */
    private void OnClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This adapter parameter shadows the field and is the list that was clicked.
                MyProgrammeEntity.list.plansList item = (MyProgrammeEntity.list.plansList) adapter.getData().get(position);
                ArrayList<MyProgrammeEntity.list.plansList.plans> plans = item.getPlans();
                // A group with no plans stores nothing and only refreshes, so any visual check is
                // undone.
                if (plans == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                switch (view.getId()) {
                    case R.id.cb_item_upgrade_programme_too:
                        if (item.getCb()[0]) {
                            item.getCb()[0] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            item.getCb()[0] = true;
                            // The chosen tier index is also the plan index, so a group needs as
                            // many plans as the highest tier tapped.
                            price[position] = plans.get(0).getPrice();
                            id[position] = plans.get(0).getId();
                        }
                        item.getCb()[1] = false;
                        item.getCb()[2] = false;
                        break;
                    case R.id.cb_item_upgrade_programme_good:
                        item.getCb()[0] = false;
                        item.getCb()[2] = false;
                        if (item.getCb()[1]) {
                            item.getCb()[1] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            item.getCb()[1] = true;
                            price[position] = plans.get(1).getPrice();
                            id[position] = plans.get(1).getId();
                        }
                        break;
                    case R.id.cb_item_upgrade_programme_excellent:
                        item.getCb()[0] = false;
                        item.getCb()[1] = false;
                        if (item.getCb()[2]) {
                            item.getCb()[2] = false;
                            price[position] = 0;
                            id[position] = 0;
                        } else {
                            item.getCb()[2] = true;
                            price[position] = plans.get(2).getPrice();
                            id[position] = plans.get(2).getId();
                        }
                        break;
                }
                // Counts groups with a positive price and sums the prices. For example, price {0,
                // 99.0, 0, 49.5} gives money 148.5 and cbNum 2. A chosen plan priced 0 adds
                // nothing to either.
                int cbNum = 0;
                float money = 0.0f;
                for (float aPrice : price) {
                    money += aPrice;
                    if (aPrice > 0) {
                        cbNum += 1;
                    }
                }
                if (money > 0) {
                    // Produces "合计：￥148.5" for the example above.
                    money("合计：￥" + money);
                    init(cbNum);
                } else {
                    // The qualified name is needed because the local float money hides the
                    // TextView field.
                    MyProgrammeActivity.this.money.setText("");
                    num.setText("");
                }
                // Redraws every group so the checkbox states match the changed cb flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void money(String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // Colors from index 3 to the end. Since the prefix "合计：" is three characters, that is the
        // ￥ sign and the amount.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colors_app_gules)), 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        money.setText(spannable);
    }

    public void init(int number) {
        String content = "已选：" + number + "个";
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // The span runs from index 3 up to the last character. For "已选：2个" that is 3 to 4, so only
        // the number is colored, and for 12 it covers both digits.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colors_app_gules)), 3, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        num.setText(spannable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses go to MainActivity and clear the registered activities, the same as
        // home. Returning true consumes the key, and other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                MainActivity.open(this);

                for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                    if (AddActivityUtils.activity.get(i) != null) {
                        AddActivityUtils.activity.get(i).finish();
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
