/*
 * Serializable account record whose public fields are filled directly, with one check for body
 * values.
 */
package com.evnovio.rocago.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String userType;
    public int userId;
    public String name;
    public String password;
    public int age;
    /**
     * Starts at -1, unlike the other ints, which start at 0.
     */
    public int sex = -1;
    public int height;
    public int weight;
    public int state;
    public long registerDate;
    /**
     * True only when age, height and weight are all non-zero; a value left at 0 counts as missing.
     */
    public boolean hasFitInfo() {
        return age != 0 && height != 0 && weight != 0;
    }

    public String headImage;
    public String nickname;
}
