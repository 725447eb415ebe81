/*
 * Shows an order delivered by OrderPresenter and lets the user pay for it. The presenter fills the
 * header and plan list through orderSn and the price lines through initText. orderSn also keeps
 * the entity in data for the later purchase. The wx and zfb images act as a two-way choice stored
 * in type. The buy text reads the total back from its label and chooses between a purchase without
 * payment, buyPlans and aliBuyPlans.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.OrderProvAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.OrderEntity;
import com.velvanex.zhike.presenter.OrderPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderActivity extends BaseActivity
implements OrderPresenter.Listener{
    @BindView(R.id.toolbar_order)
    Toolbar toolbar;
    @BindView(R.id.tv_order_num)
    TextView Num;
    @BindView(R.id.tv_order_time)
    TextView time;
    @BindView(R.id.rv_order_recycler)
    RecyclerView recycler;

    @BindView(R.id.iv_order_btn_wx)
    ImageView wx;
    @BindView(R.id.iv_order_btn_zfb)
    ImageView zfb;

    @BindView(R.id.tv_order_balance)
    TextView balance;
    @BindView(R.id.tv_order_plan_num)
    TextView planNum;
    @BindView(R.id.tv_order_money)
    TextView money;
    @BindView(R.id.tv_order_reduce_money)
    TextView reduceMoney;
    @BindView(R.id.tv_order_all_money)
    TextView allMoney;
    @BindView(R.id.tv_order_buy)
    TextView buy;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    OrderProvAdapter adapter;
    OrderPresenter presenter;

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * The ids string travels as the "allId" extra. A null context starts nothing.
     */
    public static void open(Context context, String ids){
        if (context!=null) {
            Intent intent = new Intent();
            intent.putExtra("allId",ids);
            intent.setClass(context, OrderActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        presenter = new OrderPresenter(this);
        presenter.init();
    }

    /**
     * Selected payment choice: 1 for the wx image, which is the default, and 2 for the zfb image.
     * The two click cases below also swap the images to match.
     */
    int type = 1;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_order_btn_wx://选择微信
                type = 1;
                wx.setImageResource(R.drawable.order_icon_wx_yes);
                zfb.setImageResource(R.drawable.order_icon_zfb_no);
                break;
            case R.id.iv_order_btn_zfb://选择支付宝
                type = 2;
                wx.setImageResource(R.drawable.order_icon_wx_no);
                zfb.setImageResource(R.drawable.order_icon_zfb_yes);
                break;
            case R.id.tv_order_buy:
                //判断是否有钱购买
                String name = allMoney.getText().toString().trim().replace("合计：￥","");

                // Rounds to two decimals before the float conversion. For example, "12.5" becomes
                // "12.50" and then 12.5f, while "0.004" becomes "0.00" and so counts as zero.
                DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

                String Money = df.format(Double.parseDouble(name));

                float payPrice = Float.parseFloat(Money);

                // A zero total buys through noPayBuyPlans without any payment call. Otherwise type
                // picks buyPlans for 1 or aliBuyPlans for 2, both receiving the same data and
                // amount.
                if (payPrice==0){//不用调起微信也可以购买

                    // data is the entity stored by orderSn and stays null until that callback has
                    // run.
                    presenter.noPayBuyPlans(data);

                }else {
                    //判断哪种微信和支付宝
                    if (type==1){//微信
                        presenter.buyPlans(data,payPrice);

                    }else if (type==2){//支付宝
                        presenter.aliBuyPlans(data,payPrice);
                    }
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        wx.setOnClickListener(this);
        zfb.setOnClickListener(this);
        buy.setOnClickListener(this);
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
    public void initText(List<SpannableString> spannableStrings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(spannableStrings.get(0));
        builder.append(spannableStrings.get(1));

        balance.setText(builder);

        planNum.setText(spannableStrings.get(2));

        money.setText(spannableStrings.get(3));

        reduceMoney.setText(spannableStrings.get(4));

        allMoney.setText(spannableStrings.get(5));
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

    /**
     * Latest order received by orderSn, read by the buy click.
     */
    OrderEntity data;
    @Override
    public void orderSn(OrderEntity entity) {
        if (entity!=null){
            data = entity;
            //显示订单号
            String num = entity.getList().getOrderSn();
            if (!TextUtils.isEmpty(num)){
                Num.setText("订单号："+num);
            }
            //显示时间
            time.setText(""+ SystemUtils.YearMon(entity.getList().getOrderTime()));
            ArrayList<OrderEntity.list.plans> list = entity.getList().getPlans();
            if (list!=null){

                if (adapter==null){
                    adapter=new OrderProvAdapter(list);
                    recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
                    recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayout.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x20)));
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(adapter);
                }else {
                    adapter.setNewData(list);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
