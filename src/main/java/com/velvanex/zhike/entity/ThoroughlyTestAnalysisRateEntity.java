package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 完成度（/exam/rate），只在 RequestService 中声明，调用方不读取其中的字段
 */
public class ThoroughlyTestAnalysisRateEntity implements Serializable {

    private String code;
    private String msg;
}
