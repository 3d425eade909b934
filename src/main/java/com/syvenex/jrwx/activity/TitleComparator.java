package com.syvenex.jrwx.activity;

import kotlin.comparisons.ComparisonsKt;

import app.common.PinyinUtils;

import com.syvenex.jrwx.model.TeacherList;

import java.util.Comparator;

/**
 * Orders teachers by the pinyin of the first character of their title.
 */
public final class TitleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        Character otherFirstChar = null;
        Character firstChar;
        String title;
        // Both arguments are cast to TeacherList.ListBean, so this comparator works only on lists
        // of that type.
        TeacherList.ListBean.InfoBean infoBean = ((TeacherList.ListBean) t).info;
        if (infoBean != null && (title = infoBean.title) != null && !title.isEmpty()) {
            firstChar = title.charAt(0);
        } else {
            firstChar = null;
        }
        // A missing info or a missing or empty title leaves the character null, and String.valueOf
        // turns it into the text "null" before the pinyin lookup.
        String pinyin = PinyinUtils.getPinyin(String.valueOf(firstChar));
        TeacherList.ListBean.InfoBean infoBean2 = ((TeacherList.ListBean) t2).info;
        if (infoBean2 != null) {
            String title2 = infoBean2.title;
            if (title2 != null && !title2.isEmpty()) {
                otherFirstChar = title2.charAt(0);
            }
        }
        // Only the first character is compared. Titles whose first characters give the same pinyin
        // compare as equal, and this comparator does not order them further.
        return ComparisonsKt.compareValues(pinyin, PinyinUtils.getPinyin(String.valueOf(otherFirstChar)));
    }
}
