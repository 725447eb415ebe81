/*
 * Stand-in for ContentWithSpaceEditText of the BankCardUtils library (com.nanchen.bankcardutil),
 * written for this project with only the members that the app uses.
 */
package com.nanchen.bankcardutil;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of a bank card number (up to 19 digits) shown in groups of four: "6222021234567890123"
 * reads "6222 0212 3456 7890 123". getText() returns the text as shown, with the spaces.
 */
public class ContentWithSpaceEditText extends EditText {

    private static final int MAX_DIGITS = 19;

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Digits and the grouping spaces pass (a number key listener would filter the spaces out);
        // the keyboard stays a number pad.
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS + (MAX_DIGITS - 1) / 4)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    // Replacing the text calls this watcher again, which then finds it grouped.
                    s.replace(0, s.length(), grouped);
                    setSelection(s.length());
                }
            }
        });
    }
}
