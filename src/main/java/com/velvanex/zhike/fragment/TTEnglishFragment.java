/*
 * Shows one English exercise set from the daily task list in a pager that cannot be swiped, and
 * serves as the view for TodayTaskEnglishPresenter. onActivityCreated reads the exercise type,
 * subject id and serialized entity from the arguments and hands them to a new presenter; the
 * presenter then drives the screen through the Listener callbacks implemented here. The stored
 * adapter and presenter are shared by the cloze and reading-B choice dialogs. Those dialogs
 * rewrite the current page's question HTML in place and record the chosen answer. Views must be
 * bound in onCreateView before any callback touches the pager or the counters.
 */
package com.velvanex.zhike.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.TodayTaskAddTestEntity;
import com.velvanex.zhike.entity.TodayTaskClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskReadEntity;
import com.velvanex.zhike.presenter.TodayTaskEnglishPresenter;
import com.velvanex.zhike.utils.CorrectionDialogUtils;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.widget.ZViewPager;

import java.util.List;

public class TTEnglishFragment extends Fragment implements TodayTaskEnglishPresenter.Listener {

	/**
	 * Five HTML non-breaking spaces, placed on each side of a filled-in blank's label.
	 */
	private static final String SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

	/**
	 * Exercise type code from the arguments; it selects which entity class is deserialized and is
	 * passed on to the presenter.
	 */
	int englishType;
	int subId;

	View fragmentView;

	@BindView(R.id.ll_pager_today_task_exercises_layout)
	LinearLayout layout;

	@BindView(R.id.vp_pager_today_task_exercises)
	ZViewPager viewPager;

	@BindView(R.id.tv_pager_today_task_exercises_time)
	TextView vProTime;

	@BindView(R.id.tv_pager_today_task_exercises_all_num)
	TextView vTaskNum;

	@BindView(R.id.tv_pager_today_task_exercises_surplus_num)
	TextView vSurpNum;

	TodayTaskActivity activity;

	TodayTaskEnglishPresenter presenter;

	/**
	 * Set by onAdapter and possibly null; both choice dialogs ignore clicks until it is set,
	 * because they need its current page view.
	 */
	private TodayTaskEnglishPresenter.Adapter adapter;

	/**
	 * Parallel to itemIds: index i in both arrays names the text and the row of the same option,
	 * so createView can fill at most seven options.
	 */
	private int[] tvIds = new int[] {
			R.id.tv_dialog_read_b_A, R.id.tv_dialog_read_b_B, R.id.tv_dialog_read_b_C,
			R.id.tv_dialog_read_b_D, R.id.tv_dialog_read_b_E, R.id.tv_dialog_read_b_F,
			R.id.tv_dialog_read_b_G
	};

