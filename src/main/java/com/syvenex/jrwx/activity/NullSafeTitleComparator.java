package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.model.TeacherList;

import app.common.PinyinUtils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NullSafeTitleComparator<T> implements Comparator<T> {
    /**
     * 左边 > 右边 返回正数
     * 左边 < 右边 返回负数
     * 左边 = 右边 返回 0
     */
    @Override
    public final int compare(T left, T right) {
        // 拿到拼音
        // left > right 返回正数
        Character c1=null;
        // A missing info, or a missing or empty title, leaves c1 null. String.valueOf(Object)
        // then yields the text "null", and that text is what gets converted.
        if(((TeacherList.ListBean) left).info != null && ((TeacherList.ListBean) left).info.title != null && !((TeacherList.ListBean) left).info.title.isEmpty()) {
            c1 = ((TeacherList.ListBean) left).info.title.charAt(0);
        }
      String pinyin1 = PinyinUtils.getPinyin(String.valueOf(c1));

        Character c2=null;
        if(((TeacherList.ListBean) right).info != null && ((TeacherList.ListBean) right).info.title != null && !((TeacherList.ListBean) right).info.title.isEmpty()) {
            c2 = ((TeacherList.ListBean) right).info.title.charAt(0);
        }
        String pinyin2 = PinyinUtils.getPinyin(String.valueOf(c2));

        // compareValues places a null pinyin before non-null. Titles sharing a first character
        // compare equal and keep their input order under a stable sort.
        return ComparisonsKt.compareValues(pinyin1, pinyin2);
    }
}
