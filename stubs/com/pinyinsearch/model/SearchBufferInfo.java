// Stand-in for the pinyinsearch library's model.SearchBufferInfo: one searchable item (an id of the caller's bean, its
// name and phone number, when it was last contacted, any object of the caller) and the part of its name that the
// last LocalizeHelper.search matched.
package com.pinyinsearch.model;

public class SearchBufferInfo {

    private String id;
    private String name;
    private String phoneNumber;
    private long lastTimeContacted;
    private Object extentObject;
    private final StringBuffer matchKeywords = new StringBuffer();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getLastTimeContacted() {
        return lastTimeContacted;
    }

    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    public Object getExtentObject() {
        return extentObject;
    }

    public void setExtentObject(Object extentObject) {
        this.extentObject = extentObject;
    }

    /** The characters of the name (or phone number) the last search matched; empty when it matched none. */
    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }
}
