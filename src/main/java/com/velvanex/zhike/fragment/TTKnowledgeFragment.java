/*
 * Shows the knowledge-point list for one exercise, driven entirely by the fragment's argument
 * Bundle. onCreateView inflates and binds the layout once and then reuses that root view.
 * onActivityCreated reads "local", "positionAddress", "englishType" and the serialized "knowLedge"
 * list, picks an adapter from them, fills the RecyclerView and shows the first entry's prompt.
 * onDestroyView detaches the cached root from its parent so a later onCreateView can return it
 * again. The six adapter fields outlive those view cycles, so a repeat call swaps data into the
 * existing adapter instead of rebuilding the list setup.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.TTKnowledgeEnglishClozeAdapter;
import com.velvanex.zhike.adapter.TTKnowledgeEnglishOptionAdapter;
import com.velvanex.zhike.adapter.TTKnowledgeEnglishReadAAdapter;
import com.velvanex.zhike.adapter.TTKnowledgeEnglishTranslateAndCompositionAdapter;
import com.velvanex.zhike.adapter.TTKnowledgeMathAndLogicAdapter;
import com.velvanex.zhike.adapter.TTKnowledgeWritingAdapter;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class TTKnowledgeFragment extends Fragment {

    /**
     * The three view fields are filled by ButterKnife.bind in onCreateView and must not be read
     * before it runs.
     */
    @BindView(R.id.rv_pager_today_task_knowledge_recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_pager_today_task_knowledge_soul_soother)
    TextView knowledgeSoulSoother;
    @BindView(R.id.tv_pager_today_task_knowledge_address)
    TextView address;

    /**
     * Root view inflated on the first onCreateView and kept for the fragment's lifetime; null
     * means it has not been inflated yet.
     */
    View fragmentView;
    /**
     * There is one adapter per kind of knowledge list, each null until data of that kind first
     * arrives; once created, an adapter stays attached to the RecyclerView.
     */
    TTKnowledgeEnglishOptionAdapter eOptionAdapter;
    TTKnowledgeEnglishClozeAdapter eClozeAdapter;
    TTKnowledgeMathAndLogicAdapter mlAdapter;
    TTKnowledgeWritingAdapter wAdapter;
    TTKnowledgeEnglishReadAAdapter eeReadAdapter;
    TTKnowledgeEnglishTranslateAndCompositionAdapter eTranslateAndCompositionAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding happen only once, so a returning fragment keeps its views and
        // whatever data its adapters already hold; attachToRoot is false because the fragment
        // manager adds the view itself.
        if (fragmentView==null){
            fragmentView = inflater.inflate(R.layout.pager_today_task_knowledge,container,false);
            ButterKnife.bind(this,fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is shown and the views keep their layout defaults.
        if (bundle==null)return;
        String local = bundle.getString("local");
        String positionAddress = bundle.getString("positionAddress");
        // The incoming address may already carry the location label, so it is removed first and
        // the coloured label is then prepended, leaving it there exactly once; for example
        // "当前知识点位置：A" and plain "A" both become the green label followed by "A". An empty or
        // missing address leaves the address view untouched.
        if (!TextUtils.isEmpty(positionAddress)) {
            positionAddress =positionAddress.replace("当前知识点位置：","");
            positionAddress = "<font color=\"#31ac7d\">当前知识点位置：</font>" +
                    positionAddress;
            HtmlUtils.load(positionAddress, address);
        }
        // Dispatch is on the "local" string, and any other value, including null, shows nothing.
        // For English, englishType selects the list kind: 2, 5, 6 or 7, and 8 to 10. getInt yields
        // 0 when the key is absent, which matches no branch.
        if ("english".equals(local)){//英语
            final int type = bundle.getInt("englishType");
            if (type == 2){//选择题
                // The Bundle must hold an ArrayList of these option entries under "knowLedge"; a
                // null list skips the whole branch.
                final ArrayList<TodayTaskEnglishOptionEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskEnglishOptionEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
                if (knowLedge!=null){
                    // The layout manager, divider and animator are set only when the adapter is
                    // first created, so repeated calls do not stack another item decoration on the
                    // RecyclerView.
                    if (eOptionAdapter==null){
                        eOptionAdapter = new TTKnowledgeEnglishOptionAdapter(knowLedge);
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                        recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                        recycler.setItemAnimator(new DefaultItemAnimator());
                        recycler.setAdapter(eOptionAdapter);
                    }else {
                        // Later calls pass the new list to the existing adapter's setNewData
                        // instead of rebuilding the RecyclerView setup.
                        eOptionAdapter.setNewData(knowLedge);
                    }
                    // The header text is the first entry's prompt wrapped in a blue font tag and
                    // rendered as HTML, so the list must hold at least one entry.
                    String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                    HtmlUtils.load(value, knowledgeSoulSoother);
                }
            }else if(type==5){//完形填空
                // This follows the same pattern as the option branch, using cloze entries and the
                // cloze adapter.
                final ArrayList<TodayTaskEnglishClozeEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskEnglishClozeEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
                if (knowLedge!=null){
                    if (eClozeAdapter==null){
                        eClozeAdapter = new TTKnowledgeEnglishClozeAdapter(knowLedge);
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                        recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                        recycler.setItemAnimator(new DefaultItemAnimator());
                        recycler.setAdapter(eClozeAdapter);
                    }else {
                        eClozeAdapter.setNewData(knowLedge);
                    }
                    String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                    HtmlUtils.load(value, knowledgeSoulSoother);
                }
            }else if (type == 6 ||type == 7){//阅读
                final ArrayList<TodayTaskEnglishReadEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskEnglishReadEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
                if (knowLedge!=null){
                    if (eeReadAdapter==null){
                        eeReadAdapter = new TTKnowledgeEnglishReadAAdapter(knowLedge);
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                        recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                        recycler.setItemAnimator(new DefaultItemAnimator());
                        recycler.setAdapter(eeReadAdapter);
                    }else {
                        eeReadAdapter.setNewData(knowLedge);
                    }
                    String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                    HtmlUtils.load(value, knowledgeSoulSoother);
                }
            }else if (type == 8 ||type == 9||type == 10){//翻译与作文
                final ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
                if (knowLedge!=null){
                    if (eTranslateAndCompositionAdapter==null){
                        eTranslateAndCompositionAdapter = new TTKnowledgeEnglishTranslateAndCompositionAdapter(knowLedge);
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                        recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                        recycler.setItemAnimator(new DefaultItemAnimator());
                        recycler.setAdapter(eTranslateAndCompositionAdapter);
                    }else {
                        eTranslateAndCompositionAdapter.setNewData(knowLedge);
                    }
                    String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                    HtmlUtils.load(value, knowledgeSoulSoother);
                }
            }
        }else if ("mathAndLogic".equals(local)){//数学与逻辑
            final ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
            if (knowLedge!=null){
                if (mlAdapter==null){
                    mlAdapter = new TTKnowledgeMathAndLogicAdapter(knowLedge);
                    recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                    recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(mlAdapter);
                }else {
                    mlAdapter.setNewData(knowLedge);
                }
                String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                HtmlUtils.load(value, knowledgeSoulSoother);
            }
        }else if("writing".equals(local)){//写作
            final ArrayList<TodayTaskWritingEntity.list.knowLedge> knowLedge = (ArrayList<TodayTaskWritingEntity.list.knowLedge>) bundle.getSerializable("knowLedge");
            if (knowLedge!=null){
                if (wAdapter==null){
                    wAdapter = new TTKnowledgeWritingAdapter(knowLedge);
                    recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                    recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(wAdapter);
                }else {
                    wAdapter.setNewData(knowLedge);
                }
                String value = "<font color=\"#ff4280ff\">"+knowLedge.get(0).getPrompt()+"</font>";
                HtmlUtils.load(value, knowledgeSoulSoother);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root must be removed from its old parent because onCreateView returns the
        // same View next time, and a View that still has a parent cannot be added to another
        // container.
        if (fragmentView!=null){
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent!=null){
                parent.removeView(fragmentView);
            }
        }
    }

}