	private int[] itemIds = new int[] {
			R.id.ll_dialog_read_b_A, R.id.ll_dialog_read_b_B, R.id.ll_dialog_read_b_C,
			R.id.ll_dialog_read_b_D, R.id.ll_dialog_read_b_E, R.id.ll_dialog_read_b_F,
			R.id.ll_dialog_read_b_G
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so inflation and binding happen only once even if the view
		// is requested again.
		if (fragmentView == null){
			fragmentView = inflater.inflate(R.layout.pager_today_task_exercises,container,false);
			ButterKnife.bind(this,fragmentView);
		}
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without arguments, or for a type code not listed below, presenter stays null and the
		// dialog callbacks return early.
		Bundle bundle = getArguments();
		if (bundle != null){
			englishType = bundle.getInt("englishType");
			subId = bundle.getInt("subId");

			if (englishType == 2) { //单项选择
				TodayTaskEnglishOptionEntity entity = (TodayTaskEnglishOptionEntity) bundle.getSerializable("entity");

				presenter = new TodayTaskEnglishPresenter(this);
				presenter.setData(entity,subId,englishType);

			}else if (englishType == 5){ //完型填空
				TodayTaskEnglishClozeEntity entity = (TodayTaskEnglishClozeEntity) bundle.getSerializable("entity");
				// Only this branch checks the entity for null; the other branches pass whatever
				// was deserialized straight to the presenter.
				if (entity != null){
					presenter = new TodayTaskEnglishPresenter(this);
					presenter.setData(entity,subId,englishType);
				}

			}else if (englishType == 6 || englishType == 7){ //阅读A，阅读B
				TodayTaskEnglishReadEntity entity = (TodayTaskEnglishReadEntity) bundle.getSerializable("entity");

				if (englishType == 6){ // A
					presenter = new TodayTaskEnglishPresenter(this);
					presenter.setData(entity,subId,englishType);

				}else if (englishType == 7){ // B
					presenter = new TodayTaskEnglishPresenter(this);
					presenter.setData(entity,subId,englishType);

				}
			}else if (englishType == 8 || englishType == 9 || englishType == 10){//语法填空，翻译/命题作文
				TodayTaskEnglishTranslateAndCompositionEntity entity = (TodayTaskEnglishTranslateAndCompositionEntity)
						bundle.getSerializable("entity");

				presenter = new TodayTaskEnglishPresenter(this);
				presenter.setData(entity,subId,englishType);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (fragmentView != null) {
			// Detaches the cached view from its old parent, because a view that still has a parent
			// cannot be added to the new container on the next onCreateView.
			ViewGroup vp = (ViewGroup) fragmentView.getParent();
			if (vp != null) {
				vp.removeView(fragmentView);
			}
		}
	}

	@Override
	public void onToast(String content) {
		Toast.makeText(getActivity(),content,Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAdapter(TodayTaskEnglishPresenter.Adapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			// Paging is locked: the user moves forward only through onNext, not by swiping.
			viewPager.setCanScroll(false);
			viewPager.setAdapter(adapter);
		}
		viewPager.setCanScroll(false);
	}

	@Override
	public void onNext() {
		// Steps one page forward; the pager itself limits the index to the adapter's page count.
		int size = viewPager.getAdapter().getCount();
		if (viewPager.getCurrentItem() < size) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	@Override
	public void onCorrection(String id) {
		CorrectionDialogUtils.show(getActivity(), id, new CorrectionDialogUtils.Listener() {
			@Override
			public void onSuccess() {
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure() {
				Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onProgress(boolean show) {
		// The host activity is cast and cached on first use; this assumes it is a
		// TodayTaskActivity.
		if (activity == null){
			activity = (TodayTaskActivity) getActivity();
			activity.onProgress(show);
		}else {
			activity.onProgress(show);
		}
	}

	@Override
	public void onShowImageDialog(String url) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image, new FrameLayout(getActivity()),
				false);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog);
		Glide.with(BaseApplication.getContext())
				.load(url).into(imageView);
		new AlertDialog.Builder(getActivity()).setView(view).show();
	}

	@Override
	public void onSubmitDialog(TodayTaskAddTestEntity entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = getLayoutInflater().inflate(R.layout.view_today_task_add_test, new FrameLayout(getActivity()), false);
		CircularProgressBar cpb = (CircularProgressBar) v.findViewById(R.id.cpb_view_today_task_add_test);
		TextView score = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_score);

		TextView content = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_content);

		TextView title = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_title);
		TextView knowledge = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_knowledge);
		TextView time = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_time);
		TextView num = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_num);
		TextView yes = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_yes);
		TextView no = (TextView) v.findViewById(R.id.tv_view_today_task_add_test_no);
		Button next = (Button) v.findViewById(R.id.bt_view_today_task_add_test_next);

