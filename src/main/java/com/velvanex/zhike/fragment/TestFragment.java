/*
 * Shows the test entry screen. After the activity is created, checkBuy hides the content behind a
 * progress bar, asks the server which subjects have a purchased programme, and passes the returned
 * subject ids to the PagerSubjectView. That view calls back through onGoTest, which opens
 * ZNTestActivity or ThoroughlyTestActivity for the chosen subject. A fixed tip with two coloured
 * phrases is rendered through HtmlUtils. The pending request is kept so onDestroy can cancel it,
 * and the inflated view is cached and detached in the same way as in TaskFragment.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ThoroughlyTestActivity;
import com.velvanex.zhike.activity.ZNTestActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.PagerSubjectView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestFragment extends Fragment implements PagerSubjectView.Listener {

  @BindView(R.id.tv_zn_test_explain)
  TextView explainTextView;
  @BindView(R.id.psv_zn_index_test)
  PagerSubjectView subjectView;
  @BindView(R.id.tv_zn_test_smart)
  TextView smartTextView;
  @BindView(R.id.tv_zn_test_index_tip)
  TextView znTipTextView;
  @BindView(R.id.tv_zn_test_prompt)
  TextView prompt;
  @BindView(R.id.tv_zn_test_layout)
  LinearLayout layout;
  @BindView(R.id.pb_progress)
  ProgressBar progressBar;
  @BindView(R.id.nsv_content)
  NestedScrollView nestedScrollView;
  View fragmentView;

  /**
   * Holds only the request most recently started by checkBuy; onDestroy cancels it if it is still
   * active.
   */
  private Call<ResponseBody> call;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    // Inflates and binds only on the first call; onDestroyView detaches the cached view so it can
    // be returned here again.
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_test, container, false);
      ButterKnife.bind(this, fragmentView);
    }
    return fragmentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The request starts before the listener is set; the pager stays hidden inside the scroll view
    // until a response with code "1" arrives.
    checkBuy();
    subjectView.setListener(this);
    // The font tags colour the two test names inside the tip; HtmlUtils.load receives the combined
    // markup together with the target view.
    String test = "<font color=\"#31ac7d\">智能测试</font>";
    String testAllow = "<font color=\"#31ac7d\">水平测试</font>";
    String allText =
            "已购买方案的科目可以进行“" + test + "”，未购买方案的科目需先进行“" + testAllow + "”，小雄老师会根据你的科目" +
                    "掌握情况推荐方案，购买方案以后，才能智能测试哦！";
    HtmlUtils.load(allText, znTipTextView);
  }

  public void checkBuy() {
    nestedScrollView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    call = RetrofitHelper.getApi().getZNIsBuy(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(@NonNull Call<ResponseBody> call,
              @NonNull Response<ResponseBody> response) {
        // The progress bar is hidden on every response, but the content is shown again only when
        // code is "1"; for "0", "-2" or any other code it stays hidden.
        progressBar.setVisibility(View.GONE);
        try {
          ResponseBody body = response.body();
          if (body != null) {
            String string = body.string();
            if (!TextUtils.isEmpty(string)) {
              // Expected shape: code, msg and list.isBuy, an array of objects that each carry an
              // integer subId. A missing key makes the getter throw, which lands in the catch
              // below.
              JSONObject object = new JSONObject(string);
              String code = object.getString("code");
              if ("1".equals(code)) {
                List<Integer> list = new ArrayList<>();
                JSONObject jsonObject = object.getJSONObject("list");
                JSONArray array = jsonObject.getJSONArray("isBuy");
                for (int i = 0; i < array.length(); i++) {
                  JSONObject obj = array.getJSONObject(i);
                  int subId = obj.getInt("subId");
                  list.add(subId);
                }
                subjectView.setBuy(list);
                nestedScrollView.setVisibility(View.VISIBLE);
                // An empty purchase list swaps the test layout for the prompt; any purchased
                // subject does the reverse.
                if (array.length() == 0) {
                  layout.setVisibility(View.GONE);
                  prompt.setVisibility(View.VISIBLE);
                }else {
                  layout.setVisibility(View.VISIBLE);
                  prompt.setVisibility(View.GONE);
                }
              } else if ("0".equals(code)) {
                Toast.makeText(BaseApplication.getContext(), object.getString("msg"),
                        Toast.LENGTH_SHORT).show();
              } else if ("-2".equals(code)) {
                SystemUtils.Invalid(code);
              }
            }
          }
        } catch (Exception e) {
          // Read and JSON errors appear as a toast of their message; exceptions without a message
          // are dropped without a toast.
          if (!TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(BaseApplication.getContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        progressBar.setVisibility(View.GONE);
        // A failed request only hides the progress bar and toasts the message, leaving the content
        // hidden.
        if (!TextUtils.isEmpty(t.getMessage())) {
          Toast.makeText(BaseApplication.getContext(), t.getMessage(),
                  Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (fragmentView != null) {
      ViewGroup parent = (ViewGroup) fragmentView.getParent();
      if (parent != null) {
        parent.removeView(fragmentView);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the purchase request if it is still outstanding when the fragment is destroyed.
    if (call != null && !call.isCanceled()) {
      call.cancel();
    }
  }

  @Override
  public void onGoTest(int subId, int type) {
    // type 1 opens ZNTestActivity with the subject id; any other type opens ThoroughlyTestActivity
    // with the subject id and 200.
    if (type == 1) {
      ZNTestActivity.open(getActivity(), subId);
    } else {
      ThoroughlyTestActivity.open(getActivity(), subId, 200);
    }
  }
}
