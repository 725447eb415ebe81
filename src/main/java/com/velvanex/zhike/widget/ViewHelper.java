/*
 * Holds one root view, set by setView, and runs typed operations on its descendants by id. Each
 * method looks up the id under the root and acts only when a root is set, the view is found and it
 * has the expected type. Otherwise it quietly does nothing: getters return an empty string and
 * getView returns null. Calls made before setView therefore have no effect.
 */
package com.velvanex.zhike.widget;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ViewHelper {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public View getCurrentView() {
        return view;
    }

    /**
     * Works on any TextView subclass, including EditText and Button.
     */
    public void setText(int viewId, String text) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof TextView) {
                ((TextView)viewById).setText(text);
            }
        }
    }

    /**
     * Unlike setText, this updates only an EditText.
     */
    public void setEditText(int viewId, String text) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof EditText) {
                ((EditText)viewById).setText(text);
            }
        }
    }

    /**
     * Puts the cursor after the last character by selecting at an index equal to the text length;
     * an empty field gets index 0.
     */
    public void setLastSelection(int viewId) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof EditText) {
                int index = ((EditText)viewById).getText().length();
                ((EditText)viewById).setSelection(index);
            }
        }
    }

    /**
     * A null watcher is ignored. Each call adds another watcher rather than replacing an earlier
     * one.
     */
    public void addTextChangedListener(int viewId, TextWatcher watcher) {
        if (view != null && watcher != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof EditText) {
                ((EditText)viewById).addTextChangedListener(watcher);
            }
        }
    }

    public void setText(int viewId, CharSequence text) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof TextView) {
                ((TextView)viewById).setText(text);
            }
        }
    }

    /**
     * Reads only an EditText and trims the result, so a plain TextView id, or text made only of
     * spaces, yields an empty string.
     */
    public String getText(int viewId) {
        String text = "";
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof EditText) {
                text = ((EditText)viewById).getText().toString().trim();
            }
        }
        return text;
    }

    public void setTextColor(int viewId, int color) {
        if (view == null) {
            return;
        }
        View viewById = view.findViewById(viewId);
        if (viewById != null && viewById instanceof TextView) {
            ((TextView)viewById).setTextColor(color);
        }
    }

    /**
     * Applies to any view type, unlike the text setters.
     */
    public void setBackground(int viewId, int resId) {
        if (view == null) {
            return;
        }
        View viewById = view.findViewById(viewId);
        if (viewById != null) {
            viewById.setBackgroundResource(resId);
        }
    }

    public void setButtonText(int viewId, String str) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof Button) {
                ((Button)viewById).setText(str);
            }
        }
    }

    /**
     * Only a Button is read, and its text is trimmed.
     */
    public String getButtonText(int viewId) {
        String text = "";
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof Button) {
                text = ((Button)viewById).getText().toString().trim();
            }
        }
        return text;
    }

    /**
     * Returns null both when no root is set and when the id is not found.
     */
    public View getView(int viewId) {
        if (view != null) {
            return view.findViewById(viewId);
        }
        return null;
    }


    /**
     * false maps to GONE, so the view also gives up its layout space.
     */
    public void setViewVisibility(int viewId, boolean visible) {
        if (view != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null) {
                viewById.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener.
     */
    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        if (view != null && clickListener != null) {
            View viewById = view.findViewById(viewId);
            if (viewById != null) {
                viewById.setOnClickListener(clickListener);
            }
        }
    }
}
