/*
 * Carries a single flag, hasUnreadMsg, which stays false until it is assigned.
 */
package com.syvenex.jrwx.model.v2;

/**
 * 是否有未读的服务消息
 */
public class ServiceMessageUnreadObject {
    public boolean hasUnreadMsg;
}
