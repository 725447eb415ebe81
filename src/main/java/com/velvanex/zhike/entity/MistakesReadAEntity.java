package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 阅读A错题（/user/myEqInfo）；客户端实际按 MistakesCRARBEntity 读取，这里只有共同的 code、msg
 */
public class MistakesReadAEntity implements Serializable {

    private String code;
    private String msg;
}
