/*
 * Image data: one link plus four size variants, each holding its own url.
 */
package com.zalvarel.lutil.entity;

import java.io.Serializable;

public class Image extends LEntity {
    // 图片链接
    public String url;
    // 缩略图
    public UrlEntity small;
    // 正常
    public UrlEntity normal;
    // 高质量
    public UrlEntity big;
    // 超高质量
    public UrlEntity large;

    /**
     * Non-static inner class, so each instance needs an enclosing Image.
     */
    public class UrlEntity implements Serializable {
        public String url;
    }
}
