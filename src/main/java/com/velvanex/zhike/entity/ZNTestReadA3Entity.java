/*
 * Maps list1's readA3 part onto a reading section: the quest header fills the inherited fields,
 * with subId fixed at 1 and useAllTimes at 0, and each quesList item is copied into a new
 * Question.
 */
package com.velvanex.zhike.entity;

import java.util.ArrayList;
import java.util.List;

public class ZNTestReadA3Entity extends ZNTestReadBaseEntity {


    public ZNTestReadA3Entity(ZNTestEnglishEntity.list list1) {
        ZNTestEnglishEntity.list.readA3.quest quest = list1.getReadA3().getQuest();
        setId(quest.getId());
        setContent(quest.getQuestion());
        setPropTime(quest.getPropTime());
        setQuestNum(quest.getQuestNum());
        setScore(quest.getScore());
        setSubId(1);
        setTitle(quest.getTitle());
        setType(quest.getType());
        setUseAllTimes(0);

        int size = list1.getReadA3().getQuesList().size();
        List<Question> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ZNTestEnglishEntity.list.readA3.quesList q = list1.getReadA3().getQuesList().get(i);
            Question question = new Question();
            question.setAnswer(q.getAnswer());
            question.setItems(q.getItems());
            question.setQid(q.getQid());
            // This relies on setScore and setQuestNum having run above; a score of 20 over
            // questNum 4 gives each question 5. questNum, not the loop size, is the divisor.
            question.setScore(getScore()/getQuestNum());
            question.setQuestion(q.getQuestion());
            list.add(question);
        }
        setQuestions(list);
    }
}
