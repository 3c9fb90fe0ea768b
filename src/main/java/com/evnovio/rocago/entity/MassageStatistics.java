/*
 * Holds a time value and a part list, filled directly by callers.
 */
package com.evnovio.rocago.entity;

import java.util.List;

public class MassageStatistics {
    public long useredTime;
    public List<MassagePart> menPartList;
}
