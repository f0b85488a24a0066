package com.google.android.material.behavior;

/** Reads the swipe direction a SwipeDismissBehavior keeps package-private (it has a setter only). */
public final class SwipeDirection {
    private SwipeDirection() {
    }

    public static int of(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
