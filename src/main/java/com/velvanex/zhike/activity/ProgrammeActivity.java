/*
 * Shows a user's programmes in two vertical lists, one for unbought items and one for bought
 * items, each inside its own section layout. onCreate sets the layout, registers the activity in
 * the shared AddActivityUtils.activity list, then creates a ProgrammePresenter with this activity
 * as its Listener and calls init. Data and state come back through the Listener callbacks:
 * setToolbar, noBuy, yesBuy, onProgress and onToast. Tapping a child view in an unbought row opens
 * ThoroughlyTestActivity for that item, the upgrade text opens UpgradeProgrammeActivity, and the
 * presenter is destroyed together with the activity.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ProgrammeNoProvAdapter;
import com.velvanex.zhike.adapter.ProgrammeYesProvAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ProgrammeEntity;
import com.velvanex.zhike.presenter.ProgrammePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class ProgrammeActivity extends BaseActivity implements ProgrammePresenter.Listener{

    @BindView(R.id.toolbar_programme)       Toolbar                     toolbar;
    @BindView(R.id.rv_programme_no_buy)     RecyclerView                noBuy;
    @BindView(R.id.rv_programme_yes_buy)    RecyclerView                yesBuy;
    @BindView(R.id.tv_programme_upgrade)    TextView                    upgrade;
    @BindView(R.id.ll_programme_no_buy_layout) LinearLayout             no;
    @BindView(R.id.ll_programme_yes_buy_layout)LinearLayout             yes;
    @BindView(R.id.pb_loading)              ProgressBar                 pb;
    /**
     * Created in onCreate with this activity as its Listener and released in onDestroy.
     */
    ProgrammePresenter                                                  presenter;
    /**
     * Both adapters are created lazily on the first non-empty list, so they stay null until data
     * arrives.
     */
    ProgrammeNoProvAdapter noAdapter;
    ProgrammeYesProvAdapter yesAdapter;


    @Override
    public void onProgress(boolean b) {
        // true shows the loading bar; false uses GONE, so the bar also gives up its space in the
        // layout.
        pb.setVisibility(b? View.VISIBLE : View.GONE);
    }


    /**
     * 启动当前Activity
     */
    public static void open(Context context){
        // A null context is ignored and nothing is started.
        if (context != null){
            context.startActivity(new Intent(context, ProgrammeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_programme);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        presenter = new ProgrammePresenter(this);
        // init runs once, after the content view and super.onCreate, so the view fields exist
        // before any callback can use them.
        presenter.init();
    }

    @Override
    public void widgetClick(android.view.View v) {

        // Only the upgrade text is wired to this handler (see setListener), so any other id falls
        // through and does nothing.
        switch (v.getId()){

            case R.id.tv_programme_upgrade:
                UpgradeProgrammeActivity.open(this);
                break;
        }
    }

    @Override
    public void setListener() {
        // The upgrade text is the only view that routes its clicks to widgetClick.
        upgrade.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The toolbar's up arrow, enabled in setToolbar, closes the screen; the item is still
            // passed on to the base implementation.
            case android.R.id.home:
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
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only if onCreate got far enough to create it.
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        // The title is set before the toolbar becomes the action bar, and the up arrow enabled
        // here is what onOptionsItemSelected handles as home.
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!= null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void noBuy(ArrayList<ProgrammeEntity.list.unBuy> data) {
        // A null or empty list hides the whole unbought section. Nothing in this method sets the
        // section visible again, so a section hidden once stays hidden even if later data is
        // non-empty.
        if (data != null) {
            if (data.size() > 0) {
                // The recycler is configured only on the first non-empty list; later lists just
                // replace the adapter's data, so the spacing decoration, which would stack with
                // each call, is added once.
                if (noAdapter == null) {
                    noAdapter = new ProgrammeNoProvAdapter(data);
                    noBuy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    noBuy.addItemDecoration(new LinearLayoutItemDecoration(RecyclerView.VERTICAL,getResources().getDimensionPixelSize(R.dimen.x20)));
                    noBuy.setItemAnimator(new DefaultItemAnimator());
                    noBuy.setAdapter(noAdapter);
                }else{
                    noAdapter.setNewData(data);
                }
                // Runs on every non-empty update, setting the adapter's child-click listener again
                // each time.
                noOnClickListener();
            }else {
                no.setVisibility(android.view.View.GONE);
            }
        }else {
            no.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void yesBuy(ArrayList<ProgrammeEntity.list.isBuy> data) {
        // num counts bought entries whose target name is exactly "优"; only a count of exactly 4
        // hides the upgrade text. For example, four such entries hide it, while three, or five,
        // leave it as it was. Nothing here makes it visible again once it is hidden.
        int num = 0;
        if (data != null) {
            if (data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {
                    String targetName = data.get(i).getTargetName();
                    if ("优".equals(targetName)) {
                        num ++;
                    }
                }
                if (num == 4) {
                    upgrade.setVisibility(android.view.View.GONE);
                }
                // As with the unbought list, the recycler is set up once and later updates go
                // through setNewData.
                if (yesAdapter == null){
                    yesAdapter = new ProgrammeYesProvAdapter(data);
                    yesBuy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    yesBuy.addItemDecoration(new LinearLayoutItemDecoration(RecyclerView.VERTICAL,getResources().getDimensionPixelSize(R.dimen.x20)));
                    yesBuy.setItemAnimator(new DefaultItemAnimator());
                    yesBuy.setAdapter(yesAdapter);
                }else{
                    yesAdapter.setNewData(data);
                }
            }else {
                // A null or empty list hides the whole bought section.
                yes.setVisibility(android.view.View.GONE);
            }
        }else {
            yes.setVisibility(android.view.View.GONE);
        }
    }

    private void noOnClickListener(){
        noAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which noBuy fills with unBuy items,
                // so the cast holds. The item's id and the fixed code 0X00C8 go to
                // ThoroughlyTestActivity.open.
                ProgrammeEntity.list.unBuy entity = (ProgrammeEntity.list.unBuy) adapter.getData().get(position);
                ThoroughlyTestActivity.open(ProgrammeActivity.this, entity.getId(), 0X00C8);
            }
        });
    }
}
