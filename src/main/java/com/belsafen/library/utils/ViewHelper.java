/*
 * Holds one root view and one selected child. id() looks the child up under root, and each setter
 * acts on it and returns this for chaining. A setter does nothing when no view was found or the
 * view has the wrong type.
 */
package com.belsafen.library.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件辅助类：先用 id(...) 选中控件，再链式设置文字、图片、可见性和点击监听
 */
public class ViewHelper {

    private final View root;
    /**
     * Replaced on every id() call; null when the id is not found under root.
     */
    private View view;

    public ViewHelper(View root) {
        this.root = root;
    }

    /* 选中控件 */
    public ViewHelper id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public View getView() {
        return view;
    }

    public ViewHelper setText(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHelper setImage(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public ViewHelper setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
