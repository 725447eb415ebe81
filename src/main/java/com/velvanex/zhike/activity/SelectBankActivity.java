/*
 * Lists banks in a two-column grid and lets the user tick at most one before confirming.
 * SelectBankPresenter is created with this activity as its Listener and delivers the banks through
 * onData. A tap on an item's child view toggles that item's cb flag and keeps the field name in
 * step with the ticked bank. Confirming opens AddCardPackageActivity with that name for request
 * code 1. If that screen returns result code 2, this screen also finishes with result 2, so the
 * result passes back up to whatever opened it.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.SelectBankAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.SelectBankEntity;
import com.velvanex.zhike.presenter.SelectBankPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.GridSpacingItemDecoration;

import java.util.ArrayList;

//选择题库
public class SelectBankActivity extends BaseActivity implements SelectBankPresenter.Listener {

    SelectBankPresenter presenter;

    @BindView(R.id.toolbar_select_bank)
    Toolbar toolbar;                    //标题栏
    @BindView(R.id.rv_select_bank)
    RecyclerView recycler;              //列表
    @BindView(R.id.bt_select_bank_determine)
    Button determine;                   //确认
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    /**
     * The same list instance the adapter displays; the click handler changes its items' cb flags
     * in place.
     */
    private ArrayList<SelectBankEntity.list> list;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SelectBankActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_bank);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);//添加到集合中
        presenter = new SelectBankPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_select_bank_determine://确认
                // Nothing happens until a bank is ticked; name is null when no item has been
                // chosen or the chosen item was unticked.
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent();
                    intent.setClass(this, AddCardPackageActivity.class);
                    intent.putExtra("name", name);
                    // Request code 1 is the code that onActivityResult checks.
                    startActivityForResult(intent, 1);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        determine.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    SelectBankAdapter adapter;

    @Override
    public void onData(ArrayList<SelectBankEntity.list> list) {
        // A null list is ignored, and the current data stays in place.
        if (list != null) {
            this.list = list;
            // Every item starts unticked, whatever state it arrived in.
            for (int i = 0; i < this.list.size(); i++) {
                SelectBankEntity.list bean = list.get(i);
                bean.setCb(false);
            }
            // The adapter and grid setup, including the spacing decoration, happen only once;
            // later lists replace the adapter's data.
            if (adapter == null) {
                adapter = new SelectBankAdapter(this.list);
                recycler.setLayoutManager(new GridLayoutManager(this, 2));
                recycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.x20), false));
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
            } else {
                adapter.setNewData(this.list);
            }
            // Runs after every load and sets the adapter's child-click listener again, replacing
            // the earlier one.
            OnClickListener();
        }
    }

    /**
     * Name of the ticked bank, or null after that item is unticked.
     */
    private String name;

    //列表点击
    private void OnClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Single choice: the tapped row flips and all other rows are cleared. Example:
                // with three banks and row 1 ticked, tapping row 2 clears row 1, ticks row 2 and
                // sets name to its bank name. Tapping row 2 again clears it and sets name to null.
                for (int i = 0; i < list.size(); i++) {
                    SelectBankEntity.list bean = list.get(i);
                    if (i == position) {
                        if (bean.isCb()) {
                            bean.setCb(false);
                            name = null;
                        } else {
                            bean.setCb(true);
                            name = bean.getBankName();
                        }
                    } else {
                        bean.setCb(false);
                    }
                }

                // The whole list is redrawn because up to two rows change.
                adapter.notifyDataSetChanged();
            }
        });
    }

    //监听点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //获取点击的id
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going back also reports result 2, the same code that onActivityResult passes on
                // from AddCardPackageActivity.
                setResult(2);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onProgress(boolean visible) {
        pb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 for request 1 closes this screen; any other result keeps the picker open.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }
}
