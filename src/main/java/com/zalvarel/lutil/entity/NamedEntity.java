/*
 * Entity whose text form is just its name, null when unset.
 */
package com.zalvarel.lutil.entity;

public class NamedEntity extends LEntity {
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
