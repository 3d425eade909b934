package com.syvenex.jrwx.model;

/**
 * Whether the user may watch one video.
 */
public class VideoPermissionObject {

    public boolean has_permission;
}
