/*
 * Names each monitored application with a display name and a developer mention string. Callers
 * look an application up by that display name through a static list built when the class loads.
 */
package com.alvarex.qa.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义应用的枚举类
 */
public enum ApplyEnum {
    MAGIC_CMS("作品管理应用", "@开发甲"),
    MAGIC_TRADE("会员交易", "@开发乙"),
    MAGIC_ACCOUTN("账号", "@开发丙，@开发丁"),
    MAGIC_LIVESTREAMS("直播流", "@开发戊"),
    MAGIC_MEDIA("媒资应用", "@开发己，@开发庚"),
    MAGIC_TEMPLATE("智能模板", "@开发乙"),
    MAGIC_VIRTUALANCHOR("虚拟主播", "@开发辛"),
    SAFETY_AUDIT("安全审核", "@开发辛"),
    MAGIC_HOTSPOT("热点", "@开发辛"),
    MAGIC_MEETING("会议", "@开发辛，@开发壬"),
    MAIGC_ENDITOR("编辑器", "@开发乙");

    private String applyName;
    private String applyDeveloper;
    /**
     * Filled once by the static block below. find searches only this list, so a new constant can
     * be found by name only after it is added here.
     */
    private static List<ApplyEnum> applyEnumList;
    static {
        applyEnumList = new ArrayList<>();
        applyEnumList.add(MAGIC_CMS);
        applyEnumList.add(MAGIC_MEDIA);
        applyEnumList.add(MAGIC_TEMPLATE);
        applyEnumList.add(MAGIC_MEETING);
        applyEnumList.add(MAGIC_VIRTUALANCHOR);
        applyEnumList.add(MAGIC_HOTSPOT);
        applyEnumList.add(MAGIC_ACCOUTN);
        applyEnumList.add(MAGIC_TRADE);
        applyEnumList.add(MAGIC_LIVESTREAMS);
        applyEnumList.add(MAIGC_ENDITOR);
        applyEnumList.add(SAFETY_AUDIT);
    }



    public String getApplyName() {
        return applyName;
    }

    /**
     * Setters change a shared enum constant, so every later user in the same JVM sees the new
     * value, including find, which matches on the current name.
     */
    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyDeveloper() {
        return applyDeveloper;
    }

    public void setApplyDeveloper(String applyDeveloper) {
        this.applyDeveloper = applyDeveloper;
    }

    ApplyEnum(String applyName, String applyDeveloper) {
        this.applyName = applyName;
        this.applyDeveloper = applyDeveloper;
    }

    /**
     * Returns the first constant in list order whose name equals applyName exactly, or null when
     * none matches.
     */
    public static ApplyEnum find(String applyName) {
        return applyEnumList.stream().filter(a -> a.getApplyName().equals(applyName)).findFirst().orElse(null);
    }
}
