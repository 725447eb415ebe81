/*
 * A two-step province and city picker. The presenter's init supplies the title through setToolbar
 * and the province names through allProv. Tapping a province hides the province list and fills the
 * city list from presenter.cityMap, then tapping a city returns the province and city as intent
 * extras with result code 0X0066 and closes the screen. Field i records which step is showing, and
 * the toolbar's up arrow uses it to either close the screen or go back to the province list.
 */
package com.velvanex.zhike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.AddressCityAdapter;
import com.velvanex.zhike.adapter.AddressProvAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.ProvincialUrbanAreaPresenter;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class ProvincialUrbanAreaActivity extends BaseActivity implements ProvincialUrbanAreaPresenter.Listener{

    @BindView(R.id.toolbar_address)         Toolbar                         toolbar;
    @BindView(R.id.rv_address_sheng)        RecyclerView                    prov;
    @BindView(R.id.rv_address_shi)          RecyclerView                    city;
    ProvincialUrbanAreaPresenter                                            presenter;
    AddressProvAdapter                                                      provAdapter;
    AddressCityAdapter                                                      cityAdapter;
    /**
     * provinceName and cities keep the last tapped province and its city list, so the later city
     * tap can put the province into the result.
     */
    String                                                                  provinceName;
    ArrayList<String>                                                       cities;
    /**
     * Sent with setResult when a city is chosen; the caller reads it in its result callback.
     */
    int                                                                     resultCode  = 0X0066;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        super.onCreate(savedInstanceState);
        presenter = new ProvincialUrbanAreaPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void allProv(ArrayList<String> Prov) {
        // A null list is ignored and leaves the screen unchanged.
        if (Prov != null) {
            // The recycler is configured once, when the first list arrives; later lists only
            // replace the data, so the spacing decoration is not added twice.
            if (provAdapter == null){
                provAdapter = new AddressProvAdapter(Prov);
                prov.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
                prov.addItemDecoration(new LinearLayoutItemDecoration(RecyclerView.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                prov.setItemAnimator(new DefaultItemAnimator());
                prov.setAdapter(provAdapter);
            }else {
                provAdapter.setNewData(Prov);
            }

            allProvOnItemClick();
        }
    }

    private void allProvOnItemClick(){
        provAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                provinceName = (String) adapter.getData().get(position);
                // The tapped province name is the key into the presenter's cityMap; the city step
                // shows a copy, which the up arrow clears while cityMap keeps the province's cities.
                cities = new ArrayList<>(presenter.cityMap.get(provinceName));
                if (city != null) {
                    // Switches to the city step: i = 1 makes the next up-arrow press return here
                    // instead of closing the screen.
                    i = 1;
                    prov.setVisibility(View.GONE);
                    // As with the province list, the city recycler is configured on the first tap
                    // only, and later taps swap in the new province's cities through setNewData.
                    if (cityAdapter == null){
                        cityAdapter = new AddressCityAdapter(cities);
                        city.setLayoutManager(new LinearLayoutManager(ProvincialUrbanAreaActivity.this,LinearLayoutManager.VERTICAL,false));
                        city.addItemDecoration(new LinearLayoutItemDecoration(RecyclerView.VERTICAL,getResources().getDimensionPixelSize(R.dimen.x2)));
                        city.setItemAnimator(new DefaultItemAnimator());
                        city.setAdapter(cityAdapter);
                    }else{
                        cityAdapter.setNewData(cities);
                    }
                    // The child-click listener is set again on each province tap.
                    cityOnItemClick();
                }
            }
        });
    }

    private void cityOnItemClick(){
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String cityName = (String) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("province",provinceName);
                intent.putExtra("city",cityName);
                // The caller receives the extras "province" and "city" with resultCode, and the
                // screen closes right away.
                setResult(resultCode,intent);
                finish();
            }
        });
    }

    /**
     * Step marker: 0 while the province list is showing, 1 after a province has been tapped.
     */
    int i = 0;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                // Example: on the province list (i = 0) the up arrow closes the screen; after a
                // province tap (i = 1) it resets i to 0, shows the province list again and clears
                // the list last passed to the city adapter. The city recycler's visibility is not
                // changed here.
                if (i == 0){
                    finish();
                }else if (i == 1){
                    i = 0;
                    prov.setVisibility(View.VISIBLE);
                    cities.clear();
                    cityAdapter.notifyDataSetChanged();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only if onCreate created it.
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        // The title is applied before the toolbar becomes the action bar, and the up arrow enabled
        // here is the home item that onOptionsItemSelected handles.
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!= null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
