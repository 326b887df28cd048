package com.ralrimex.workgroup.workbench.dummy;

/**
 * One entry of the marketing-staff list: a title, an optional description and whether it can be
 * used.
 */
public class WorkbenchMarketing {
    private String title;

    private String content;

    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
