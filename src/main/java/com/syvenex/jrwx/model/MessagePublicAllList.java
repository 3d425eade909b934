/*
 * Cached list of LiveMessage records for the public market, question and reply messages.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 公共消息列表（市场，提问，回复）
 * <p>
 */

public class MessagePublicAllList extends BaseCacheObject {

    public List<LiveMessage> data;

}
