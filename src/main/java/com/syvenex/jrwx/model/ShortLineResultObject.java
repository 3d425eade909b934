/*
 * Reuses StrategyResultMoreListObject.ListBean as info, so a detail carries exactly those fields.
 */
package com.syvenex.jrwx.model;

/**
 * 短期策略详情
 */

public class ShortLineResultObject {
    public StrategyResultMoreListObject.ListBean info;
}
