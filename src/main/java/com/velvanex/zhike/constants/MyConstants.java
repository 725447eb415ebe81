package com.velvanex.zhike.constants;

import com.velvanex.zhike.entity.LearningStyleEntity;

import java.util.List;

/**
 * 全局变量
 */
public class MyConstants {
    //第三方登录类型 1微信 2QQ 3微博
    public static int loginType;
    //今日方案科目名称
    public static String subjectName;
    //学习风格问卷题目
    public static List<LearningStyleEntity.list> data;
    //方案是否更新 1更新
    public static int updateProgramme;
    //签到是否更新 1更新
    public static int updateSign;
}
