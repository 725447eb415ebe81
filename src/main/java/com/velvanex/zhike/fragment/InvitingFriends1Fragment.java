/*
 * Shows a shareable invitation poster built from a photo the user takes, the stored nickname and a
 * QR code fetched from the server. onActivityCreated wires the camera button, fills in the
 * nickname and starts the QR request once. takePhoto hands the camera a FileProvider Uri for a new
 * file, and onActivityResult decodes that photo at reduced size into the poster and tells
 * InvitingFriendsActivity that sharing can be shown. The photo path survives recreation through
 * the saved state. The view and the QR call are kept in fields so they are reused, and the call is
 * cancelled in onDestroy.
 */
package com.velvanex.zhike.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.InvitingFriendsActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.PathUtils;
import com.velvanex.zhike.utils.SystemUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请有奖—拍照海报：用自己拍的照片、昵称和二维码生成海报
 */
public class InvitingFriends1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to pick out the camera result.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Kept across onDestroyView, so onCreateView returns the same inflated and bound view instead
     * of inflating again.
     */
    private View fragmentView;
    @BindView(R.id.fl_container)
    RelativeLayout containerView;           //海报
    @BindView(R.id.ll_make_photo)
    LinearLayout makeLinearLayout;          //拍照提示
    @BindView(R.id.iv_code)
    ImageView codeImageView;                //二维码
    @BindView(R.id.iv_photo)
    ImageView photoImageView;               //照片
    @BindView(R.id.tv_nickname)
    TextView nicknameTextView;              //昵称
    @BindView(R.id.iv_take_a_photo)
    ImageView openPhoto;                    //拍照
    /**
     * The QR request. Once it is set, onActivityCreated does not send the request again, and
     * onDestroy cancels it.
     */
    private Call<ResponseBody> call;
    /**
     * Target file handed to the camera; null until takePhoto runs, and restored from the saved
     * state after recreation.
     */
    private File photoFile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call; later calls return the kept view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fl_inviting_friends_1, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when the field is empty: a kept instance keeps its own file, while a
        // recreated one reads the path saved under "photoFile".
        if (photoFile == null && savedInstanceState != null) {
            String path = savedInstanceState.getString("photoFile");
            if (path != null) photoFile = new File(path);
        }
        openPhoto.setOnClickListener(this);
        // Shows an empty name when no nickname has been stored under "nickname".
        nicknameTextView.setText(getActivity().getSharedPreferences("zhike", Context.MODE_PRIVATE).getString("nickname", ""));
        if (call == null) call = loadQrcode(codeImageView);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the path, since a File cannot go into the Bundle as it is; onActivityCreated
        // rebuilds it.
        if (photoFile != null) outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_a_photo:
                takePhoto();
                break;
        }
    }

    private void takePhoto() {
        // An empty storage path ends with a toast before any file is made, so photoFile keeps its
        // previous value in that case.
        String basePath = PathUtils.getIFCameraPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (TextUtils.isEmpty(basePath)) {
            Toast.makeText(getActivity(), "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current time in milliseconds in the name gives each shot its own file instead of
        // overwriting the last one.
        photoFile = new File(basePath, "poster_" + System.currentTimeMillis() + ".jpg");
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws an IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(BaseApplication.getContext(), "com.velvanex.zhike.fileprovider", photoFile);
        // The grant flags let the camera app write the picture through the content Uri instead of
        // needing storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            // If no app can take the capture intent, the exception below is caught and a toast
            // shown; photoFile then names a file that was never written.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled captures, leaving the poster unchanged.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK) return;
        // 相机写入指定文件；也接受直接带回图片地址的结果
        Uri uri = data != null && data.getData() != null ? data.getData()
                : photoFile != null ? Uri.fromFile(photoFile) : null;
        // decode returns null on any read error, which leads to the same toast as a missing Uri.
        Bitmap bitmap = uri == null ? null : decode(uri);
        if (bitmap == null) {
            Toast.makeText(getActivity(), "照片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photoImageView.setImageBitmap(bitmap);
        // The take-photo prompt is hidden only once a photo is actually shown.
        makeLinearLayout.setVisibility(View.GONE);
        //有照片后可以分享
        ((InvitingFriendsActivity) getActivity()).Visibility();
    }

    /**
     * 按约1024像素的边长缩小读入照片
     */
    private Bitmap decode(Uri uri) {
        try {
            // The first pass reads only the image size, without allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            // Doubles the sample size until the longer side divided by it is at most 1024. A
            // 4000x3000 photo tries 4000, then 2000, then 1000, so size ends at 4 and decodes at
            // about 1000x750.
            int size = 1;
            while (Math.max(options.outWidth, options.outHeight) / size > 1024) size *= 2;
            // The second pass needs a fresh stream because the first one has been read through;
            // this time it decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            options.inSampleSize = size;
            in = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure while opening or decoding gives null, which the caller reports as a
            // failed read.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取邀请二维码并显示在海报上，两张海报共用
     */
    static Call<ResponseBody> loadQrcode(final ImageView imageView) {
        // Being static, it holds no fragment reference and works only on the given ImageView and
        // the application context; the Call is returned so the caller can cancel it. Reply code 1
        // loads list.qrcode into the view with Glide, code 0 shows msg as a toast, and any other
        // code goes to SystemUtils.Invalid. JSON errors are only printed.
        Call<ResponseBody> call = RetrofitHelper.getApi().getQrcode(DescendingEncryption.getDefault(),
                SystemUtils.getHeader(BaseApplication.getContext()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The body can be read only once, so it is parsed straight from this
                        // single string() call.
                        JSONObject object = new JSONObject(body.string());
                        String code = object.getString("code");
                        if ("1".equals(code)) {
                            String url = object.getJSONObject("list").getString("qrcode");
                            Glide.with(BaseApplication.getContext()).load(url).into(imageView);
                        } else if ("0".equals(code)) {
                            Toast.makeText(BaseApplication.getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A cancelled call, as after onDestroy, also arrives in onFailure; that case shows
                // no toast.
                if (!call.isCanceled()) {
                    Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return call;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept view from its old parent so the next onCreateView can return it into a
        // new container, because adding a view that still has a parent throws
        // IllegalStateException.
        if (fragmentView != null) {
            ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a QR reply still in flight from loading into this fragment's ImageView.
        if (call != null) call.cancel();
    }
}
