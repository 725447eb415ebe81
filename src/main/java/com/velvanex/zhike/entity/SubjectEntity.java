package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 课程列表（/project/getSubList），由 SubjectUtils 缓存，调用方不读取其中的字段
 */
public class SubjectEntity implements Serializable {

    private String code;
    private String msg;
}
