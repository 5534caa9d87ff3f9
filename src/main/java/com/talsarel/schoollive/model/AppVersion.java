package com.talsarel.schoollive.model;

/**
 * 版本信息
 */
public class AppVersion {
    /**
     * 不必强制更新
     */
    public static final int FLAG_MUST_NOT = 0;

    /**
     * 不跟新版本不能进行操作
     */
    public static final int FLAG_MUST_UPDATE = 1;

    /**
     * 更新包路径
     */
    public String url;

    /**
     * 版本号
     */
    public String version;

    /**
     * 更新描述
     */
    public String desc;

    /**
     * 版本描述
     */
    public String versionDesc;

    /**
     * 发布日期
     */
    public String pubDate;

    /**
     * 是否强制更新
     */
    public int mustUpdate;

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 更新内容
     */
    public String updateContent;
}
