/*
 * Shows a question title and up to seven answer options, A to G. Each option has a row, a marker
 * image, a text and a letter tag, held in parallel arrays at index 0 to 6. Options start hidden
 * and appear once their text is set. When selection is enabled, a tap marks that option with the
 * on image and green tag, resets the rest, and then reports the option's index and letter to the
 * OptionListener. setRightWrong marks a right and a wrong letter instead, and reset clears marks,
 * visibility and text so the view can be reused.
 */
package com.velvanex.zhike.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends FrameLayout implements View.OnClickListener {

    /**
     * The four id arrays are parallel: index i holds the ids for letter A + i, and each array
     * needs size entries.
     */
    private int[] optionIds = new int[]{
            R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_C, R.id.ll_option_D, R.id.ll_option_E, R.id.ll_option_F, R.id.ll_option_G
    };
    private int[] imageIds = new int[]{
            R.id.fl_image_A, R.id.fl_image_B, R.id.fl_image_C, R.id.fl_image_D, R.id.fl_image_E, R.id.fl_image_F, R.id.fl_image_G
    };
    private int[] textIds = new int[]{
            R.id.tv_text_A, R.id.tv_text_B, R.id.tv_text_C, R.id.tv_text_D, R.id.tv_text_E, R.id.tv_text_F, R.id.tv_text_G
    };
    private int[] tagIds = new int[]{
            R.id.tv_tag_A, R.id.tv_tag_B, R.id.tv_tag_C, R.id.tv_tag_D, R.id.tv_tag_E, R.id.tv_tag_F, R.id.tv_tag_G
    };

    private int rightColor;
    private int defaultColor;
    private int errorColor;

    /**
     * This bounds every loop and the range check in selectChangeColor, and the view arrays are
     * allocated from it when the fields are initialised.
     */
    private int size = 7;
    private View[] optionViews = new View[size];
    private View[] imageViews = new View[size];
    private TextView[] textViews = new TextView[size];
    private TextView[] tagViews = new TextView[size];

    private TextView questionTextView;

    /**
     * Taps on options are ignored unless this is true. It starts false, and reset does not change
     * it.
     */
    private boolean isSelect;


    public QuestionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each option row's tag is its index, which onClick reads back to find which option was
     * tapped.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_question, this);
        questionTextView = (TextView) findViewById(R.id.tv_question_title);

        for (int i = 0; i < this.size; i++) {
            optionViews[i] = findViewById(optionIds[i]);
            optionViews[i].setTag(i);
            optionViews[i].setOnClickListener(this);
            optionViews[i].setVisibility(GONE);
            textViews[i] = (TextView) findViewById(textIds[i]);
            imageViews[i] = findViewById(imageIds[i]);
            tagViews[i] = (TextView) findViewById(tagIds[i]);
        }

        rightColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green);
        defaultColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_me);
        // This is opaque red in ARGB, used for the tag of a wrong option.
        errorColor = 0xffff0000;
    }

    /**
     * Marks option i without the isSelect check and without telling the listener; an out-of-range
     * i is ignored.
     */
    public void click(int i) {
        selectChangeColor(i);
    }

    /**
     * Only an exact upper-case letter from A to G selects an option. Anything else, including
     * null, lower case or surrounding spaces, does nothing.
     */
    public void click(String letter) {
        int i = -1;
        if ("A".equals(letter)) {
            i = 0;
        } else if ("B".equals(letter)) {
             i = 1;
        } else if ("C".equals(letter)) {
             i = 2;
        } else if ("D".equals(letter)) {
             i = 3;
        } else if ("E".equals(letter)) {
                i = 4;
            } else if ("F".equals(letter)) {
                i = 5;
            } else if ("G".equals(letter)) {
                i = 6;
            }
        if (i != -1) {
            selectChangeColor(i);
        }
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setQuestionText(@NonNull CharSequence text) {
        questionTextView.setText(text);
    }

    public void setQuestionHtmlText(String htmlText, int imgWidth, HtmlUtils.Listener listener) {
        HtmlUtils.load(htmlText, questionTextView, imgWidth, listener);
    }

    public void setQuestionTextType(Typeface textType) {
        questionTextView.setTypeface(textType);
    }

    /**
     * position must be 0 to 6 or the array access throws. Setting the text also makes the row
     * visible.
     */
    public void setOptionText(int position, @NonNull CharSequence text) {
        textViews[position].setText(text);
        optionViews[position].setVisibility(VISIBLE);
    }

    public void setOptionHtmlText(int position, String htmlText, int imgWidth, HtmlUtils.Listener listener) {
        HtmlUtils.load(htmlText, textViews[position], imgWidth, listener);
        optionViews[position].setVisibility(VISIBLE);
    }

    public void setShowAllOption(boolean show) {
        findViewById(R.id.ll_option_container).setVisibility(show ? VISIBLE : GONE);
    }

    private void resetOptionColor() {
        for (int i = 0; i < size; i++) {
            imageViews[i].setBackgroundResource(R.drawable.ic_option_un);
            tagViews[i].setTextColor(defaultColor);
        }
    }

    private void resetOptionVisibility() {
        for (View view : optionViews) {
            view.setVisibility(GONE);
        }
    }

    private void resetText() {
        questionTextView.setText("");
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    /**
     * Returns the view to its inflated state: all markers off, options hidden, and title and
     * option texts empty.
     */
    public void reset() {
        resetOptionColor();
        resetOptionVisibility();
        resetText();
    }

    /**
     * @param yes nullable
     * @param no  nullable
     */
    public void setRightWrong(String yes, String no) {
        if (TextUtils.isEmpty(yes) && TextUtils.isEmpty(no)) {
            return;
        }
        resetOptionColor();
        if (!TextUtils.isEmpty(yes)) {
            String rightLetter = yes.trim();
            int i = -1;
            if ("A".equals(rightLetter)) {
                i = 0;
            } else if ("B".equals(rightLetter)) {
                i = 1;
            } else if ("C".equals(rightLetter)) {
                i = 2;
            } else if ("D".equals(rightLetter)) {
                i = 3;
            } else if ("E".equals(rightLetter)) {
                i = 4;
            } else if ("F".equals(rightLetter)) {
                i = 5;
            } else if ("G".equals(rightLetter)) {
                i = 6;
            }
            if (i != -1) {
                imageViews[i].setBackgroundResource(R.drawable.ic_option_on);
                tagViews[i].setTextColor(rightColor);
            }
        }
        if (!TextUtils.isEmpty(no)) {
            String wrongLetter = no.trim();
            int i = -1;
            if ("A".equals(wrongLetter)) {
                i = 0;
            } else if ("B".equals(wrongLetter)) {
                i = 1;
            } else if ("C".equals(wrongLetter)) {
                i = 2;
            } else if ("D".equals(wrongLetter)) {
                i = 3;
            } else if ("E".equals(wrongLetter)) {
                i = 4;
            } else if ("F".equals(wrongLetter)) {
                i = 5;
            } else if ("G".equals(wrongLetter)) {
                i = 6;
            }
            if (i != -1) {
                imageViews[i].setBackgroundResource(R.drawable.ic_option_error);
                tagViews[i].setTextColor(errorColor);
            }
        }
    }

    /**
     * Builds a fresh list of every option index, 0 to size - 1, for selectChangeColor to remove
     * the chosen one from.
     */
    private List<Integer> getOptionIntegers() {
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            integers.add(i);
        }
        return integers;
    }

    /**
     * Marks option p as chosen and resets the other six; indexes outside 0 to size - 1 are
     * ignored.
     */
    private void selectChangeColor(int p) {
        if (p >= 0 && p < size) {
            imageViews[p].setBackgroundResource(R.drawable.ic_option_on);
            tagViews[p].setTextColor(rightColor) ;
            List<Integer> integers = getOptionIntegers();
            // p is an int, so this calls remove by index. The list holds 0 to 6 in order, so index
            // p holds the value p. Example: p = 3 leaves [0, 1, 2, 4, 5, 6].
            integers.remove(p);
            for (int i = 0; i < integers.size(); i++) {
                imageViews[integers.get(i)].setBackgroundResource(R.drawable.ic_option_un);
                tagViews[integers.get(i)].setTextColor(defaultColor);
            }
        }

    }

    /**
     * The option is highlighted before the listener hears of it. The tag from initView gives the
     * index, which is mapped to its letter, A for 0 through G for 6.
     */
    @Override
    public void onClick(View view){
        if (isSelect){
            int position = (int) view.getTag();
            click(position);
            if (optionListener != null) {
                String letter = position == 0 ? "A" : position == 1 ? "B" : position == 2 ? "C" : position == 3 ? "D" :
                        position == 4 ? "E" : position == 5 ? "F" : position == 6 ? "G" :"";
                optionListener.onOptionClick(position, letter);
            }
        }
    }

    private OptionListener optionListener;

    public interface OptionListener {
        void onOptionClick(int position, String letter);
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }
}
