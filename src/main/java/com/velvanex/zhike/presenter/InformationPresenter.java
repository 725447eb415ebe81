/*
 * Drives the personal information screen: it loads the profile, saves edited fields, uploads a new
 * avatar and turns an image the user picked into a File. The hosting activity must implement
 * Listener, and all results go back through it. Each request is registered with addCall so that
 * destroy can finish it. destroy also clears listener, which every network callback checks first,
 * so replies that arrive after the screen closes do nothing. A successful save writes nickname or
 * headimgurl into the "zhike" preferences, where the invitation posters read them.
 */
package com.velvanex.zhike.presenter;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.entity.UpdateInfoEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:
 * 个人信息：获取、修改资料和上传头像
 */
public class InformationPresenter extends BasePresenter {

    /**
     * Set to null by destroy; network callbacks test it before use.
     */
    private Listener listener;
    private SharedPreferences sp;

    public InformationPresenter(AppCompatActivity activity) {
        super(activity);
        // Throws a ClassCastException if the activity does not implement Listener.
        listener = (Listener) activity;
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        listener.setToolbar("个人信息");
        getInfo();
    }

    @Override
    public void destroy() {
        // Finishes the registered calls first, then drops the listener so that any late callback
        // returns early.
        finishCalls();
        listener = null;
    }

    /**
     * The map starts empty and goes through DescendingEncryption.init before sending. Code 1 with
     * a non-null list is passed to listener.getInfo together with the preferences, code 0 shows
     * msg, and any other code goes to SystemUtils.Invalid. A null body only hides the progress
     * bar.
     */
    private void getInfo() {
        HashMap<String, Object> map = new HashMap<>();
        DescendingEncryption.init(map);
        Call<UpdateInfoEntity> call = RetrofitHelper.getApi().getInfo(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        // Progress is turned on before enqueue, and every callback path that sees a listener turns
        // it off again.
        listener.onProgress(true);
        call.enqueue(new Callback<UpdateInfoEntity>() {
            @Override
            public void onResponse(@NonNull Call<UpdateInfoEntity> call, @NonNull Response<UpdateInfoEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                UpdateInfoEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        UpdateInfoEntity.list list = body.getList();
                        if (list != null) {
                            listener.getInfo(list, sp);
                        }
                    } else if ("0".equals(code)) {
                        listener.onToast(body.getMsg());
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateInfoEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * 修改资料，性别 0 未知 1是男 2是女
     */
    public void updateInfo(final String name, String mail, String school, String major, String sex, String address) {
        // name is final so the success callback can store it as the new nickname.
        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", name);
        map.put("email", mail);
        map.put("colleges", school);
        map.put("major", major);
        // Maps the label to a number: "男" gives 1, "女" gives 2, and anything else, including null,
        // gives 0.
        map.put("sex", "男".equals(sex) ? 1 : "女".equals(sex) ? 2 : 0);
        map.put("address", address);
        // Runs after all the fields are in the map.
        DescendingEncryption.init(map);
        Call<UpdateInfoEntity> call = RetrofitHelper.getApi().updateInfo(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<UpdateInfoEntity>() {
            @Override
            public void onResponse(@NonNull Call<UpdateInfoEntity> call, @NonNull Response<UpdateInfoEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                UpdateInfoEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        // Only the nickname is cached locally; the activity is then closed, so the
                        // edit screen ends on success only.
                        sp.edit().putString("nickname", name).apply();
                        listener.onToast(body.getMsg());
                        getActivity().finish();
                    } else if ("0".equals(code)) {
                        listener.onToast(body.getMsg());
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateInfoEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * 上传头像，成功后把新头像地址（回复的list）存入"headimgurl"
     */
    public void updateInfo(File file) {
        HashMap<String, Object> map = new HashMap<>();
        DescendingEncryption.init(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<ResponseBody> call = RetrofitHelper.getApi().uploadImg(map, SystemUtils.getHeader(getActivity()), part);
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject object = new JSONObject(body.string());
                        String code = object.getString("code");
                        if ("1".equals(code)) {
                            // optString gives an empty string when list is missing; then
                            // headimgurl keeps its old value, but success is still shown.
                            String url = object.optString("list");
                            if (!TextUtils.isEmpty(url)) {
                                sp.edit().putString("headimgurl", url).apply();
                            }
                            listener.onToast("头像上传成功");
                        } else if ("0".equals(code)) {
                            listener.onToast(object.optString("msg"));
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } catch (Exception e) {
                        // A bad JSON reply or a failed body read ends here, after the progress bar
                        // has already been hidden.
                        e.printStackTrace();
                        listener.onToast("头像上传失败");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * 拍照或选好的图片
     */
    public void displayImage(String imagePath) {
        // A null or empty path means resolving the image failed, and no File is created.
        if (!TextUtils.isEmpty(imagePath)) {
            listener.onSuccess(new File(imagePath));
        } else {
            listener.onToast("获取图片失败");
        }
    }

    /**
     * 4.4及以上从相册返回的Uri需要解析
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void handleImageOnKitKat(Intent data) {
        // Resolves the picked Uri to a file path case by case. Media documents take the part after
        // the colon as the image _ID, so "image:42" queries the external images table with _id=42.
        // Download documents use the text after "raw:" as the path, or else look the numeric id up
        // under public downloads. Other content Uris are queried directly, and file Uris give
        // their own path. Any case left unresolved keeps imagePath null, which is reported as a
        // failure.
        String imagePath = null;
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            displayImage(null);
            return;
        }
        if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4);
                } else {
                    try {
                        // A non-numeric id throws NumberFormatException, which is caught here and
                        // leaves the path null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    public void handleImageBeforeKitKat(Intent data) {
        // Older versions return a Uri that can be queried directly, without parsing a document id.
        Uri uri = data == null ? null : data.getData();
        displayImage(uri == null ? null : getImagePath(uri, null));
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Returns the DATA column of the first row, or null when the query gives no cursor or no
        // rows; the finally block closes the cursor even if reading the row throws.
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Implemented by the activity given to the constructor; onSuccess receives the image file that
     * displayImage resolved.
     */
    public interface Listener {
        void setToolbar(String title);

        void onProgress(boolean flag);

        void onToast(String content);

        void getInfo(UpdateInfoEntity.list info, SharedPreferences sp);

        void onSuccess(File file);
    }
}
