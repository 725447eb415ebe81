/*
 * Lets the user view and edit their profile: nickname, email, school, major, sex, address and
 * avatar. The presenter fills the fields through getInfo, and the save button sends the trimmed
 * field text back through updateInfo. The address comes from ProvincialUrbanAreaActivity through a
 * result on request 101. Sex is picked from a bottom popup rebuilt on every open. The avatar is
 * taken with the camera (request 5) or picked from the gallery (request 8). The camera photo's
 * file name is kept in a field between openPhoto and onActivityResult.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.UpdateInfoEntity;
import com.velvanex.zhike.presenter.InformationPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.PathUtils;
import com.velvanex.zhike.widget.CircleImageView;
import com.velvanex.zhike.widget.SexPopupWindow;

import java.io.File;

public class InformationActivity extends BaseActivity implements InformationPresenter.Listener{

    @BindView(R.id.toolbar_information) Toolbar toolbar;
    @BindView(R.id.tv_information_exist) TextView exist;
    @BindView(R.id.ci_information_header) CircleImageView header;
    @BindView(R.id.et_information_name) EditText name;
    @BindView(R.id.tv_information_mobile) TextView mobile;
    @BindView(R.id.et_information_main) EditText main;
    @BindView(R.id.et_information_school) EditText school;
    @BindView(R.id.et_information_major) EditText major;
    @BindView(R.id.tv_information_sex) TextView sex;
    @BindView(R.id.bt_information_address) Button address;
    @BindView(R.id.ll_information_layout) LinearLayout layout;
    @BindView(R.id.pb_loading) ProgressBar pb;

    InformationPresenter presenter;
    SexPopupWindow window;
    /**
     * Request code for the address picker. onActivityResult compares against the literal 101, so
     * changing this value alone would break the match.
     */
    int requestCode = 101;
    private String pictureName;     //照片的名字

    @Override
    public void onProgress(boolean flag) {
        pb.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public static void open(Context context){
        if (context != null){
            context.startActivity(new Intent(context,InformationActivity.class));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_information);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        if (savedInstanceState != null) pictureName = savedInstanceState.getString("pictureName");
        presenter = new InformationPresenter(this);
        presenter.init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pictureName", pictureName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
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
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_information_exist: {
                // Fields are read and trimmed at click time, so whatever is on screen, including
                // the sex label and address button text, is what gets saved.
                String name = this.name.getText().toString().trim();
                String mail = this.main.getText().toString().trim();
                String school = this.school.getText().toString().trim();
                String major = this.major.getText().toString().trim();
                String sex = this.sex.getText().toString().trim();
                String address = this.address.getText().toString().trim();
                presenter.updateInfo(name,mail,school,major,sex,address);
                break;
            }
            case R.id.ci_information_header:
                openPhoto();
                break;
            case R.id.tv_information_sex:
                // getSex must run first because it creates the window shown on the next line. A
                // fresh popup is built on every tap.
                getSex();
                window.showAtLocation((View) findViewById(R.id._information), Gravity.BOTTOM,0,0);
                layout.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_information_address: {
                Intent intent = new Intent();
                intent.setClass(this, ProvincialUrbanAreaActivity.class);
                startActivityForResult(intent,requestCode);
                break;
            }
            // These two ids belong to buttons inside the popup that getSex wires to this listener.
            // The popup therefore already exists when either is clicked.
            case R.id.bt_sex_nan:
                sex.setText("男");
                window.dismiss();
                break;
            case R.id.bt_sex_nv:
                sex.setText("女");
                window.dismiss();
                break;
        }
    }

    @Override
    public void setListener() {
        exist.setOnClickListener(this);
        address.setOnClickListener(this);
        sex.setOnClickListener(this);
        header.setOnClickListener(this);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void getInfo(UpdateInfoEntity.list info, SharedPreferences sp) {
        //设置昵称
        this.name.setText(info.getNickname());
        //设置手机
        mobile.setText(info.getMobile());
        //设置邮箱
        this.main.setText(info.getEmail());
        //设置学校
        school.setText(info.getColleges());
        //设置专业
        major.setText(info.getMajor());
        //设置性别，0 未知 1是男 2是女
        int type = info.getSex();
        // Only the codes 0, 1 and 2 are mapped. Any other value leaves the sex label as it was.
        switch (type){
            case 0:
                sex.setText("未知");
                break;
            case 1:
                sex.setText("男");
                break;
            case 2:
                sex.setText("女");
                break;
        }
        //设置地址
        String name = info.getAddress();
        // The avatar URL is read from the passed SharedPreferences under "headimgurl" rather than
        // from info. The default drawable is shown if loading fails.
        address.setText(name);
        //设置头像
        String url = sp.getString("headimgurl","");
        /*
        * override = Target.SIZE_ORIGINAL，可以直接加载图片的原始尺寸
            override = Target.SIZE_ORIGINAL，参数可以换成Target.SIZE_ORIGINAL,不降低图片清晰度。如果换成具体数值，比如200，那么图片大小为200*200
        * */
        Glide.with(this)
                .load(url)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .error(R.drawable.me_icon_no_head)
                .into(header);
    }

    @Override
    public void onSuccess(File file) {
        // The new image is shown before the upload and regardless of its outcome.
        Glide.with(this)
                .load(file)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .error(R.drawable.me_icon_no_head)
                .into(header);
        // Only a non-null file that exists on disk is uploaded.
        if (file != null && file.exists()){
            presenter.updateInfo(file);
        }
    }


    private void getSex() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup spans the full screen width in pixels; on a 1080-pixel-wide display it is 1080
        // wide.
        int width = dm.widthPixels; //设置宽度
        window = new SexPopupWindow(this,layout);
        View popupWindowView = window.getContentView();
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.ll_view_sex_layout);
        Button nan = (Button) popupWindowView.findViewById(R.id.bt_sex_nan);
        Button nv = (Button) popupWindowView.findViewById(R.id.bt_sex_nv);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
        // Measuring with UNSPECIFIED specs gives the popup content its natural height. That height
        // becomes the window height, so the popup is exactly as tall as its buttons.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        /**计算控件*/
        layout.measure(w, h);
        /**获取高度*/
        int hhh =layout.getMeasuredHeight();
        window.setWidth(width);
        window.setHeight(hhh);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals success with result code 102 rather than RESULT_OK. The province and
        // city are joined with one space, so "A" and "B" become "A B".
        if (requestCode == 101 && resultCode == 102){
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            address.setText(province + " " + city);
        }
        // Camera and gallery results are handled only when the user did not cancel.
        if (resultCode == RESULT_OK){
            if (requestCode == 5){
                // The photo path is rebuilt from the same base path and the pictureName chosen in
                // openPhoto. The camera app wrote the image there rather than returning it in
                // data.
                String basePath = PathUtils.getIFCameraPath();
                if (!TextUtils.isEmpty(basePath)){
                    Log.i("tag",basePath + File.separator + pictureName);
                    String photoPath = basePath + File.separator + pictureName;
                    Glide.with(this)
                            .load(photoPath)
                            .fitCenter()
                            .into(header);
                    /*
                    * 把照片的路径传递进去
                    * */
                    presenter.displayImage(photoPath);
                }
            }else{
                // Every other request code that returns RESULT_OK is treated as a gallery pick.
                // The presenter handler is chosen by SDK level, KitKat and later or earlier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    presenter.handleImageOnKitKat(data);
                }else{
                    presenter.handleImageBeforeKitKat(data);
                }
            }
        }
    }

    private void openPhoto() {
        // Position 0 is the camera and any other position opens the gallery.
        String[] menus = {"拍照","从相册中获取"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                if (pos == 0){
                    // A timestamp-based name keeps each capture unique. It is stored in the field
                    // so onActivityResult can find the file.
                    pictureName = System.currentTimeMillis() + ".jpg";
                    String basePath = PathUtils.getIFCameraPath();
                    if (!TextUtils.isEmpty(basePath)){
                        // The camera is launched only when the base path is non-empty and its
                        // directory exists or could be created.
                        if (createFile(basePath)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                Uri uri = FileProvider.getUriForFile(BaseApplication.getContext(),
                                        "com.velvanex.zhike.fileprovider",
                                        new File(basePath + File.separator + pictureName));
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent,5);
                            }else{
                                // Older versions accept a plain file URI for the camera's output
                                // location.
                                Uri uri = Uri.fromFile(new File(basePath + File.separator + pictureName));
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent,5);
                            }
                        }
                    }
                }else{
                    // Any image type may be picked. The result comes back with request code 8
                    // through the non-camera branch of onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    InformationActivity.this.startActivityForResult(intent, 8);
                }
            }
        });
        builder.show();
    }

    /**
     * Ensures the directory at path exists and reports whether it does. Returns false for an empty
     * path or when the directories cannot be created.
     */
    private boolean createFile(String path) {
        boolean isSuCore = false;
        if (!TextUtils.isEmpty(path)){
            File file = new File(path);
            if (!file.exists()){
                // mkdirs creates any missing parent directories too, and its result decides
                // success.
                isSuCore = !file.mkdirs() ? false : true;
            }else{
                isSuCore = true;
            }
        }
        return isSuCore;
    }
}
