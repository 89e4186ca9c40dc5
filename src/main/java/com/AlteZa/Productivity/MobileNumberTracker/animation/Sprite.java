/*
 * Holds one on-screen item: a drawable, its kind from SpriteType, an x/y position and an optional
 * name/type tag. The subclasses set the drawable in their constructors.
 */
package com.AlteZa.Productivity.MobileNumberTracker.animation;

import android.graphics.drawable.Drawable;

public class Sprite {
    public enum SpriteType {
        Image,
        Effect, ProfilePic
    }

    public SpriteType type;
    public Drawable drawable;
    public SpriteTag tag;
    public double x;
    public double y;
    public class SpriteTag {
        public String name;
        public String type;
    }

    /**
     * Each call replaces the tag with a fresh inner instance bound to this sprite.
     */
    public void setTag(String _name,String _type) {
        SpriteTag _tag = new SpriteTag();
        _tag.name = _name;
        _tag.type = _type;
        tag = _tag;
    }
}
