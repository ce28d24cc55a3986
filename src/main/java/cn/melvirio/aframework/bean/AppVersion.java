/*
 * Holds one version record as parsed from a response's data field. Serializable lets it travel in
 * an Intent or Bundle.
 */
package cn.melvirio.aframework.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class AppVersion implements Serializable {

    public String AndroidTitle;         // 更新标题
    public String AndroidContents;      // 更新内容
    public int AndroidVersion;          // 版本号（versionCode）
    public boolean AndroidIsUpdate;     // 是否强制更新
    public String AndroidFilePath;      // 安装包地址
    public String AndroidUpdTime;       // 更新时间
}
