/*
 * Empty serializable type; it declares no fields or methods of its own.
 */
package com.zalvarel.lutil.entity;

import java.io.Serializable;

public class LEntity implements Serializable {
}
