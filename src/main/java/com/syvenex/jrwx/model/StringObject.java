/*
 * Wraps a single string, info, in a BaseCacheObject subclass. It is null until assigned.
 */
package com.syvenex.jrwx.model;

public class StringObject extends BaseCacheObject {

	public String info;

}