		cpb.setColor(ContextCompat.getColor(getActivity(), R.color.colors_app_green));
		cpb.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_analysis_bar));
		cpb.setProgressBarWidth(BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.x12));
		cpb.setBackgroundProgressBarWidth(BaseApplication.getContext().getResources()
				.getDimensionPixelSize(R.dimen.x12));

		// The rate drives both the ring, animated over 2.5 s, and the score text.
		float progress = entity.getList().getRate();
		int animationDuration = 2500; // 2500ms = 2,5s
		cpb.setProgressWithAnimation(progress, animationDuration);

		score.setText("" + entity.getList().getRate());

		int is = entity.getList().getIsRate();
		// An isRate of 0 shows the "not met" message in the red-toned color; any other value shows
		// the "met" message in green.
		if (is == 0) {
			content.setText("未达标，很遗憾！");
			content.setTextColor(ContextCompat.getColor(getActivity(),R.color.colors_app_gules));
		} else {
			content.setText("已达标，你真棒！");
			content.setTextColor(ContextCompat.getColor(getActivity(),R.color.colors_app_green));
		}

		title.setText("管理类硕士联考—" + entity.getList().getName());
		knowledge.setText("知识点—" + entity.getList().getPoolName());
		time.setText(entity.getList().getUseTime() + "/" + entity.getList().getTotalTime() + "分钟");
		num.setText(entity.getList().getTotalNum() + "道");
		yes.setText(entity.getList().getRightNum() + "/" + entity.getList().getTotalNum() + "道");
		no.setText(entity.getList().getErrNum() + "/" + entity.getList().getTotalNum() + "道");

		final Dialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(R.color.colors_app_hyaline);
		// The dialog must be shown before its window content is replaced with the custom layout;
		// the background drawable set before that makes the default frame see-through.
		dialog.show();

		dialog.getWindow().setContentView(v);

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Restarts the task screen for the same subject and finishes the current activity,
				// so the user does not return to it.
				TodayTaskActivity.open(getActivity(),subId);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onClozeLinkDialog(final int position, final TodayTaskClozeEntity.ClozeObject entity,final int index) {
		if (entity == null || presenter == null) {
			return;
		}

		// position is the zero-based blank index; it selects the sub-question and also becomes the
		// href of the rewritten link.
		final TodayTaskClozeEntity.ClozeObject.ItemQuestion iq = entity.getItemQuestions().get(position);
		final String[] items = iq.getItems();
		// Trims each option string in the array from getItems before it is shown and used.
		for (int m=0;m<items.length;m++) {
			items[m] = items[m].trim();
		}

		Log.i("TAG", "position===" + iq.getAnswer());

		new AlertDialog.Builder(getActivity())
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (adapter != null) {
							// Maps the tapped row to its letter prefix; any index of 3 or more
							// gets "D . ". Example: tapping "B . apple" (which = 1) gives the
							// answer "apple".
							String text = which == 0 ? "A . " : which == 1 ? "B . " : which == 2 ? "C . " : "D . ";

							// 当前layout下的tv
							TextView tv = (TextView) adapter.getCurrentView().findViewById(R.id.tv_english_cloze_content);
							String link = iq.getLink(); // 旧的标签
							String answer = items[which].replace(text, "");
							// New anchor markup for the blank: href keeps the zero-based position,
							// and the label shows position + 1. Example: position 2 with "apple"
							// shows "3.apple" between the padding spaces.
							String result = "<b><a href=\"" + position + "\">" + SPACE + (position + 1) + "." + answer +
									SPACE + "</a></b>";
							String content = entity.getQuestion();
							// Replaces the old anchor with the new one, then stores the new one as
							// the link so that a later choice on the same blank can find and
							// replace it again.
							content = content.replace(link, result);
							iq.setLink(result);

							entity.setQuestion(content);

							// The stored answer is whatever the presenter derives from the chosen
							// text and the full option list.
							iq.setYourAnswer(presenter.getClozeAnswerText(answer,items));

							// Re-renders the edited HTML into the current page. Link taps re-enter
							// the presenter with the cloze entity, which reopens a choice dialog
							// for that blank.
							HtmlUtils.load(content, tv, presenter.getMaxWidth(),
									new HtmlUtils.Listener() {
										@Override
										public void onImageClick(Context context, List<String> images, int index) {

										}

										@Override
										public void onLinkClick(Context context, String position) {
											if (presenter != null) {
												presenter.linkClick(position, index, null, entity);
											}
										}
									});

							if (presenter != null) {
								presenter.updateCheckedClozeNext(entity);
							}

							dialog.dismiss();
						}
					}
				}).show();
	}

	/**
	 * Builds the option view for the reading-B dialog. Row i gets items[i] trimmed as both its tag
	 * and its text, and all rows share one click handler. With no items or no handler, the layout
	 * comes back unfilled.
	 */
	private View createView(String[] items, View.OnClickListener onClickListener) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_english_read_b, new FrameLayout(getActivity()), false);
		if (items != null && items.length > 0 && onClickListener != null) {
			for (int i = 0; i < items.length; i++) {
				String text = items[i].trim();
				view.findViewById(itemIds[i]).setTag(text);
				view.findViewById(itemIds[i]).setOnClickListener(onClickListener);
				((TextView) view.findViewById(tvIds[i])).setText(text);
			}
		}
		return view;
	}

	@Override
	public void onReadBLinkDialog(final int position, final TodayTaskReadEntity.ReadObject entity,final int index) {
		if (entity == null || presenter == null) {
			return;
		}
		final TodayTaskReadEntity.ReadObject.ItemQuestion iq = entity.getItemQuestions().get(position);
		final String[] items = iq.getItems();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog is created before its content so the row click handler can dismiss it; the
		// view is attached afterwards with setView.
		final AlertDialog dialog = builder.create();
		View view = createView(items, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// The row's tag holds the trimmed option text set by createView.
					String itemStr = (String) v.getTag();

					// 当前layout下的tv
					TextView tv = (TextView) adapter.getCurrentView().findViewById(R.id.tv_english_cloze_content);
					String link = iq.getLink(); // 旧的标签
					// Same anchor scheme as the cloze dialog, but wrapped in line breaks so the
					// filled blank sits on its own line.
					String result = "<b><br><a href=\"" + position + "\">" + SPACE + (position + 1) + "." + itemStr +
							SPACE + "</a></br> <br></br></b>";
					String content = entity.getQuestion();
					content = content.replace(link, result);
					iq.setLink(result);

					entity.setQuestion(content);

					// The presenter turns the chosen text into the stored answer flag, using the
					// option list.
					String answer = presenter.getReadBAnswerFlag(itemStr,items);
					iq.setYourAnswer(answer);
					HtmlUtils.load(content, tv, presenter.getMaxWidth(),
							new HtmlUtils.Listener() {
								@Override
								public void onImageClick(Context context, List<String> images, int index) {

								}

								@Override
								public void onLinkClick(Context context, String position) {
									if (presenter != null) {
										// The read entity goes in the first entity slot, where the
										// cloze dialog passes its entity in the second.
										presenter.linkClick(position, index, entity, null);
									}
								}
							});

					if (presenter != null) {
						presenter.updateCheckedReadNext(entity);
					}

					dialog.dismiss();
				}
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	@Override
	public void onView(int proTime, int taskNum, int surpNum) {
		// The three numbers come from the presenter unchanged: practice time in minutes, today's
		// task count and the remaining count.
		vProTime.setText("做题时长："+proTime+"分钟");
		vTaskNum.setText("今日任务："+taskNum);
		vSurpNum.setText("剩余任务："+surpNum);
	}
}
