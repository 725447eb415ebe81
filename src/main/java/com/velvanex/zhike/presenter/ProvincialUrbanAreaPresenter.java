/*
 * Builds province and city lists for an address picker from the bundled city.json asset. init()
 * reads the file before initData() parses it. Each entry of citylist gives a province name under p
 * and, optionally, an array c of cities named under n. Province names go to the listener as a
 * list, while the public cityMap maps each province to its cities.
 */
package com.velvanex.zhike.presenter;

import android.support.v7.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvincialUrbanAreaPresenter extends BasePresenter {

    private Listener listener;
    private JSONObject jsonObject;
    public Map<String, ArrayList<String>> cityMap;
    private ArrayList<String> Prov;

    public ProvincialUrbanAreaPresenter(AppCompatActivity activity) {
        super(activity);
        cityMap = new HashMap<>();
        listener = ((Listener) activity);
    }

    @Override
    public void init() {
        listener.setToolbar("地址");
        initJsonData();
        initData();
    }

    @Override
    public void destroy() {
        listener = null;
    }

    /**
     * Reads the asset in chunks of is.available() bytes and decodes each chunk as UTF-8. Any
     * failure is logged, and jsonObject then stays null.
     */
    private void initJsonData() {//解析数据
        //获取assets资产目录下的json文件数据
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = getActivity().getAssets().open("city.json");
            byte[] by = new byte[is.available()];
            int len;
            while ((len = is.read(by)) != -1) {
                sb.append(new String(by, 0, len, "UTF-8"));
            }
            is.close();
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A province without a c array is still listed but gets no cityMap entry. On a JSONException
     * the loop stops, and the provinces added so far are still sent.
     */
    private void initData() {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("citylist");
            Prov = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String provStr = jsonP.getString("p");// 省名字
                Prov.add(provStr);

                JSONArray jsonCity;
                try {
                    jsonCity = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    continue;
                }
                ArrayList<String> city = new ArrayList<>();
                for (int c = 0; c < jsonCity.length(); c++) {
                    JSONObject jsonCityJSONObject = jsonCity.getJSONObject(c);
                    String cityStr = jsonCityJSONObject.getString("n");// 获得城市名字
                    city.add(cityStr);
                }
                cityMap.put(provStr, city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is dropped once the province list and cityMap are built.
        jsonObject = null;
        listener.allProv(Prov);
    }

    public interface Listener {
        void setToolbar(String text);

        void allProv(ArrayList<String> prov);
    }

}
