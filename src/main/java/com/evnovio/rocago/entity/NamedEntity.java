/*
 * Base for list entries: name, description, and drawable ids for normal and selected states, each
 * 0 until set.
 */
package com.evnovio.rocago.entity;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class NamedEntity implements Serializable {
    public String name;
    public String desc;
    @DrawableRes
    public int imageRes;
    @DrawableRes
    public int imageSelectedRes;
}
