/*
 * Serializable record of one item, with public fields filled directly by callers.
 */
package com.evnovio.rocago.entity;

import java.io.Serializable;

public class InfoItem implements Serializable {
    public int id;
    public String itemId;
    public String title;
    public String picture;
    public String creator;
    public long createTime;
    public String content;
}
