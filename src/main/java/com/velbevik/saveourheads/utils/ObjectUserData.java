package com.velbevik.saveourheads.utils;

/**
 * Box2D fixture user data: the object's slot in its manager's array and its kind.
 */
public class ObjectUserData {
    public static final int MAN = 1;
    public static final int CRATE = 2;

    public final int index;
    public final int type;

    public ObjectUserData(int index, int type) {
        this.index = index;
        this.type = type;
    }
}
