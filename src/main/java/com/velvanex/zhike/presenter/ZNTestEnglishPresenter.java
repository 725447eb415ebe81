/*
 * Runs a nine-section English test in a pager: it loads the sections from local storage or the
 * server, binds each page, counts the time used per section, submits the answers and then fetches
 * the analysis. init tries the saved snapshot first and falls back to getData; both paths fill the
 * nine entity fields, hand a new Adapter to the Listener and start the countdown for
 * pagerPosition. The Adapter recycles page views and setTextData rebinds them, while watchers,
 * link listeners and the reading adapter write answers into the entities. submit serialises those
 * entities, posts them and passes the returned ids to getResult.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ZNTestReadAdapter;
import com.velvanex.zhike.entity.ZNTestBgWriteEntity;
import com.velvanex.zhike.entity.ZNTestClozeEntity;
import com.velvanex.zhike.entity.ZNTestClozeEntity.EditItem;
import com.velvanex.zhike.entity.ZNTestEnglishEntity;
import com.velvanex.zhike.entity.ZNTestEnglishEntity.list;
import com.velvanex.zhike.entity.ZNTestEnglishResultEntity;
import com.velvanex.zhike.entity.ZNTestReadA1Entity;
import com.velvanex.zhike.entity.ZNTestReadA2Entity;
import com.velvanex.zhike.entity.ZNTestReadA3Entity;
import com.velvanex.zhike.entity.ZNTestReadA4Entity;
import com.velvanex.zhike.entity.ZNTestReadBEntity;
import com.velvanex.zhike.entity.ZNTestReadBaseEntity;
import com.velvanex.zhike.entity.ZNTestReadBaseEntity.Question;
import com.velvanex.zhike.entity.ZNTestSlWriteEntity;
import com.velvanex.zhike.entity.ZNTestTransEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.LocalTextUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.utils.TestTimer;
import com.velvanex.zhike.widget.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter tied to a fragment that must implement Listener. It also handles clicks on the next
 * and submit buttons and receives ticks from its TestTimer. The nine section fields are the same
 * objects that answers and timing change, that putLocalData saves and that submit reads.
 */
@SuppressLint("SetTextI18n")
public class ZNTestEnglishPresenter extends BasePresenter implements View.OnClickListener, TestTimer.CountDownListener {
	/**
	 * Five non-breaking space entities placed on both sides of the number inside each generated
	 * cloze and reading B link, which widens the text that responds to taps.
	 */
	public static final String SPACE="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
	
	/**
	 * Page index, 0 to 8, that startCountDown and onTimeTick apply to. Callers set it through
	 * setPagerPosition when the shown page changes.
	 */
	private int pagerPosition;
	
	/**
	 * Page views removed by destroyItem and waiting for reuse. instantiateItem takes the first one
	 * and rebinds it, so a view can still carry widgets and listeners set for another section
	 * until setTextData overwrites them.
	 */
	private List<View> cacheViews = new ArrayList<>();
	
	/**
	 * The fragment, cast in the constructor. destroy sets it to null, and the network callbacks
	 * and onTimeTick check it before touching the UI.
	 */
	private Listener listener;
	/**
	 * Snapshot read from or written to local storage. After a restore it is non-null while data
	 * stays null, which is why isHaveData checks both.
	 */
	private AllData allData;
	/**
	 * Current pager adapter; checkNext and checkedReadBNext use its current view to reach the
	 * button of the page on screen.
	 */
	private Adapter adapter;
	
	/**
	 * One helper shared by all pages. setViewData points it at the page being bound, so after
	 * several binds it refers to the last bound view, which need not be the one on screen.
	 */
	private ViewHelper viewHelper;
	/**
	 * Parsed server response from getData; it stays null when the sections came from local
	 * storage.
	 */
	private ZNTestEnglishEntity data;
	
	/**
	 * One entity per section, in page order from 0 (cloze) to 8. A null entity leaves its page
	 * unbound, is skipped by the timer and makes submit do nothing.
	 */
	private ZNTestClozeEntity    clozeEntity;
	private ZNTestReadA1Entity   readA1Entity;
	private ZNTestReadA2Entity   readA2Entity;
	private ZNTestReadA3Entity   readA3Entity;
	private ZNTestReadA4Entity   readA4Entity;
	private ZNTestReadBEntity    readBEntity;
	private ZNTestTransEntity    transEntity;
	private ZNTestSlWriteEntity  slWriteEntity;
	private ZNTestBgWriteEntity  bgWriteEntity;
	
	/**
	 * Created in the constructor and stopped in destroy; its ticks arrive in onTimeTick.
	 */
	private TestTimer testTimer;
	
	/**
	 * The cast throws ClassCastException if the fragment does not implement Listener. The
	 * presenter registers itself for countdown ticks.
	 */
	public ZNTestEnglishPresenter(Fragment fragment) {
		super(fragment);
		this.listener = (Listener)fragment;
		testTimer     = new TestTimer();
		testTimer.setCountDownListener(this);
		viewHelper    = new ViewHelper();
	}
	
	/**
	 * Should be updated whenever the visible page changes and before startCountDown; otherwise the
	 * countdown and the used-time counter keep applying to the previous section.
	 */
	public void setPagerPosition(int pagerPosition) {
		this.pagerPosition = pagerPosition;
	}
	
	@Override
	public void init() {
		listener.onToolbar("智能测试");
		if (!getLocalData()) {
			getData();
		}
	}
	
	/**
	 * True once sections came from either the server (data) or the saved snapshot (allData).
	 */
	public boolean isHaveData() {
		return data!=null||allData!=null;
	}
	
	/**
	 * Bundles the nine current entities, including their answers and used times, into a new
	 * AllData stamped with the current time. It is stored under the class's simple name, the same
	 * key that getLocalData reads and that getResult and the expiry check delete.
	 */
	public void putLocalData() {
		allData = new AllData(clozeEntity, readA1Entity, readA2Entity, readA3Entity,
				readA4Entity, readBEntity, transEntity, slWriteEntity, bgWriteEntity);
		allData.setPutTime(System.currentTimeMillis());
		LocalTextUtils.putLocalData(getFragment().getActivity(), allData, getClass().getSimpleName());
	}
	
	/**
	 * Restores a snapshot written by putLocalData. An expired snapshot is deleted and reported as
	 * absent, so init fetches fresh data. Otherwise the nine fields are copied back, the progress
	 * indicator is hidden, a new Adapter is published, and the countdown resumes from each
	 * entity's saved used time.
	 */
	private boolean getLocalData() {
		allData = LocalTextUtils.getLocalData(getFragment().getActivity(), getClass().getSimpleName(), AllData.class);
		if (allData!=null) {
			long thisTime = System.currentTimeMillis();
			long putTime  = allData.getPutTime();
			// saved data expires after 30 days
			if (thisTime-putTime>=2592000000L) {
				LocalTextUtils.delete(getClass().getSimpleName());
				return false;
			}
			bgWriteEntity = allData.getBgWriteEntity();
			clozeEntity   = allData.getClozeEntity();
			readA1Entity  = allData.getReadA1Entity();
			readA2Entity  = allData.getReadA2Entity();
			readA3Entity  = allData.getReadA3Entity();
			readA4Entity  = allData.getReadA4Entity();
			transEntity   = allData.getTransEntity();
			readBEntity   = allData.getReadBEntity();
			slWriteEntity = allData.getSlWriteEntity();
			listener.onProgress(false);
			listener.onAdapter(adapter = new Adapter());
			startCountDown();
			return true;
		}
		return false;
	}
	
