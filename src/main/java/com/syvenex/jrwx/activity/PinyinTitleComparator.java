package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.model.TeacherList;

import app.common.PinyinUtils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders by the pinyin of each title's first character only. Both items must have non-null info
 * and title, or compare throws; an empty title is looked up as the text "null".
 */
public final class PinyinTitleComparator<T> implements Comparator<T> {
    /**
     * 左边 > 右边 返回正数
     * 左边 < 右边 返回负数
     * 左边 = 右边 返回 0
     */
    @Override
    public final int compare(T left, T right) {
        // 拿到拼音
        // left > right 返回正数
        return ComparisonsKt.compareValues(PinyinUtils.getPinyin(String.valueOf(((TeacherList.ListBean) left).info.title.isEmpty() ? null : ((TeacherList.ListBean) left).info.title.charAt(0))), PinyinUtils.getPinyin(String.valueOf(((TeacherList.ListBean) right).info.title.isEmpty() ? null : ((TeacherList.ListBean) right).info.title.charAt(0))));
    }
}
