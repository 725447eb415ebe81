/*
 * Restricts an EditText to decimal input with at most two digits after the point: the constructor
 * sets a decimal keypad and appends a filter that checks the text each edit would produce, keeping
 * the filters already set.
 */
package com.velvanex.zhike.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框：只能输入数字，小数点后最多两位
 */
public class AmountEditText extends EditText {

    public AmountEditText(Context context) {
        this(context, null);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Filters set earlier, for example a maxLength from XML, are copied into the new array,
        // and the amount filter is placed last.
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 替换后的完整文本
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // matches() tests the whole string: "12.34", ".5", "12." and "" pass, while
                // "12.345" and "1.2.3" fail.
                if (result.matches("\\d*(\\.\\d{0,2})?")) {
                    return null;
                }
                // Returning the slice of dest being replaced keeps the old text, so a rejected
                // edit changes nothing; returning null above accepts the source as typed.
                return dest.subSequence(dstart, dend);
            }
        };
        setFilters(all);
    }
}