	/**
	 * Requests the English paper (subId 1). The parameter map goes through
	 * DescendingEncryption.init before the call, and the call is registered with addCall so that
	 * finishCalls in destroy can act on it.
	 */
	private void getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("subId", 1);
		DescendingEncryption.init(map);
		Call<ZNTestEnglishEntity> call = RetrofitHelper.getApi()
				.getZNTestEnglish(map, SystemUtils.getHeader(getFragment().getActivity()));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<ZNTestEnglishEntity>() {
			@Override
			public void onResponse(@NonNull Call<ZNTestEnglishEntity> call, @NonNull Response<ZNTestEnglishEntity> response) {
				// The listener is null after destroy, so a response that arrives later is ignored.
				if (listener!=null) {
					listener.onProgress(false);
					data = response.body();
					// A null body only hides the progress indicator, and no message is shown.
					if (data!=null) {
						String code = data.getCode();
						// Code "1" means success: every section is built from the same response
						// list, and the adapter is created only after all entities exist because
						// binding a page reads them. Code "0" shows the server message, and any
						// other code goes to SystemUtils.Invalid.
						if ("1".equals(code)) {
							list list = data.getList();
							createCloze(list);
							createReadA1(list);
							createReadA2(list);
							createReadA3(list);
							createReadA4(list);
							createReadB(list);
							createTrans(list);
							createSlWrite(list);
							createBgWrite(list);
							listener.onAdapter(adapter = new Adapter());
							startCountDown();
						} else if ("0".equals(code)) {
							listener.onToast(data.getMsg());
						} else {
							SystemUtils.Invalid(code);
						}
					}
				}
			}
			
			@Override
			public void onFailure(@NonNull Call<ZNTestEnglishEntity> call, @NonNull Throwable t) {
				if (listener!=null) {
					listener.onProgress(false);
					listener.onToast("网络异常");
				}
			}
		});
	}
	
	/**
	 * The nine create methods share one pattern: the section entity's constructor receives the
	 * whole response list, and a null list leaves the field unchanged.
	 */
	private void createReadA4(list list) {
		if (list!=null) {
			readA4Entity = new ZNTestReadA4Entity(list);
		}
	}
	
	private void createReadA3(list list) {
		if (list!=null) {
			readA3Entity = new ZNTestReadA3Entity(list);
		}
	}
	
	private void createReadA2(list list) {
		if (list!=null) {
			readA2Entity = new ZNTestReadA2Entity(list);
		}
	}
	
	private void createReadA1(list list) {
		if (list!=null) {
			readA1Entity = new ZNTestReadA1Entity(list);
		}
	}
	
	private void createBgWrite(list list) {
		if (list!=null) {
			bgWriteEntity = new ZNTestBgWriteEntity(list);
		}
	}
	
	private void createSlWrite(list list) {
		if (list!=null) {
			slWriteEntity = new ZNTestSlWriteEntity(list);
		}
	}
	
	private void createTrans(list data) {
		if (data!=null) {
			transEntity = new ZNTestTransEntity(data);
		}
	}
	
	private void createReadB(list list) {
		if (list!=null) {
			readBEntity = new ZNTestReadBEntity(list);
		}
	}
	
	private void createCloze(list list) {
		if (list!=null) {
			clozeEntity = new ZNTestClozeEntity(list);
		}
	}
	
	/**
	 * Starts the countdown for the section at pagerPosition with the time still left. A null
	 * entity, or a position outside 0 to 8, starts nothing.
	 */
	public void startCountDown() {
		if (testTimer!=null) {
			switch (pagerPosition) {
				case 0 :
					if (clozeEntity!=null) {
						int propTime    = clozeEntity.getPropTime();
						int useAllTimes = clozeEntity.getUseAllTimes();
						// The allowance in minutes becomes milliseconds, and the used count is
						// scaled by 1000. Example: propTime 15 and useAllTimes 90 give 900000 -
						// 90000 = 810000.
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 1 :
					if (readA1Entity!=null) {
						int propTime    = readA1Entity.getPropTime();
						int useAllTimes = readA1Entity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 2 :
					if (readA2Entity!=null) {
						int propTime    = readA2Entity.getPropTime();
						int useAllTimes = readA2Entity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 3 :
					if (readA3Entity!=null) {
						int propTime    = readA3Entity.getPropTime();
						int useAllTimes = readA3Entity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 4 :
					if (readA4Entity!=null) {
						int propTime    = readA4Entity.getPropTime();
						int useAllTimes = readA4Entity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 5 :
					if (readBEntity!=null) {
						int propTime    = readBEntity.getPropTime();
						int useAllTimes = readBEntity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 6 :
					if (transEntity!=null) {
						int propTime    = transEntity.getPropTime();
						int useAllTimes = transEntity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 7 :
					if (slWriteEntity!=null) {
						int propTime    = slWriteEntity.getPropTime();
						int useAllTimes = slWriteEntity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
				case 8 :
					if (bgWriteEntity!=null) {
						int propTime    = bgWriteEntity.getPropTime();
						int useAllTimes = bgWriteEntity.getUseAllTimes();
						int allTimeTwo  = propTime*60*1000 - useAllTimes*1000;
						testTimer.startCountDown(allTimeTwo);
					}
					break;
			}
		}
	}
	
	/**
	 * Stops the countdown through TestTimer.stopAll; destroy is its only caller.
	 */
	private void stopTimer() {
		if (testTimer!=null) {
			testTimer.stopAll();
		}
	}
	
	@Override
	public void destroy() {
		listener = null;
		finishCalls();
		stopTimer();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_foot_english_next :
				listener.onNext();
				break;
			case R.id.bt_zn_test_english_next :
				String tag = (String) v.getTag();
				if (getFragment().getString(R.string.submit_test).equals(tag)) {
					submit();
				} else if (getFragment().getString(R.string.next_test).equals(tag)) {
					listener.onNext();
				}
				break;
		}
	}
	
	/**
	 * Runs only when all nine sections are present; otherwise the click has no effect and shows no
	 * message. Used time, score, allowance and question count are each summed across the sections,
	 * and each section's answers are serialised by its own getSubmit method.
	 */
	private void submit() {
		if (clozeEntity!=null&&readA1Entity!=null&&readA2Entity!=null&&readA3Entity!=null
				&&readA4Entity!=null&&readBEntity!=null&&transEntity!=null&&slWriteEntity!=null&&bgWriteEntity!=null) {
			// Sum of the per-section used counters kept by onTimeTick. Example: 90 in the cloze
			// and 0 in the other eight sections sends 90.
			int totalUseAllTimes = clozeEntity.getUseAllTimes()
					+readA1Entity.getUseAllTimes()
					+readA2Entity.getUseAllTimes()
					+readA3Entity.getUseAllTimes()
					+readA4Entity.getUseAllTimes()
					+readBEntity.getUseAllTimes()
					+transEntity.getUseAllTimes()
					+slWriteEntity.getUseAllTimes()
					+bgWriteEntity.getUseAllTimes();
			int paperScore = clozeEntity.getScore()
					+readA1Entity.getScore()
					+readA2Entity.getScore()
					+readA3Entity.getScore()
					+readA4Entity.getScore()
					+readBEntity.getScore()
					+transEntity.getScore()
					+slWriteEntity.getScore()
					+bgWriteEntity.getScore();
			int totalTime = clozeEntity.getPropTime()
					+readA1Entity.getPropTime()
					+readA2Entity.getPropTime()
					+readA3Entity.getPropTime()
					+readA4Entity.getPropTime()
					+readBEntity.getPropTime()
					+transEntity.getPropTime()
					+slWriteEntity.getPropTime()
					+bgWriteEntity.getPropTime();
			int totalNum = clozeEntity.getQuestNum()
					+readA1Entity.getQuestNum()
					+readA2Entity.getQuestNum()
					+readA3Entity.getQuestNum()
					+readA4Entity.getQuestNum()
					+readBEntity.getQuestNum()
					+transEntity.getQuestNum()
					+slWriteEntity.getQuestNum()
					+bgWriteEntity.getQuestNum();
			Map<String, Object> map = new HashMap<>();
			map.put("subId", 1);
			map.put("useAllTimes", totalUseAllTimes);
			map.put("paperScore", paperScore);
			map.put("totalTime", totalTime);
			map.put("totalNum", totalNum);
			// Each answer value is a JSON array string built from the entity, or null when that
			// builder threw.
			map.put("clozeAn", getSubmitCloze());
			map.put("readaAn1", getSubmitReadA1());
			map.put("readaAn2", getSubmitReadA2());
			map.put("readaAn3", getSubmitReadA3());
			map.put("readaAn4", getSubmitReadA4());
			map.put("readbAn", getSubmitReadB());
			map.put("transAn", getSubmitTrans());
			map.put("slWriteAn", getSubmitSlWrite());
			map.put("bgWriteAn", getSubmitBgWrite());
			DescendingEncryption.init(map);
			Call<ResponseBody> call = RetrofitHelper.getApi()
					.submitZNEnglish(map, SystemUtils.getHeader(getFragment().getActivity()));
			addCall(call);
			listener.onProgressDialog(getFragment().getString(R.string.submitting));
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
					if (listener!=null) {
						try {
							ResponseBody body = response.body();
							if (body!=null) {
								String result = body.string();
								if (!TextUtils.isEmpty(result)) {
									JSONObject object = new JSONObject(result);
									String code = object.getString("code");
									// The raw body is parsed with org.json. Code "0" shows the
									// server message, "1" carries pid and rid inside list, and
									// other codes go to SystemUtils.Invalid. A missing key or
									// malformed JSON throws into the catch, which only closes the
									// dialog.
									if ("0".equals(code)) {
										listener.onDismissProgressDialog();
										listener.onToast(object.getString("msg"));
									} else if ("1".equals(code)) {
										JSONObject jo = object.getJSONObject("list");
										String pid = jo.getString("pid");
										String rid = jo.getString("rid");
										getResult(pid, rid);
										// Returning here skips the dismiss below, so the dialog
										// stays open while getResult runs and shows its own
										// message.
										return;
									} else {
										SystemUtils.Invalid(code);
									}
								}
							}
							listener.onDismissProgressDialog();
						} catch (Exception e) {
							listener.onDismissProgressDialog();
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onFailure(@NonNull Call<ResponseBody> call,@NonNull Throwable t) {
					if (listener!=null) {
						listener.onDismissProgressDialog();
						listener.onToast("网络异常");
					}
				}
			});
		}
	}
	
	/**
	 * Fetches the analysis for the submitted paper. On code "1" it hands pid and rid as integers,
	 * plus the whole result, to the listener. It then deletes the saved snapshot so the next test
	 * does not resume the finished one. A pid or rid that is not a number throws
	 * NumberFormatException, which is caught and only closes the dialog.
	 */
	private void getResult(final String pid, final String rid) {
		Map<String, Object> map = new HashMap<>();
		map.put("subId", 1);
		map.put("pid", pid);
		map.put("rid", rid);
		DescendingEncryption.init(map);
		Call<ZNTestEnglishResultEntity> call = RetrofitHelper.getApi()
				.getResultZNEnglish(map, SystemUtils.getHeader(getFragment().getActivity()));
		addCall(call);
		listener.onProgressDialog(getFragment().getString(R.string.getting_analysis));
		call.enqueue(new Callback<ZNTestEnglishResultEntity>() {
			@Override
			public void onResponse(@NonNull Call<ZNTestEnglishResultEntity> call, @NonNull Response<ZNTestEnglishResultEntity> response) {
				if (listener!=null) {
					try {
						ZNTestEnglishResultEntity result = response.body();
						if (result!=null) {
							String code = result.getCode();
							if ("0".equals(code)) {
								listener.onDismissProgressDialog();
								listener.onToast(result.getMsg());
							} else if ("1".equals(code)) {
								Map<String, Object> map = new HashMap<>();
								map.put("subId", 1);
								map.put("pid", Integer.parseInt(pid));
								map.put("rid", Integer.parseInt(rid));
								map.put("ZNTestEngllishResult", result);
								listener.onGoAnalysisActivity(map);
								LocalTextUtils.delete(ZNTestEnglishPresenter.class.getSimpleName());
							} else {
								SystemUtils.Invalid(code);
							}
						}
						// Reached on every path without an exception, including success, so the
						// dialog closes once the analysis screen has been requested.
						listener.onDismissProgressDialog();
					} catch (Exception e) {
						listener.onDismissProgressDialog();
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(@NonNull Call<ZNTestEnglishResultEntity> call,@NonNull Throwable t) {
				if (listener!=null) {
					listener.onDismissProgressDialog();
					listener.onToast("网络异常");
				}
			}
		});
	}
	
	/**
	 * Builds one six-element row per cloze blank: question id, chosen letter, 1 if that letter
	 * equals the stored answer key (else 0), then the section's used time, type and id. The chosen
	 * text becomes a letter by comparing it in order with the option texts, so a match with
	 * items[1] becomes "B". An empty or unmatched answer becomes "". Any exception returns null
	 * for the whole section.
	 */
	private String getSubmitCloze() {
		try {
			if (clozeEntity!=null) {
				List<EditItem> editItems = clozeEntity.getEditItems();
				JSONArray array = new JSONArray();
				for (int i = 0;i<editItems.size();i++) {
					EditItem editItem = editItems.get(i);
					String[] items = editItem.getItems();
					JSONArray jsonArray = new JSONArray();
					String yourAnswer = editItem.getYourAnswer();
					String yourAnswerFlag = "";
					if (!TextUtils.isEmpty(yourAnswer)) {
						if (items[0].equals(yourAnswer)) {
							yourAnswerFlag = "A";
						} else if (items[1].equals(yourAnswer)) {
							yourAnswerFlag = "B";
						} else if (items[2].equals(yourAnswer)) {
							yourAnswerFlag = "C";
						} else if (items[3].equals(yourAnswer)) {
							yourAnswerFlag = "D";
						}
					}
					jsonArray.put(0, editItem.getQid());
					jsonArray.put(1, yourAnswerFlag);
					jsonArray.put(2, editItem.getAnswer().equals(yourAnswerFlag)?1:0);
					// The same section-wide used time, type and id are repeated on every row.
					jsonArray.put(3, clozeEntity.getUseAllTimes());
					jsonArray.put(4, clozeEntity.getType());
					jsonArray.put(5, clozeEntity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	/**
	 * Reading A rows have the same six fields as cloze rows, but the stored answer is sent as it
	 * is ("" when unset) and graded by direct comparison with the key. getSubmitReadA2 to
	 * getSubmitReadA4 repeat this for their sections.
	 */
	private String getSubmitReadA1() {
		try {
			if (readA1Entity!=null) {
				List<Question> q = readA1Entity.getQuestions();
				JSONArray array = new JSONArray();
				for (int i = 0;i<q.size();i++) {
					Question question = q.get(i);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(0, question.getQid());
					jsonArray.put(1, TextUtils.isEmpty(question.getYourAnswer())?"":question.getYourAnswer());
					jsonArray.put(2, question.getAnswer().equals(question.getYourAnswer())?1:0);
					jsonArray.put(3, readA1Entity.getUseAllTimes());
					jsonArray.put(4, readA1Entity.getType());
					jsonArray.put(5, readA1Entity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	private String getSubmitReadA2() {
		try {
			if (readA2Entity!=null) {
				List<Question> q = readA2Entity.getQuestions();
				JSONArray array = new JSONArray();
				for (int i = 0;i<q.size();i++) {
					Question question = q.get(i);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(0, question.getQid());
					jsonArray.put(1, TextUtils.isEmpty(question.getYourAnswer())?"":question.getYourAnswer());
					jsonArray.put(2, question.getAnswer().equals(question.getYourAnswer())?1:0);
					jsonArray.put(3, readA2Entity.getUseAllTimes());
					jsonArray.put(4, readA2Entity.getType());
					jsonArray.put(5, readA2Entity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	private String getSubmitReadA3() {
		try {
			if (readA3Entity!=null) {
				List<Question> q = readA3Entity.getQuestions();
				JSONArray array = new JSONArray();
				for (int i = 0;i<q.size();i++) {
					Question question = q.get(i);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(0, question.getQid());
					jsonArray.put(1, TextUtils.isEmpty(question.getYourAnswer())?"":question.getYourAnswer());
					jsonArray.put(2, question.getAnswer().equals(question.getYourAnswer())?1:0);
					jsonArray.put(3, readA3Entity.getUseAllTimes());
					jsonArray.put(4, readA3Entity.getType());
					jsonArray.put(5, readA3Entity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	private String getSubmitReadA4() {
		try {
			if (readA4Entity!=null) {
				List<Question> q = readA4Entity.getQuestions();
				JSONArray array = new JSONArray();
				for (int i = 0;i<q.size();i++) {
					Question question = q.get(i);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(0, question.getQid());
					jsonArray.put(1, TextUtils.isEmpty(question.getYourAnswer())?"":question.getYourAnswer());
					jsonArray.put(2, question.getAnswer().equals(question.getYourAnswer())?1:0);
					jsonArray.put(3, readA4Entity.getUseAllTimes());
					jsonArray.put(4, readA4Entity.getType());
					jsonArray.put(5, readA4Entity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	/**
	 * Reading B turns the chosen text into a letter from A to G by comparing it in order with the
	 * option texts. The first match wins, so duplicate option texts resolve to the earlier letter.
	 * Grading compares that letter with the stored answer, and any exception returns null for the
	 * section.
	 */
	private String getSubmitReadB() {
		try {
			if (readBEntity!=null) {
				List<ZNTestReadBEntity.Question> q = readBEntity.getQuestions();
				JSONArray array = new JSONArray();
				for (int i = 0;i<q.size();i++) {
					ZNTestReadBEntity.Question question = q.get(i);
					String[] items = question.getItems();
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(0, question.getQid());
					String yourAnswerText = question.getYourAnswer();
					String yourAnswerFlag = "";
					if (items[0].equals(yourAnswerText)) {
						yourAnswerFlag = "A";
					} else if (items[1].equals(yourAnswerText)) {
						yourAnswerFlag = "B";
					} else if (items[2].equals(yourAnswerText)) {
						yourAnswerFlag = "C";
					} else if (items[3].equals(yourAnswerText)) {
						yourAnswerFlag = "D";
					} else if (items[4].equals(yourAnswerText)) {
						yourAnswerFlag = "E";
					} else if (items[5].equals(yourAnswerText)) {
						yourAnswerFlag = "F";
					} else if (items[6].equals(yourAnswerText)) {
						yourAnswerFlag = "G";
					}
					jsonArray.put(1, TextUtils.isEmpty(yourAnswerFlag)?"":yourAnswerFlag);
					jsonArray.put(2, question.getAnswer().equals(yourAnswerFlag)?1:0);
					jsonArray.put(3, readBEntity.getUseAllTimes());
					jsonArray.put(4, readBEntity.getType());
					jsonArray.put(5, readBEntity.getId());
					array.put(i, jsonArray);
				}
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	/**
	 * The translation answer is one four-element array: entity id, answer text or "", used time
	 * and type. getSubmitSlWrite uses the same layout, and getSubmitBgWrite puts the question id
	 * first instead of the entity id.
	 */
	private String getSubmitTrans() {
		try {
			if (transEntity!=null) {
				JSONArray array = new JSONArray();
				array.put(0, transEntity.getId());
				array.put(1, TextUtils.isEmpty(transEntity.getYourAnswer())?"":transEntity.getYourAnswer());
				array.put(2, transEntity.getUseAllTimes());
				array.put(3, transEntity.getType());
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	private String getSubmitSlWrite() {
		try {
			if (slWriteEntity!=null) {
				JSONArray array = new JSONArray();
				array.put(0, slWriteEntity.getId());
				array.put(1, TextUtils.isEmpty(slWriteEntity.getYourAnswer())?"":slWriteEntity.getYourAnswer());
				array.put(2, slWriteEntity.getUseAllTimes());
				array.put(3, slWriteEntity.getType());
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	private String getSubmitBgWrite() {
		try {
			if (bgWriteEntity!=null) {
				JSONArray array = new JSONArray();
				array.put(0, bgWriteEntity.getQid());
				array.put(1, TextUtils.isEmpty(bgWriteEntity.getYourAnswer())?"":bgWriteEntity.getYourAnswer());
				array.put(2, bgWriteEntity.getUseAllTimes());
				array.put(3, bgWriteEntity.getType());
				return array.toString();
			}
		} catch (Exception ignored) {}
		return null;
	}
	
	@Override
	public void onTimeTick(String time) {
		if (listener!=null) {
			listener.onTimeTick(time);
			switch (pagerPosition) {
				case 0 :
					if (clozeEntity!=null) {
						int useAllTimes = clozeEntity.getUseAllTimes();
						clozeEntity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 1 :
					if (readA1Entity!=null) {
						int useAllTimes = readA1Entity.getUseAllTimes();
						readA1Entity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 2 :
					if (readA2Entity!=null) {
						int useAllTimes = readA2Entity.getUseAllTimes();
						readA2Entity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 3 :
					if (readA3Entity!=null) {
						int useAllTimes = readA3Entity.getUseAllTimes();
						readA3Entity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 4 :
					if (readA4Entity!=null) {
						int useAllTimes = readA4Entity.getUseAllTimes();
						readA4Entity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 5 :
					if (readBEntity!=null) {
						int useAllTimes = readBEntity.getUseAllTimes();
						readBEntity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 6 :
					if (transEntity!=null) {
						int useAllTimes = transEntity.getUseAllTimes();
						transEntity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 7 :
					if (slWriteEntity!=null) {
						int useAllTimes = slWriteEntity.getUseAllTimes();
						slWriteEntity.setUseAllTimes(++useAllTimes);
					}
					break;
				case 8 :
					if (bgWriteEntity!=null) {
						int useAllTimes = bgWriteEntity.getUseAllTimes();
						bgWriteEntity.setUseAllTimes(++useAllTimes);
					}
					break;
			}
		}
	}
	
	/**
	 * Handles taps on generated links. The href is the zero-based index written in setTextData, so
	 * the link labelled 3 passes item 2. Only page 0 (cloze) and page 5 (reading B) open a dialog,
	 * and a non-numeric href throws NumberFormatException from parseInt.
	 */
	public void linkClick(String link, int position) {
		if (!TextUtils.isEmpty(link)) {
			switch (position) {
				case 0 :
					if (clozeEntity!=null&&listener!=null) {
						int item = Integer.parseInt(link);
						listener.onClozeLinkDialog(item, clozeEntity, position);
					}
					break;
				case 5 :
					if (readBEntity!=null&&listener!=null) {
						int item = Integer.parseInt(link);
						listener.onReadBLinkDialog(item, readBEntity, position);
					}
					break;
			}
		}
	}
	
	/**
	 * Re-evaluates the cloze next button after an answer changes: any blank without an answer
	 * disables and greys it, otherwise it is enabled. It goes through the adapter's current view
	 * rather than viewHelper, because viewHelper may point at a neighbouring page that was bound
	 * later.
	 */
	public void checkNext(ZNTestClozeEntity clozeEntity) {
		if (clozeEntity!=null) {
			List<EditItem> editItems = clozeEntity.getEditItems();
			for (EditItem e : editItems) {
				if (TextUtils.isEmpty(e.getYourAnswer())) {
					if (adapter!=null) {
						View view = adapter.getCurrentView().findViewById(R.id.bt_zn_test_english_next);
						view.setEnabled(false);
						view.setBackgroundResource(R.drawable.bg_no_click_button);
					}
					return;
				}
			}
			if (adapter!=null) {
				View view = adapter.getCurrentView().findViewById(R.id.bt_zn_test_english_next);
				view.setEnabled(true);
				view.setBackgroundResource(R.drawable.bg_logout_button);
			}
		}
	}
	
	/**
	 * Routes HtmlUtils events for one page. Image taps open the image dialog only on page 8, and
	 * link taps go to linkClick with the same page index.
	 */
	private class HtmlLinkListener implements HtmlUtils.Listener {
		private int position;
		
		HtmlLinkListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onImageClick(Context context, List<String> list, int i) {
			if (position==8&&listener!=null) {
				listener.onBgWriteImageDialog(list,i);
			}
		}
		
		@Override
		public void onLinkClick(Context context, String s) {
			linkClick(s, position);
		}
	}
	
	/**
	 * Writes typed text into a free-text section and toggles the button it was given. Its position
	 * codes differ from page indices: 3 means transEntity (page 6), 4 means slWriteEntity (page 7)
	 * and 5 means bgWriteEntity (page 8).
	 */
	private class EditTextChange implements TextWatcher {
		private int position;
		private Button button;
		
		EditTextChange(int position, Button button) {
			this.position = position;
			this.button   = button;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text is stored and enables the button. Clearing the box stores null and
			// disables it, and submit then sends "" for that answer.
			if (position==3&&transEntity!=null) {
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					transEntity.setYourAnswer(str);
					button.setEnabled(true);
					button.setBackgroundResource(R.drawable.bg_logout_button);
				} else {
					transEntity.setYourAnswer(null);
					button.setEnabled(false);
					button.setBackgroundResource(R.drawable.bg_no_click_button);
				}
			} else if (position == 4 && slWriteEntity != null){
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					slWriteEntity.setYourAnswer(str);
					button.setEnabled(true);
					button.setBackgroundResource(R.drawable.bg_logout_button);
				} else {
					slWriteEntity.setYourAnswer(null);
					button.setEnabled(false);
					button.setBackgroundResource(R.drawable.bg_no_click_button);
				}
			}else if (position == 5 && bgWriteEntity != null){
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					bgWriteEntity.setYourAnswer(str);
					button.setEnabled(true);
					button.setBackgroundResource(R.drawable.bg_logout_button);
				} else {
					bgWriteEntity.setYourAnswer(null);
					button.setEnabled(false);
					button.setBackgroundResource(R.drawable.bg_no_click_button);
				}
			}
		}
	}
	
	/**
	 * 作答框换上本题的监听，去掉复用页面上一题留下的
	 */
	private void addEditTextChange(int position) {
		EditText editText = (EditText) viewHelper.getView(R.id.et_zn_test_english);
		editText.removeTextChangedListener((TextWatcher) editText.getTag());
		EditTextChange watcher = new EditTextChange(position, (Button) viewHelper.getView(R.id.bt_zn_test_english_next));
		// Keeping the watcher in the tag is what lets the next rebind of this recycled view find
		// it and remove it.
		editText.setTag(watcher);
		editText.addTextChangedListener(watcher);
	}
	
	/**
	 * Fills the shared page layout for one section. Each case sets all six visibilities because a
	 * recycled view may come from another section. Cases 0 and 5 load HTML with generated links, 1
	 * to 4 show a list, and 6 to 8 use the text box.
	 */
	private void setTextData(View pagerView, int position) {
		if (pagerView!=null) {
			switch (position) {
				case 0 :
					if (clozeEntity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, true);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, true);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, true);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						if (!TextUtils.isEmpty(clozeEntity.getTitle())) {
							// Example: a title "Cloze" with 20 questions worth 30 points shows
							// "Cloze  (共20题，30分)".
							viewHelper.setText(R.id.tv_zn_test_english_title, clozeEntity.getTitle()+"  (共"+clozeEntity.getQuestNum()+"题，"+clozeEntity.getScore()+"分)");
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_title, "");
						}
						String content = clozeEntity.getQuestion();
						if (!TextUtils.isEmpty(content)) {
							int size = clozeEntity.getEditItems().size();
							for (int i = size-1;i>=0;i--) {
								EditItem editItem = clozeEntity.getEditItems().get(i);
								String link = editItem.getLink();
								if (TextUtils.isEmpty(link)) {
									// For blank i, the placeholder numbered i+1 is replaced by a
									// bold link whose href is i; the first blank becomes href "0"
									// showing SPACE+"1"+SPACE. Blanks that already have a link are
									// skipped, and the rewritten question is saved below, so later
									// binds find no placeholders left to replace.
									link = "<b><a href=\""+i+"\">"+SPACE+(i+1)+SPACE+"</a></b>";
									content = content.replace("<i class='wantselect'>"+(i+1)+"</i>", link);
									editItem.setLink(link);
								}
							}
							// Storing the rewritten text in the entity keeps the links across
							// rebinds and in the saved snapshot.
							clozeEntity.setQuestion(content.trim());
							HtmlUtils.load(content.trim(), (TextView) viewHelper.getView(R.id.tv_zn_test_english_content), getMaxWidth(), new HtmlLinkListener(position));
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_content, "");
						}
						viewHelper.setButtonText(R.id.bt_zn_test_english_next, getFragment().getString(R.string.next_test));
						viewHelper.getView(R.id.bt_zn_test_english_next).setTag(getFragment().getString(R.string.next_test));
						viewHelper.setOnClickListener(R.id.bt_zn_test_english_next, this);
						// The return leaves the button disabled as soon as one blank is empty; the
						// enable below is reached only when every blank has an answer.
						for (EditItem e : clozeEntity.getEditItems()) {
							if (TextUtils.isEmpty(e.getYourAnswer())) {
								viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(false);
								viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_no_click_button);
								return;
							}
						}
						viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(true);
						viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_logout_button);
					}
					break;
				case 1 :
					if (readA1Entity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, false);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						// Reading pages hide the shared button; their next button lives in the
						// list footer built by setRecyclerView.
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, false);
						setRecyclerView(readA1Entity, pagerView);
					}
					break;
				case 2 :
					if (readA2Entity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, false);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, false);
						setRecyclerView(readA2Entity, pagerView);
					}
					break;
				case 3 :
					if (readA3Entity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, false);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, false);
						setRecyclerView(readA3Entity, pagerView);
					}
					break;
				case 4 :
					if (readA4Entity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, false);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, false);
						setRecyclerView(readA4Entity, pagerView);
					}
					break;
				case 5 :
					if (readBEntity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, true);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, false);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, true);
						viewHelper.setButtonText(R.id.bt_zn_test_english_next, getFragment().getString(R.string.next_test));
						viewHelper.getView(R.id.bt_zn_test_english_next).setTag(getFragment().getString(R.string.next_test));
						viewHelper.setOnClickListener(R.id.bt_zn_test_english_next, this);
						if (isReadBNext(readBEntity)) {
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(true);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_logout_button);
						} else {
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(false);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_no_click_button);
						}
						viewHelper.setText(R.id.tv_zn_test_english_title, readBEntity.getTitle()+"  (共"+readBEntity.getQuestNum()+"题，"+readBEntity.getScore()+"分)");
						String content = readBEntity.getContent();
						List<ZNTestReadBEntity.Question> q = readBEntity.getQuestions();
						for (int i = 0;i<q.size();i++) {
							ZNTestReadBEntity.Question qData = q.get(i);
							if (TextUtils.isEmpty(qData.getLink())) {
								String question = qData.getQuestion();
								if (TextUtils.isEmpty(question)) {
									question = "点击选择";
								}
								// Each reading B question becomes a bold link labelled with its
								// number and text, or "点击选择" when the text is empty; the href is
								// the zero-based index that linkClick parses. The placeholder
								// being replaced is "##" followed by the one-based number, and
								// questions already holding a link are skipped.
								String link = "<b><br><a href=\""+i+"\">"+SPACE+(i+1)+"."+question+SPACE+"</a></br><br></br></b>";
								String t = "##"+(i+1);
								content = content.replace(t, link);
								qData.setLink(link);
							}
						}
						readBEntity.setContent(content.trim());
						HtmlUtils.load(content.trim(), (TextView) viewHelper.getView(R.id.tv_zn_test_english_content), getMaxWidth(), new HtmlLinkListener(position));
					}
					break;
				case 6 :
					if (transEntity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, true);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, true);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, true);
						if (!TextUtils.isEmpty(transEntity.getTitle())) {
							viewHelper.setText(R.id.tv_zn_test_english_title, transEntity.getTitle()+"  (共"+transEntity.getQuestNum()+"题"+"，"+transEntity.getScore()+"分)");
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_title, "");
						}
						String question = transEntity.getQuestion();
						if (!TextUtils.isEmpty(question)) {
							viewHelper.setText(R.id.tv_zn_test_english_content, question.trim());
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_content, "");
						}
						viewHelper.setText(R.id.tv_zn_test_english_your_answer, getFragment().getString(R.string.my_answer));
						// The watcher is attached before the box is filled, so it already belongs
						// to this section when the restored text is written.
						addEditTextChange(3);
						if (!TextUtils.isEmpty(transEntity.getYourAnswer())) {
							viewHelper.setEditText(R.id.et_zn_test_english, transEntity.getYourAnswer());
							viewHelper.setLastSelection(R.id.et_zn_test_english);
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(true);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_logout_button);
						} else {
							viewHelper.setText(R.id.et_zn_test_english, "");
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(false);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_no_click_button);
						}
						viewHelper.setButtonText(R.id.bt_zn_test_english_next, getFragment().getString(R.string.next_test));
						viewHelper.getView(R.id.bt_zn_test_english_next).setTag(getFragment().getString(R.string.next_test));
						viewHelper.setOnClickListener(R.id.bt_zn_test_english_next, this);
					}
					break;
				case 7 :
					if (slWriteEntity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, true);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, true);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, true);
						if (!TextUtils.isEmpty(slWriteEntity.getTitle())) {
							viewHelper.setText(R.id.tv_zn_test_english_title, slWriteEntity.getTitle()+"  (共"+slWriteEntity.getQuestNum()+"题"+"，"+slWriteEntity.getScore()+"分)");
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_title, "");
						}
						String question = slWriteEntity.getQuestion();
						if (!TextUtils.isEmpty(question)) {
							viewHelper.setText(R.id.tv_zn_test_english_content, question.trim());
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_content, "");
						}
						viewHelper.setText(R.id.tv_zn_test_english_your_answer, getFragment().getString(R.string.my_answer));
						addEditTextChange(4);
						if (!TextUtils.isEmpty(slWriteEntity.getYourAnswer())) {
							viewHelper.setEditText(R.id.et_zn_test_english, slWriteEntity.getYourAnswer());
							viewHelper.setLastSelection(R.id.et_zn_test_english);
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(true);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_logout_button);
						} else {
							viewHelper.setEditText(R.id.et_zn_test_english, "");
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(false);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_no_click_button);
						}
						viewHelper.setButtonText(R.id.bt_zn_test_english_next, getFragment().getString(R.string.next_test));
						viewHelper.getView(R.id.bt_zn_test_english_next).setTag(getFragment().getString(R.string.next_test));
						viewHelper.setOnClickListener(R.id.bt_zn_test_english_next, this);
					}
					break;
				case 8 :
					if (bgWriteEntity!=null) {
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_title, true);
						viewHelper.setViewVisibility(R.id.rv_zn_test_english, false);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_content, true);
						viewHelper.setViewVisibility(R.id.tv_zn_test_english_your_answer, true);
						viewHelper.setViewVisibility(R.id.et_zn_test_english, true);
						viewHelper.setViewVisibility(R.id.bt_zn_test_english_next, true);
						if (!TextUtils.isEmpty(bgWriteEntity.getTitle())) {
							viewHelper.setText(R.id.tv_zn_test_english_title, bgWriteEntity.getTitle()+"  (共"+bgWriteEntity.getQuestNum()+"题"+"，"+bgWriteEntity.getScore()+"分)");
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_title, "");
						}
						// Page 8's question is rendered as HTML with a page-8 listener, which is
						// what lets its images open the image dialog.
						String question = bgWriteEntity.getQuestion();
						if (!TextUtils.isEmpty(question)) {
							HtmlUtils.load(question.trim(), (TextView) viewHelper.getView(R.id.tv_zn_test_english_content), getMaxWidth(), new HtmlLinkListener(position));
						} else {
							viewHelper.setText(R.id.tv_zn_test_english_content, "");
						}
						viewHelper.setText(R.id.tv_zn_test_english_your_answer, getFragment().getString(R.string.my_answer));
						addEditTextChange(5);
						if (!TextUtils.isEmpty(bgWriteEntity.getYourAnswer())) {
							viewHelper.setEditText(R.id.et_zn_test_english, bgWriteEntity.getYourAnswer());
							viewHelper.setLastSelection(R.id.et_zn_test_english);
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(true);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_logout_button);
						} else {
							viewHelper.setEditText(R.id.et_zn_test_english, "");
							viewHelper.getView(R.id.bt_zn_test_english_next).setEnabled(false);
							viewHelper.getView(R.id.bt_zn_test_english_next).setBackgroundResource(R.drawable.bg_no_click_button);
						}
						// Only page 8 labels and tags the shared button as submit, and onClick
						// compares the tag against that string.
						viewHelper.setButtonText(R.id.bt_zn_test_english_next, getFragment().getString(R.string.submit_test));
						viewHelper.getView(R.id.bt_zn_test_english_next).setTag(getFragment().getString(R.string.submit_test));
						viewHelper.setOnClickListener(R.id.bt_zn_test_english_next, this);
					}
					break;
			}
		}
	}
	
	/**
	 * True only when every question has an answer. An empty list gives true and a null entity
	 * gives false. isReadBNext applies the same rule to reading B questions.
	 */
	private boolean isReadANext(ZNTestReadBaseEntity data) {
		if (data!=null) {
			List<Question> questions = data.getQuestions();
			for (Question q : questions) {
				if (TextUtils.isEmpty(q.getYourAnswer())) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	private boolean isReadBNext(ZNTestReadBEntity data) {
		if (data!=null) {
			List<ZNTestReadBEntity.Question> questions = data.getQuestions();
			for (ZNTestReadBEntity.Question q : questions) {
				if (TextUtils.isEmpty(q.getYourAnswer())) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Called from outside after a reading B answer changes. Like checkNext, it finds the button on
	 * the adapter's current view.
	 */
	public void checkedReadBNext(ZNTestReadBEntity readBEntity) {
		if (readBEntity!=null) {
			if (adapter!=null) {
				if (isReadBNext(readBEntity)) {
					View view = adapter.getCurrentView().findViewById(R.id.bt_zn_test_english_next);
					view.setEnabled(true);
					view.setBackgroundResource(R.drawable.bg_logout_button);
				} else {
					View view = adapter.getCurrentView().findViewById(R.id.bt_zn_test_english_next);
					view.setEnabled(false);
					view.setBackgroundResource(R.drawable.bg_no_click_button);
				}
			}
		}
	}
	
	/**
	 * Fills a reading page's list with a header holding the title and passage, one row per
	 * question, and a footer whose next button routes to onClick. A new header, footer and adapter
	 * are created on every bind. The adapter's checkedNext callback re-runs isReadANext on the
	 * same entity, so the footer button is enabled once all questions are answered.
	 */
	private void setRecyclerView(final ZNTestReadBaseEntity data, View pagerView) {
		if (pagerView!=null&&data!=null) {
			// Inflating against a throwaway FrameLayout without attaching lets the root layout
			// parameters of the inflated layout take effect.
			View headView = LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.head_zn_test_english_read,
					new FrameLayout(getFragment().getActivity()), false);
			View footView = LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.foot_zn_test_english_read,
					new FrameLayout(getFragment().getActivity()), false);
			final Button button = (Button) footView.findViewById(R.id.bt_foot_english_next);
			button.setText(getFragment().getString(R.string.next_test));
			button.setTag(getFragment().getString(R.string.next_test));
			button.setOnClickListener(this);
			final List<Question> questions = data.getQuestions();
			if (isReadANext(data)) {
				button.setEnabled(true);
				button.setBackgroundResource(R.drawable.bg_logout_button);
			} else {
				button.setEnabled(false);
				button.setBackgroundResource(R.drawable.bg_no_click_button);
			}
			String title = data.getTitle();
			int questNum = data.getQuestNum();
			int score    = data.getScore();
			String content = data.getContent();
			TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_read_title);
			if (!TextUtils.isEmpty(title)) {
				titleTextView.setText(title+"  (共"+questNum+"题，"+score+"分)");
			} else {
				titleTextView.setText("");
			}
			TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_read_content);
			if (!TextUtils.isEmpty(content)) {
				contentTextView.setText(content.trim());
			} else {
				contentTextView.setText("");
			}
			RecyclerView recyclerView = (RecyclerView) viewHelper.getView(R.id.rv_zn_test_english);
			recyclerView.setLayoutManager(new LinearLayoutManager(getFragment().getActivity()));
			recyclerView.setHasFixedSize(true);
			recyclerView.setNestedScrollingEnabled(false);
			ZNTestReadAdapter adapter = new ZNTestReadAdapter(questions);
			adapter.setCheckedNextListener(new ZNTestReadAdapter.CheckedNextListener() {
				@Override
				public void checkedNext() {
					if (isReadANext(data)) {
						button.setEnabled(true);
						button.setBackgroundResource(R.drawable.bg_logout_button);
					} else {
						button.setEnabled(false);
						button.setBackgroundResource(R.drawable.bg_no_click_button);
					}
				}
			});
			adapter.addHeaderView(headView);
			adapter.addFooterView(footView);
			recyclerView.setAdapter(adapter);
		}
	}
	
	/**
	 * Points the shared viewHelper at this page before binding, so every viewHelper lookup in
	 * setTextData resolves inside pagerView.
	 */
	private void setViewData(View pagerView, final int position) {
		if (pagerView!=null) {
			viewHelper.setView(pagerView);
			setTextData(pagerView, position);
		}
	}
	
	private View createView() {
		return LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.view_zn_test_english,
				new FrameLayout(getFragment().getActivity()), false);
	}
	
	/**
	 * Nine fixed pages, one per section. Views are recycled through cacheViews, and setPrimaryItem
	 * records the shown page for checkNext and checkedReadBNext.
	 */
	public class Adapter extends PagerAdapter {
		private View currentView;
		
		@Override
		public int getCount() {
			return 9;
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The cast holds because instantiateItem returns the page view itself as the page
			// object.
			currentView = (View) object;
		}
		
		public View getCurrentView() {
			return currentView;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view==o;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view is rebound before it leaves the cache and is added to the container.
			View pagerView;
			if (cacheViews.isEmpty()) {
				pagerView = createView();
				setViewData(pagerView,position);
			} else {
				pagerView = cacheViews.get(0);
				setViewData(pagerView,position);
				cacheViews.remove(0);
			}
			container.addView(pagerView);
			return pagerView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed view goes into the cache, where the next instantiateItem can reuse it.
			container.removeView((View) object);
			if (object!=null) {
				cacheViews.add((View) object);
			}
		}
	}
	
	/**
	 * Callbacks the hosting fragment implements: link and image dialogs, receiving the pager
	 * adapter, timer text, moving to the next page, progress and toast display, the toolbar title,
	 * and opening the analysis screen with the map built in getResult.
	 */
	public interface Listener {
		void onClozeLinkDialog(int item, ZNTestClozeEntity clozeEntity, int position);
		
		void onReadBLinkDialog(int item, ZNTestReadBEntity readBEntity, int position);
		
		void onAdapter(Adapter adapter);
		
		void onTimeTick(String time);
		
		void onNext();
		
		void onProgress(boolean show);
		
		void onToast(String msg);
		
		void onProgressDialog(String msg);
		
		void onDismissProgressDialog();
		
		void onGoAnalysisActivity(Map<String, Object> map);
		
		void onToolbar(String title);
		
		void onBgWriteImageDialog(List<String>list,int position);
	}
	
	/**
	 * Snapshot written by putLocalData and read back by getLocalData. It holds the nine section
	 * entities and the time they were saved.
	 */
	private class AllData {
		/**
		 * Milliseconds since the epoch at save time; getLocalData compares it with the current
		 * time to decide expiry.
		 */
		private long    putTime;
		private ZNTestClozeEntity    clozeEntity;
		private ZNTestReadA1Entity   readA1Entity;
		private ZNTestReadA2Entity   readA2Entity;
		private ZNTestReadA3Entity   readA3Entity;
		private ZNTestReadA4Entity   readA4Entity;
		private ZNTestReadBEntity    readBEntity;
		private ZNTestTransEntity    transEntity;
		private ZNTestSlWriteEntity  slWriteEntity;
		private ZNTestBgWriteEntity  bgWriteEntity;
		
		AllData(ZNTestClozeEntity clozeEntity, ZNTestReadA1Entity readA1Entity, ZNTestReadA2Entity readA2Entity,
				ZNTestReadA3Entity readA3Entity, ZNTestReadA4Entity readA4Entity, ZNTestReadBEntity readBEntity,
				ZNTestTransEntity transEntity, ZNTestSlWriteEntity slWriteEntity, ZNTestBgWriteEntity bgWriteEntity) {
			this.clozeEntity   = clozeEntity;
			this.readA1Entity  = readA1Entity;
			this.readA2Entity  = readA2Entity;
			this.readA3Entity  = readA3Entity;
			this.readA4Entity  = readA4Entity;
			this.readBEntity   = readBEntity;
			this.transEntity   = transEntity;
			this.slWriteEntity = slWriteEntity;
			this.bgWriteEntity = bgWriteEntity;
		}
		
		long getPutTime() {
			return putTime;
		}
		
		void setPutTime(long putTime) {
			this.putTime = putTime;
		}
		
		ZNTestClozeEntity getClozeEntity() {
			return clozeEntity;
		}
		
		public void setClozeEntity(ZNTestClozeEntity clozeEntity) {
			this.clozeEntity = clozeEntity;
		}
		
		ZNTestReadA1Entity getReadA1Entity() {
			return readA1Entity;
		}
		
		public void setReadA1Entity(ZNTestReadA1Entity readA1Entity) {
			this.readA1Entity = readA1Entity;
		}
		
		ZNTestReadA2Entity getReadA2Entity() {
			return readA2Entity;
		}
		
		public void setReadA2Entity(ZNTestReadA2Entity readA2Entity) {
			this.readA2Entity = readA2Entity;
		}
		
		ZNTestReadA3Entity getReadA3Entity() {
			return readA3Entity;
		}
		
		public void setReadA3Entity(ZNTestReadA3Entity readA3Entity) {
			this.readA3Entity = readA3Entity;
		}
		
		ZNTestReadA4Entity getReadA4Entity() {
			return readA4Entity;
		}
		
		public void setReadA4Entity(ZNTestReadA4Entity readA4Entity) {
			this.readA4Entity = readA4Entity;
		}
		
		ZNTestReadBEntity getReadBEntity() {
			return readBEntity;
		}
		
		public void setReadBEntity(ZNTestReadBEntity readBEntity) {
			this.readBEntity = readBEntity;
		}
		
		ZNTestTransEntity getTransEntity() {
			return transEntity;
		}
		
		public void setTransEntity(ZNTestTransEntity transEntity) {
			this.transEntity = transEntity;
		}
		
		ZNTestSlWriteEntity getSlWriteEntity() {
			return slWriteEntity;
		}
		
		public void setSlWriteEntity(ZNTestSlWriteEntity slWriteEntity) {
			this.slWriteEntity = slWriteEntity;
		}
		
		ZNTestBgWriteEntity getBgWriteEntity() {
			return bgWriteEntity;
		}
		
		public void setBgWriteEntity(ZNTestBgWriteEntity bgWriteEntity) {
			this.bgWriteEntity = bgWriteEntity;
		}
	}
	
	/**
	 * Screen width in pixels minus twice the x28 dimension, passed to HtmlUtils.load as the width
	 * limit. Example: a 1080 px screen with x28 at 40 px gives 1000.
	 */
	public int getMaxWidth() {
		Resources resources  = getFragment().getActivity().getResources();
		int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.x28)*2;
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels-dimensionPixelSize;
	}
}
