package com.ralrimex.workgroup.beans;

/**
 * An event posted on the EventBus: id says which event it is (the senders and receivers agree on
 * the numbers), and the other fields carry its data where the event has any. A count or ctype
 * given to a constructor, and the object and tab set later, stay at their defaults otherwise.
 */
public class EventBusBean {

    private int id;
    private String ctype;
    private int count;
    private int swtTab;
    private Object object;

    public EventBusBean(int id) {
        this.id = id;
    }

    public EventBusBean(int id, String ctype) {
        this.id = id;
        this.ctype = ctype;
    }

    public EventBusBean(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getCtype() {
        return ctype;
    }

    public int getCount() {
        return count;
    }

    public int getSwtTab() {
        return swtTab;
    }

    public void setSwtTab(int swtTab) {
        this.swtTab = swtTab;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
