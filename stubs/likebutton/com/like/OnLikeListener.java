/*
 * Stand-in for LikeButton's OnLikeListener (the LikeButton library is not served): told when the
 * user turns a like button on or off.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
