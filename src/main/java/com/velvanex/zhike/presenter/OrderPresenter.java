/*
 * Drives the order-confirmation screen. init() reads the selected plan ids from the launching
 * intent and asks the server for the order; the reply goes to the Listener and is turned by text()
 * into six colored summary lines. text() also fixes the balance deduction in the deducted field,
 * and each later purchase call sends that value as deductAmount, so a purchase should follow a
 * successful order load. Purchases take one of three paths: noPayBuyPlans settles with payPrice 0,
 * buyPlans fetches WeChat prepay fields for wxBuy, and aliBuyPlans fetches an order string for
 * zfbBuy. Every callback checks listener for null because destroy() clears it.
 */
package com.velvanex.zhike.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.OrderBuyPlansEntity;
import com.velvanex.zhike.entity.OrderEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPresenter extends BasePresenter {

    /**
     * The hosting activity, cast in the constructor, so that activity must implement Listener or
     * construction throws ClassCastException; destroy() sets it to null.
     */
    private Listener listener;
    private int redColor;
    private int greenColor;
    /**
     * Deduction sentence built by text(), starting empty; it keeps its previous value when the
     * balance string is empty.
     */
    private String text1;
    /**
     * Amount taken off the total by text(), starting at 0, and read by every purchase method as
     * deductAmount.
     */
    private float deducted;

    public OrderPresenter(AppCompatActivity activity) {
        super(activity);
        redColor = ContextCompat.getColor(getActivity(), R.color.colors_app_gules);
        greenColor = ContextCompat.getColor(getActivity(), R.color.colors_app_green);
        text1 = "";
        deducted = 0;
        listener = ((Listener) activity);
    }

    @Override
    public void init() {
        listener.setToolbar("确定订单");
        String all = getActivity().getIntent().getStringExtra("allId");
        // The id string is passed unchanged as the ids request parameter.
        orderSn(all);
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * Builds the summary lines from a loaded order. money is the sum of plan prices, and the
     * deduction is the smaller of balance and money. For example, balance "50" with prices 20 and
     * 10 gives money 30, deducted 30 and total 0, while balance "10" gives deducted 10 and total
     * 20. When balance equals money the else branch runs, which yields the same number.
     */
    public void text(OrderEntity entity) {
        List<SpannableString> spannableStrings = new ArrayList<>();
        String balance = entity.getList().getBalance();
        float money = 0;
        for (int i = 0; i < entity.getList().getPlans().size(); i++) {
            money += entity.getList().getPlans().get(i).getPrice();
        }

        String text2 = "您的账户余额为￥" + balance;
        // An empty or null balance skips the deduction, so text1 and deducted keep what they
        // already held; a non-numeric balance makes parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(balance)) {
            float t = Float.parseFloat(balance);
            if (t > money) {
                text1 = "，抵扣金额为￥" + money + " 。";
                deducted = money;
            } else {
                text1 = "，抵扣金额为￥" + t + " 。";
                deducted = t;
            }
        }

        String text3 = "你购买了 " + entity.getList().getPlans().size() + " 个方案";
        String text4 = "商品金额：￥" + money;
        String text5 = "已抵扣金额：￥" + deducted;

        float all = money - deducted;
        String text6 = "合计：￥" + all;

        // Each line colors only its amount or count: the balance line is green and the rest are
        // red. The list order is the order in which the view receives the lines.
        spannableStrings.add(changeColor(greenColor, text2, new String[]{"￥" + balance}));
        spannableStrings.add(changeColor(redColor, text1, new String[]{"￥" + deducted}));
        spannableStrings.add(changeColor(redColor, text3, new String[]{+entity.getList().getPlans().size() + ""}));
        spannableStrings.add(changeColor(redColor, text4, new String[]{"￥" + money}));
        spannableStrings.add(changeColor(redColor, text5, new String[]{"￥" + deducted}));
        spannableStrings.add(changeColor(redColor, text6, new String[]{"￥" + all}));
        listener.initText(spannableStrings);
    }

    /**
     * Compiles each keyword as a regular expression and gives every match in the text its own
     * foreground span; a null keyword array returns the text uncolored. For example, text4 with
     * keyword "￥30.0" colors the amount after the label.
     */
    private SpannableString changeColor(int color, String text, String[] keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword != null) {
            Pattern p;
            Matcher m;
            for (String aKeyword : keyword) {
                p = Pattern.compile(aKeyword);
                m = p.matcher(s);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }

    /**
     * Requests the order for the given ids. The parameter map goes through
     * DescendingEncryption.init before the call is built, and the call is registered with addCall
     * on the base presenter. The progress indicator is shown before enqueueing and hidden in both
     * callbacks.
     */
    private void orderSn(String all) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", all);
        DescendingEncryption.init(map);
        Call<OrderEntity> call = RetrofitHelper.getApi().orderSn(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<OrderEntity>() {
            @Override
            public void onResponse(@NonNull Call<OrderEntity> call, @NonNull Response<OrderEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    OrderEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        // Code "1" hands the order to the view and then derives the summary; "0"
                        // shows the server message; any other code goes to SystemUtils.Invalid. A
                        // null body only hides the progress indicator.
                        if ("1".equals(code)) {
                            listener.orderSn(body);
                            text(body);
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * Places the order with payPrice 0 and the stored deduction; a null order does nothing.
     */
    public void noPayBuyPlans(OrderEntity data) {
        if (data != null) {
            ArrayList<OrderEntity.list.plans> lists = data.getList().getPlans();
            JSONArray jsonArray = new JSONArray();
            // Each plan becomes a four-element array [id, target, price as string, subId] stored
            // at its own index. An exception for one plan is logged, and the loop moves on to the
            // next plan.
            for (int i = 0; i < lists.size(); i++) {
                try {
                    OrderEntity.list.plans entity = lists.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0, entity.getId());
                    array.put(1, entity.getTarget());
                    array.put(2, String.valueOf(entity.getPrice()));
                    array.put(3, entity.getSubId());
                    jsonArray.put(i, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("orderSn", data.getList().getOrderSn());
            map.put("payPrice", 0);
            map.put("plans", jsonArray.toString());
            map.put("deductAmount", deducted);
            DescendingEncryption.init(map);
            Call<ResponseBody> call = RetrofitHelper.getApi().noPayBuyPlans(map, SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (listener != null) {
                        listener.onProgress(false);
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // The raw body is parsed by hand. Malformed JSON or a missing code
                                // key is caught and only logged, after the progress indicator has
                                // already been hidden.
                                JSONObject json = new JSONObject(body.string());
                                String code = json.getString("code");
                                if ("1".equals(code)) {
                                    Toast.makeText(getActivity(), "购买成功", Toast.LENGTH_LONG).show();
                                    // MainActivity is opened first, and then each non-null
                                    // activity held in AddActivityUtils.activity is finished.
                                    MainActivity.open(getActivity());
                                    for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                                        if (AddActivityUtils.activity.get(i) != null) {
                                            AddActivityUtils.activity.get(i).finish();
                                        }
                                    }
                                } else if ("0".equals(code)) {
                                    listener.onToast(json.getString("msg"));
                                } else {
                                    SystemUtils.Invalid(code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onToast("网络异常");
                        listener.onProgress(false);
                    }
                }
            });
        }
    }


    /**
     * Uses the same request shape as noPayBuyPlans but with the caller's payPrice; a code "1"
     * reply carries WeChat prepay fields that are handed to wxBuy.
     */
    public void buyPlans(OrderEntity data, float payPrice) {
        if (data != null) {
            ArrayList<OrderEntity.list.plans> lists = data.getList().getPlans();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < lists.size(); i++) {
                try {
                    OrderEntity.list.plans entity = lists.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0, entity.getId());
                    array.put(1, entity.getTarget());
                    array.put(2, String.valueOf(entity.getPrice()));
                    array.put(3, entity.getSubId());
                    jsonArray.put(i, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("orderSn", data.getList().getOrderSn());
            map.put("payPrice", payPrice);
            map.put("plans", jsonArray.toString());
            map.put("deductAmount", deducted);
            DescendingEncryption.init(map);
            Call<OrderBuyPlansEntity> call = RetrofitHelper.getApi().buyPlans(map, SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<OrderBuyPlansEntity>() {
                @Override
                public void onResponse(@NonNull Call<OrderBuyPlansEntity> call, @NonNull Response<OrderBuyPlansEntity> response) {
                    if (listener != null) {
                        listener.onProgress(false);
                        OrderBuyPlansEntity body = response.body();
                        if (body != null) {
                            String code = body.getCode();
                            if ("1".equals(code)) {
                                wxBuy(body);
                            } else if ("0".equals(code)) {
                                String msg = body.getMsg();
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OrderBuyPlansEntity> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onToast("网络异常");
                        listener.onProgress(false);
                    }
                }
            });
        }
    }


    /**
     * Alipay variant: the reply is a raw JSON body whose list object holds the order string that
     * is passed to zfbBuy.
     */
    public void aliBuyPlans(OrderEntity data, float payPrice) {
        if (data != null) {
            ArrayList<OrderEntity.list.plans> lists = data.getList().getPlans();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < lists.size(); i++) {
                try {
                    OrderEntity.list.plans entity = lists.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0, entity.getId());
                    array.put(1, entity.getTarget());
                    array.put(2, String.valueOf(entity.getPrice()));
                    array.put(3, entity.getSubId());
                    jsonArray.put(i, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("orderSn", data.getList().getOrderSn());
            map.put("payPrice", payPrice);
            map.put("plans", jsonArray.toString());
            map.put("deductAmount", deducted);
            DescendingEncryption.init(map);
            Call<ResponseBody> call = RetrofitHelper.getApi().aliBuyPlans(map, SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (listener != null) {
                        listener.onProgress(false);
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                JSONObject json = new JSONObject(body.string());
                                String code = json.getString("code");
                                if ("1".equals(code)) {
                                    JSONObject list = json.getJSONObject("list");
                                    // These reads throw away their values, but they throw
                                    // JSONException if orderId or orderSn is missing, which lands
                                    // in the catch and keeps zfbBuy from running.
                                    list.getInt("orderId");
                                    list.getString("orderSn");
                                    String orderString = list.getString("orderString");
                                    zfbBuy(orderString);
                                } else if ("0".equals(code)) {
                                    String msg = json.getString("msg");
                                    listener.onToast(msg);
                                } else {
                                    SystemUtils.Invalid(code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onToast("网络异常");
                        listener.onProgress(false);
                    }
                }
            });
        }
    }

    /**
     * The what tag set on Alipay result messages; handleMessage does not check it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter. handleMessage shows the memo entry of the Alipay result map, or "null"
     * when that entry is absent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            Toast.makeText(getActivity(), "" + map.get("memo"), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result
     * map is sent back through mHandler.
     */
    private void zfbBuy(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Registers with the WeChat API and then, on a ThreadHelper executor thread, sends a PayReq
     * built from the server's prepay id, nonce, sign and timestamp. The timestamp is made into a
     * string by concatenation, and packageValue is the fixed value Sign=WXPay.
     */
    private void wxBuy(OrderBuyPlansEntity body) {
        final String prepayId = body.getList().getPrepayId();
        final String nonceStr = body.getList().getNoncestr();
        final String sign = body.getList().getSign();
        final String timeStamp = body.getList().getTimesTamp() + "";
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                //判断是否安装了微信客户端
                if (api.isWXAppInstalled()) {
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    request.prepayId = prepayId;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = nonceStr;
                    request.timeStamp = timeStamp;
                    request.sign = sign;
                    //调用api接口，发送数据到微信
                    api.sendReq(request);
                } else {
                    // The toast goes through a main-looper Handler because this branch runs on an
                    // executor thread and the listener touches the UI. listener is checked again
                    // because destroy() may have run in the meantime.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onToast("请先安装微信客户端");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Callbacks the hosting activity implements. On a successful load, orderSn receives the order
     * before initText receives its summary lines.
     */
    public interface Listener {
        void onProgress(boolean isLoading);

        void onToast(String text);

        void setToolbar(String text);

        void initText(List<SpannableString> strings);

        void orderSn(OrderEntity entity);
    }

}
