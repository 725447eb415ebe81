/*
 * Lists the user's bank cards from CardPackagePresenter. A long press on an item deletes that card
 * after confirmation, and the add button opens SelectBankActivity. The presenter fills the list
 * through BankList, which builds the RecyclerView and adapter on its first call and only swaps
 * data after that. Loading state and messages come back through onProgress and onToast.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.CardPackageAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.CardPackageEntity;
import com.velvanex.zhike.presenter.CardPackagePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

/**
 * 我的卡包：银行卡列表，长按删除，添加银行卡
 */
public class CardPackageActivity extends BaseActivity implements CardPackagePresenter.Listener {

    @BindView(R.id.toolbar_card_package)
    Toolbar toolbar;                    //标题栏
    @BindView(R.id.fl_card_package_add)
    FrameLayout add;                    //添加银行卡
    @BindView(R.id.card_package_recycler)
    RecyclerView recycler;              //银行卡列表
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    CardPackagePresenter presenter;
    CardPackageAdapter adapter;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, CardPackageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_package);
        super.onCreate(savedInstanceState);
        // Adds this screen to AddActivityUtils.activity before the presenter starts.
        AddActivityUtils.activity.add(this);
        presenter = new CardPackagePresenter(this);
        presenter.init();
    }

    @Override
    protected void setListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_card_package_add:
                // 选择银行后添加，添加成功（或返回）时结果码为2
                startActivityForResult(new Intent(this, SelectBankActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add request from widgetClick. Any other result code leaves the
        // list as it is; otherwise the list is fetched again.
        if (requestCode == 1 && resultCode == 2 && presenter != null) {
            presenter.BankList();
        }
    }

    @Override
    public void BankList(ArrayList<CardPackageEntity.list> list) {
        // A null result becomes an empty list, so the adapter always gets a list and shows no
        // items.
        if (list == null) list = new ArrayList<>();
        // Setup runs only once. Doing it again would add another item decoration and stack the
        // spacing.
        if (adapter == null) {
            adapter = new CardPackageAdapter(list);
            recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapter);
            adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The card is captured when the press happens, so the dialog deletes the card
                    // that was pressed.
                    final CardPackageEntity.list card = (CardPackageEntity.list) adapter.getData().get(position);
                    new AlertDialog.Builder(CardPackageActivity.this)
                            .setMessage("确定删除这张银行卡吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The card is not removed from the adapter here; the list on
                                    // screen changes only when the presenter calls BankList again.
                                    if (presenter != null) presenter.deletes(card.getId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
        } else {
            // Later loads replace the adapter's data but keep the layout, decoration and
            // long-press listener.
            adapter.setNewData(list);
        }
    }

    @Override
    public void onProgress(boolean show) {
        pb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }
}
