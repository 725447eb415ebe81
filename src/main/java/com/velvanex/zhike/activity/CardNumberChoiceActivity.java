/*
 * Shows the user's saved bank cards in a list so one can be picked, and hands the choice back to
 * the calling screen. onCreate builds a CardNumberChoicePresenter, which calls back through the
 * Listener methods (setToolbar, onProgress, onToast, BankList) to fill the screen. Tapping the add
 * frame opens SelectBankActivity for a result, and when that returns result code 2 the presenter
 * reloads the list. Picking a card writes a label and the card id to the "zhike" preferences and
 * finishes, so the caller reads the choice from preferences rather than from an Intent.
 */
package com.velvanex.zhike.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.CardNumberChoiceAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.CardPackageEntity;
import com.velvanex.zhike.presenter.CardNumberChoicePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class CardNumberChoiceActivity extends BaseActivity implements CardNumberChoicePresenter.Listener{
    @BindView(R.id.toolbar_card_number_choice)
    Toolbar toolbar;
    @BindView(R.id.rv_card_number_choice_recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_card_number_choice_layout)
    LinearLayout layout;
    @BindView(R.id.fl_card_number_choice_add)
    FrameLayout add;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    CardNumberChoicePresenter presenter;
    CardNumberChoiceAdapter adapter;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_number_choice);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        sp = getSharedPreferences("zhike", MODE_PRIVATE);
        presenter = new CardNumberChoicePresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View vObj) {
        switch (vObj.getId()){
            case R.id.fl_card_number_choice_add:
                Intent intent = new Intent(this, SelectBankActivity.class);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    public void setListener() {
        recycler.setNestedScrollingEnabled(false);
        add.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                switch (resultCode){
                    // Only result code 2 from the bank picker triggers a reload; any other code,
                    // such as a cancelled pick, leaves the list as it is.
                    case 2:
                        if (presenter != null) {
                            presenter.BankList();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void BankList(ArrayList<CardPackageEntity.list> data) {
        // A null list hides the whole card section, while an empty but non-null list keeps it
        // visible with no rows.
        if (data != null) {
            layout.setVisibility(View.VISIBLE);
            // The adapter, layout manager and decoration are set up only on the first load; later
            // loads just swap the data, so the item decoration is never added twice.
            if (adapter == null) {
                adapter = new CardNumberChoiceAdapter(data);
                recycler.setLayoutManager(new LinearLayoutManager(CardNumberChoiceActivity.this, LinearLayoutManager.VERTICAL, false));
                recycler.addItemDecoration(new LinearLayoutItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.x2)));
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
            } else {
                adapter.setNewData(data);
            }
            // The child-click listener is set again on every load, and each set replaces the
            // previous one, so every row keeps a single handler.
            OnClickListener();
        } else {
            layout.setVisibility(View.GONE);
        }
    }
    private void OnClickListener(){
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CardPackageEntity.list entity = (CardPackageEntity.list) adapter.getData().get(position);
                SharedPreferences.Editor editor = sp.edit();
                // Spaces are removed so the last four characters are digits: "1234 5678" becomes
                // "12345678" and the label becomes "<bank name>（5678）". A number shorter than four
                // characters makes substring throw.
                String content = entity.getBanknum().replaceAll(" ", "");
                String number = entity.getBankname() + "（" + content.substring(content.length()-4,content.length()) + "）";
                editor.putString("number",number);
                editor.putInt("bankId",entity.getId());
                editor.apply();
                // Result code 20 tells the caller that a card was chosen.
                setResult(20);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String content) {
        toolbar.setTitle(content);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean visble) {
        pb.setVisibility(visble ? View.VISIBLE : View.GONE);
    }
}
