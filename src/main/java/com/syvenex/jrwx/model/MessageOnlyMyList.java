/*
 * Cached list of LiveMessage records for the Q&A and course messages.
 */
package com.syvenex.jrwx.model;

import java.util.List;

/**
 * 答疑和课程消息
 * <p>
 */

public class MessageOnlyMyList extends BaseCacheObject {

    public List<LiveMessage> data;

}
