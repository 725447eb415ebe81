/*
 * Base for screens: the subclass calls setContentView before super.onCreate, and onCreate then
 * binds the ButterKnife views and calls setListener. Clicks from any view that uses the activity
 * as its listener go to the subclass's widgetClick.
 */
package com.velvanex.zhike.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * 界面基类
 * 子界面在super.onCreate之前调用setContentView，这里绑定控件并设置监听
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before setListener, since the subclass's setListener sets listeners on
        // bound fields.
        super.onCreate(savedInstanceState);
        //绑定控件
        ButterKnife.bind(this);
        //设置监听
        setListener();
    }

    @Override
    public void onClick(View v) {
        // This is the only place clicks are routed, so a subclass that sets this activity as a
        // listener must handle that view's id in widgetClick.
        widgetClick(v);
    }

    /**
     * 显示提示
     */
    public void showToast(String content) {
        // Uses the activity as context and the short duration.
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置文字颜色
     *
     * @param colorId 颜色资源
     */
    protected void setColoor(TextView textView, int colorId) {
        textView.setTextColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * 设置图片
     *
     * @param drawableId 图片资源
     */
    protected void setImg(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 点击事件
     */
    public abstract void widgetClick(View v);
}
