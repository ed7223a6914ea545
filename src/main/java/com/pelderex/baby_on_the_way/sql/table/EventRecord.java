/*
 * Plain serializable holder for one event's type, label, sync flag, deleted flag and count.
 * Callers fill it through the setters and read back the type, the count and both flags. Being
 * Serializable, it can pass through Java object serialization.
 */
package com.pelderex.baby_on_the_way.sql.table;

import java.io.Serializable;

public class EventRecord implements Serializable {

    private int eventType;

    private String label;

    private boolean sync;

    private int count;

    private boolean deleted;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
