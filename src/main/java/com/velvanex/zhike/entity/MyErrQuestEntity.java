package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的错题（/user/myErrQuest）：按章节（题库）统计的错题数
 */
public class MyErrQuestEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object, not an array, despite its name.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        //错题总数
        private int allErronNum;
        //错题最多的章节
        private String errorMaxName;
        private ArrayList<chapterList> chapterList;

        public int getAllErronNum() { return allErronNum; }

        public String getErrorMaxName() { return errorMaxName; }

        public ArrayList<chapterList> getChapterList() { return chapterList; }

        public static class chapterList implements Serializable {
            //题库 id（pooid）
            private int id;
            //章节名；英语为 完形、阅读A、阅读B、翻译
            private String name;
            /**
             * Number of mistakes in this chapter.
             */
            private int errorNum;

            public int getId() { return id; }

            public String getName() { return name; }

            public int getErrorNum() { return errorNum; }
        }
    }
}
