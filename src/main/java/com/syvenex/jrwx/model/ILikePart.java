/*
 * Contract for an item with an id, a like flag and a like count.
 */
package com.syvenex.jrwx.model;

public interface ILikePart {

    long getId();

    boolean isLikeStatus();

    void setLikeStatus(boolean value);

    long getLikeCount();

    void setLikeCount(long likeCount);

    void setId(long id);
}
