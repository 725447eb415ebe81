/*
 * Binds three kinds of English mistake-review lists: cloze items, reading-A sub-questions of one
 * passage, and reading-B items. Each row's convert fills in the option texts and compares the
 * stored user answer with the correct letter. It then shows a coloured verdict through HtmlUtils,
 * followed by the explanation. Cloze rows colour their options through the shared select and error
 * helpers, while ReadA and ReadB pass the marking to QuestionView.setRightWrong. The three inner
 * adapters are non-static and are built through the outer object's factory methods, so they share
 * its colours and its ReadA completion listener.
 */
package com.velvanex.zhike.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.MistakesCRARBEntity;
import com.velvanex.zhike.entity.MistakesClozeAnalysisEntity;
import com.velvanex.zhike.entity.MistakesReadAAnalysisEntity;
import com.velvanex.zhike.entity.MistakesReadBAnalysisEntity;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.widget.QuestionView;

import java.util.List;

public class MistakesEnglishAdapter {
	/**
	 * select and error use this code to choose an option id table: TYPE_CLOZE picks the ids of the
	 * cloze row layout, and TYPE_READ_A picks the fl_/tv_ ids.
	 */
	private static final int TYPE_CLOZE = 1;
	private static final int TYPE_READ_A = 2;

	/**
	 * errColor is an opaque red ARGB literal, and the other two colours are read from resources
	 * once, when the outer object is constructed.
	 */
	private int errColor = 0xffff0000;
	private int rightColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green);
	private int defaultColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_me);

	/**
	 * Shared by every ReadA built from this object; while it is null, completed ReadA lists notify
	 * no one.
	 */
	private ReadACompleteListener readACompleteListener;

	/**
	 * The type parameter is only nominal: convert casts each element to
	 * MistakesClozeAnalysisEntity.list, so binding any other element type throws
	 * ClassCastException.
	 */
	public class Cloze<T> extends BaseQuickAdapter<T, BaseViewHolder> {
		Cloze(@Nullable List<T> data) {
			super(R.layout.item_recycler_mistakes_english_analysis, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, T item) {
			MistakesClozeAnalysisEntity.list analysisItem = (MistakesClozeAnalysisEntity.list) item;

			// The four option slots read indexes 0 to 3 directly, so items must hold at least four
			// entries.
			String[] items = analysisItem.getItems();
			// The heading is 1-based, so the row at adapter position 0 shows "第 1 题".
			String title = "第 " + (helper.getAdapterPosition() + 1) + " 题";
			helper.setTypeface(R.id.tv_item_english_analysis_title, Typeface.DEFAULT_BOLD);
			helper.setText(R.id.tv_item_english_analysis_title, TextUtils.isEmpty(title) ? "" : title.trim());
			helper.setText(R.id.tv_item_english_analysis_option_A, TextUtils.isEmpty(items[0]) ? "" : items[0].trim());
			helper.setText(R.id.tv_item_english_analysis_option_B, TextUtils.isEmpty(items[1]) ? "" : items[1].trim());
			helper.setText(R.id.tv_item_english_analysis_option_C, TextUtils.isEmpty(items[2]) ? "" : items[2].trim());
			helper.setText(R.id.tv_item_english_analysis_option_D, TextUtils.isEmpty(items[3]) ? "" : items[3].trim());
			String yourAnswerFlag = analysisItem.getYourAnswer();
			String answerFlag = analysisItem.getAnswer();
			// The verdict compares option texts rather than letters. For example, answer "B" and
			// your answer "B" both resolve to items[1].trim() and count as correct. A missing
			// flag, or a letter outside A to D, resolves to "" and lands in the unanswered branch.
			String answerText = getAnswerText(answerFlag, items);
			String yourAnswerText = getAnswerText(yourAnswerFlag, items);
			String explain = analysisItem.getExplain();
			String s;
            if (TextUtils.isEmpty(yourAnswerText)) {
                s = "<font color=\"red\">未答，</font>正确答案是" + answerFlag;
            } else if (answerText.equals(yourAnswerText.trim())) {
                s = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answerFlag;
            } else {
                s = "<font color=\"red\">答错，</font>正确答案是" + answerFlag;
            }
			TextView textView = helper.getView(R.id.tv_item_english_analysis_answer);
			HtmlUtils.load(s, textView);
			helper.setText(R.id.tv_item_english_analysis_analysis, TextUtils.isEmpty(explain) ? "" : explain.trim());
			// Runs after the texts are set: it marks the correct letter green and, when your
			// answer differs from it, marks your letter red.
			select(helper, yourAnswerFlag, answerFlag, MistakesEnglishAdapter.TYPE_CLOZE);
		}
	}

	/**
	 * The rows are the sub-questions of one passage, crarbItem, which is kept so a completion
	 * handler can recover it through getPagerItem.
	 */
	public class ReadA extends BaseQuickAdapter<MistakesCRARBEntity.list.stem_question, BaseViewHolder> {

		private MistakesCRARBEntity.list crarbItem;

		ReadA(@Nullable List<MistakesCRARBEntity.list.stem_question> data, MistakesCRARBEntity.list crarbItem) {
			super(R.layout.item_recycler_mistakes_english_analysis_read, data);
			this.crarbItem = crarbItem;
		}

		public MistakesCRARBEntity.list getPagerItem() {
			return crarbItem;
		}

		/**
		 * Returns true only when the data list is non-null and every sub-question has a non-empty
		 * yourAnswer. An empty list therefore counts as complete, and a null list does not.
		 */
		private boolean isComplete() {
			boolean complete = false;
			if (getData() != null) {
				List<MistakesCRARBEntity.list.stem_question> sqList = getData();
				int size = sqList.size();
				for (int i = 0; i < size; i++) {
					MistakesCRARBEntity.list.stem_question sq = sqList.get(i);
					if (TextUtils.isEmpty(sq.getYourAnswer())) {
						return complete;
					}
				}
				return true;
			}
			return complete;
		}

		@Override
		protected void convert(final BaseViewHolder helper, final MistakesCRARBEntity.list.stem_question item) {
			QuestionView questionView = helper.getView(R.id.qv_question);
			// Rows are recycled, so any previous marks and selection are cleared before this
			// question is drawn.
			questionView.reset();
			String smQuestion = item.getSmQuestion();
			// The number prefix is the raw adapter position, so position 2 shows "2.question
			// text". An empty question text shows no number at all.
			questionView.setQuestionText(TextUtils.isEmpty(smQuestion) ? "" : (helper.getAdapterPosition() + "." + smQuestion));
			String[] items = item.getItems();
			for (int i = 0; i < items.length; i++) {
				questionView.setOptionText(i, TextUtils.isEmpty(items[i]) ? "" : items[i]);
			}
			MistakesReadAAnalysisEntity.list readAAnalysisItem = item.getReadAAnalysisItem();
			// An attached analysis puts the row in review mode, with selection off and the verdict
			// panel visible. Without one the row is answerable, with selection on and the panel
			// hidden.
			if (readAAnalysisItem != null) {
				questionView.setSelect(false);
				helper.getView(R.id.ll_container).setVisibility(View.VISIBLE);
				String yourAnswer = readAAnalysisItem.getYourAnswer();
				String answer = readAAnalysisItem.getAnswer();
				String s;
				// The order of the checks matters. An empty answer is tested before answer.equals
				// so that a null answer never reaches equals. A correct pick passes null as the
				// wrong mark, so only the right option is highlighted.
				if (TextUtils.isEmpty(yourAnswer)) {
					s = "<font color=\"red\">未答，</font>正确答案是" + answer;
				} else if (TextUtils.isEmpty(answer)) {
					questionView.setRightWrong(answer, yourAnswer);
					s = "<font color=\"red\">答错，</font>正确答案是" + answer;
				} else if (answer.equals(yourAnswer)) {
					questionView.setRightWrong(answer, null);
					s = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answer;
				} else {
					questionView.setRightWrong(answer, yourAnswer);
					s = "<font color=\"red\">答错，</font>正确答案是" + answer;
				}
				TextView textView = helper.getView(R.id.tv_item_answer);
				HtmlUtils.load(s, textView);
				helper.setText(R.id.tv_item_analysis, readAAnalysisItem.getExplain());
			} else {
				questionView.setSelect(true);
				helper.getView(R.id.ll_container).setVisibility(View.GONE);
			}
			// The listener is set again on every bind so that it captures this row's item. Each
			// click stores the pick and then rechecks the whole list, so once every question is
			// answered, every further click notifies the listener again.
			questionView.setOptionListener(new QuestionView.OptionListener() {
				@Override
				public void onOptionClick(int option, String yourAnswer) {
					item.setYourAnswer(yourAnswer);
					if (isComplete() && readACompleteListener != null) {
						readACompleteListener.onReadAComplete(ReadA.this);
					}
				}
			});
		}
	}

	/**
	 * Reading-B rows are always in review mode: selection is off, all options are shown and the
	 * verdict panel is visible.
	 */
	public class ReadB extends BaseQuickAdapter<MistakesReadBAnalysisEntity.list, BaseViewHolder> {
		ReadB(@Nullable List<MistakesReadBAnalysisEntity.list> data) {
			super(R.layout.item_recycler_mistakes_english_analysis_read, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, MistakesReadBAnalysisEntity.list item) {
			QuestionView questionView = helper.getView(R.id.qv_question);
			questionView.setSelect(false);
			// Because smQuestion is empty here, the heading is the 1-based number, so position 4
			// shows "第 5 题".
			String smQuestion = "";
			questionView.setQuestionTextType(Typeface.DEFAULT_BOLD);
			if (!TextUtils.isEmpty(smQuestion)) {
				questionView.setQuestionText(smQuestion.trim());
			} else {
				String title = "第 " + (helper.getAdapterPosition() + 1) + " 题";
				questionView.setQuestionText(title);
			}
			String[] items = item.getItems();
			for (int i = 0; i < items.length; i++) {
				questionView.setOptionText(i, TextUtils.isEmpty(items[i]) ? "" : items[i]);
			}
			questionView.setShowAllOption(true);
			helper.getView(R.id.ll_container).setVisibility(View.VISIBLE);
			String yourAnswer = item.getYourAnswer();
			String answer = item.getAnswer();
			String s;
			// This is the same verdict chain as ReadA, with an empty answer checked before equals
			// so that a null answer is not dereferenced.
			if (TextUtils.isEmpty(yourAnswer)) {
				s = "<font color=\"red\">未答，</font>正确答案是" + answer;
			} else if (TextUtils.isEmpty(answer)) {
				questionView.setRightWrong(answer, yourAnswer);
				s = "<font color=\"red\">答错，</font>正确答案是" + answer;
			} else if (answer.equals(yourAnswer)) {
				questionView.setRightWrong(answer, null);
				s = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answer;
			} else {
				questionView.setRightWrong(answer, yourAnswer);
				s = "<font color=\"red\">答错，</font>正确答案是" + answer;
			}
			TextView textView = helper.getView(R.id.tv_item_answer);
			HtmlUtils.load(s, textView);
			helper.setText(R.id.tv_item_analysis, item.getExplain());
		}
	}

	/**
	 * Fills the two id tables for the given type, then paints the option matching the correct
	 * letter with the "on" drawable and rightColor, and resets the other three to "un" and
	 * defaultColor. If the correct letter is not A to D, all four are reset.
	 */
	private void select(BaseViewHolder helper, String yourAnswer, String answer, int type) {
		int[] leftImageIds = new int[4];
		int[] tagIds = new int[4];
		if (type == TYPE_CLOZE) {
			leftImageIds[0] = R.id.fl_item_english_analysis_A;
			leftImageIds[1] = R.id.fl_item_english_analysis_B;
			leftImageIds[2] = R.id.fl_item_english_analysis_C;
			leftImageIds[3] = R.id.fl_item_english_analysis_D;

			tagIds[0] = R.id.tv_item_english_analysis_tag_A;
			tagIds[1] = R.id.tv_item_english_analysis_tag_B;
			tagIds[2] = R.id.tv_item_english_analysis_tag_C;
			tagIds[3] = R.id.tv_item_english_analysis_tag_D;
		} else if (type == TYPE_READ_A) {
			leftImageIds[0] = R.id.fl_A;
			leftImageIds[1] = R.id.fl_B;
			leftImageIds[2] = R.id.fl_C;
			leftImageIds[3] = R.id.fl_D;

			tagIds[0] = R.id.tv_A;
			tagIds[1] = R.id.tv_B;
			tagIds[2] = R.id.tv_C;
			tagIds[3] = R.id.tv_D;
		}
		if ("A".equals(answer)) {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_on);
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_un);

			helper.setTextColor(tagIds[0], rightColor);
			helper.setTextColor(tagIds[1], defaultColor);
			helper.setTextColor(tagIds[2], defaultColor);
			helper.setTextColor(tagIds[3], defaultColor);

			// error must run after the reset so that its red mark is not overwritten. For example,
			// with answer "C" and yourAnswer "A", C ends green and A ends red. A null answer is
			// compared as "", so any non-empty pick is marked wrong.
			if (!TextUtils.isEmpty(yourAnswer) && !(TextUtils.isEmpty(answer) ? "" : answer).equals(yourAnswer)) {
				error(helper, yourAnswer, type);
			}
		} else if ("B".equals(answer)) {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_on);
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_un);

			helper.setTextColor(tagIds[0], defaultColor);
			helper.setTextColor(tagIds[1], rightColor);
			helper.setTextColor(tagIds[2], defaultColor);
			helper.setTextColor(tagIds[3], defaultColor);

			if (!TextUtils.isEmpty(yourAnswer) && !(TextUtils.isEmpty(answer) ? "" : answer).equals(yourAnswer)) {
				error(helper, yourAnswer, type);
			}
		} else if ("C".equals(answer)) {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_on);
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_un);

			helper.setTextColor(tagIds[0], defaultColor);
			helper.setTextColor(tagIds[1], defaultColor);
			helper.setTextColor(tagIds[2], rightColor);
			helper.setTextColor(tagIds[3], defaultColor);

			if (!TextUtils.isEmpty(yourAnswer) && !(TextUtils.isEmpty(answer) ? "" : answer).equals(yourAnswer)) {
				error(helper, yourAnswer, type);
			}
		} else if ("D".equals(answer)) {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_on);

			helper.setTextColor(tagIds[0], defaultColor);
			helper.setTextColor(tagIds[1], defaultColor);
			helper.setTextColor(tagIds[2], defaultColor);
			helper.setTextColor(tagIds[3], rightColor);

			if (!TextUtils.isEmpty(yourAnswer) && !(TextUtils.isEmpty(answer) ? "" : answer).equals(yourAnswer)) {
				error(helper, yourAnswer, type);
			}
		} else {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_un);
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_un);

			helper.setTextColor(tagIds[0], defaultColor);
			helper.setTextColor(tagIds[1], defaultColor);
			helper.setTextColor(tagIds[2], defaultColor);
			helper.setTextColor(tagIds[3], defaultColor);

			if (!TextUtils.isEmpty(yourAnswer) && !(TextUtils.isEmpty(answer) ? "" : answer).equals(yourAnswer)) {
				error(helper, yourAnswer, type);
			}
		}
	}

	/**
	 * Only the user's chosen letter is repainted, with the error drawable and errColor. A letter
	 * outside A to D changes nothing.
	 */
	private void error(BaseViewHolder helper, String yourAnswer, int type) {
		int[] leftImageIds = new int[4];
		int[] tagIds = new int[4];
		if (type == TYPE_CLOZE) {
			leftImageIds[0] = R.id.fl_item_english_analysis_A;
			leftImageIds[1] = R.id.fl_item_english_analysis_B;
			leftImageIds[2] = R.id.fl_item_english_analysis_C;
			leftImageIds[3] = R.id.fl_item_english_analysis_D;

			tagIds[0] = R.id.tv_item_english_analysis_tag_A;
			tagIds[1] = R.id.tv_item_english_analysis_tag_B;
			tagIds[2] = R.id.tv_item_english_analysis_tag_C;
			tagIds[3] = R.id.tv_item_english_analysis_tag_D;
		} else if (type == TYPE_READ_A) {
			leftImageIds[0] = R.id.fl_A;
			leftImageIds[1] = R.id.fl_B;
			leftImageIds[2] = R.id.fl_C;
			leftImageIds[3] = R.id.fl_D;

			tagIds[0] = R.id.tv_A;
			tagIds[1] = R.id.tv_B;
			tagIds[2] = R.id.tv_C;
			tagIds[3] = R.id.tv_D;
		}
		if ("A".equals(yourAnswer)) {
			helper.getView(leftImageIds[0]).setBackgroundResource(R.drawable.ic_option_error);
			helper.setTextColor(tagIds[0], errColor);
		} else if ("B".equals(yourAnswer)) {
			helper.getView(leftImageIds[1]).setBackgroundResource(R.drawable.ic_option_error);
			helper.setTextColor(tagIds[1], errColor);
		} else if ("C".equals(yourAnswer)) {
			helper.getView(leftImageIds[2]).setBackgroundResource(R.drawable.ic_option_error);
			helper.setTextColor(tagIds[2], errColor);
		} else if ("D".equals(yourAnswer)) {
			helper.getView(leftImageIds[3]).setBackgroundResource(R.drawable.ic_option_error);
			helper.setTextColor(tagIds[3], errColor);
		}
	}

	/**
	 * The argument is cast to List without a check, so passing anything that is not a List throws
	 * ClassCastException here.
	 */
	@SuppressWarnings("unchecked")
	public <T> Cloze getCloze(T data) {
		return new Cloze<>((List<T>) data);
	}

	/**
	 * The parameter order is the reverse of the ReadA constructor's.
	 */
	public ReadA getReadA(MistakesCRARBEntity.list crarbItem, List<MistakesCRARBEntity.list.stem_question> sqList) {
		return new ReadA(sqList, crarbItem);
	}

	public ReadB getReadB(List<MistakesReadBAnalysisEntity.list> rbaList) {
		return new ReadB(rbaList);
	}

	/**
	 * Maps a letter A to D to the trimmed text at index 0 to 3. It returns "" for an empty letter,
	 * a null or empty items array, or any other letter. The array must reach the mapped index, so
	 * "D" needs at least four entries.
	 */
	private String getAnswerText(String answer, String[] items) {
		if (!TextUtils.isEmpty(answer) && null != items && items.length > 0) {
			if ("A".equals(answer)) {
				return items[0].trim();
			} else if ("B".equals(answer)) {
				return items[1].trim();
			} else if ("C".equals(answer)) {
				return items[2].trim();
			} else if ("D".equals(answer)) {
				return items[3].trim();
			}
		}
		return "";
	}

	/**
	 * Replaces any earlier listener, for every ReadA this object has created.
	 */
	public void setReadACompleteListener(ReadACompleteListener readACompleteListener) {
		this.readACompleteListener = readACompleteListener;
	}

	/**
	 * The argument is the ReadA whose sub-questions are now all answered.
	 */
	public interface ReadACompleteListener {
		void onReadAComplete(BaseQuickAdapter adapter);
	}
}
