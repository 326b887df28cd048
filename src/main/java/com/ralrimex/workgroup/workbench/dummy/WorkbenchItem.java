/*
 * Plain data holder for one workbench entry: an int image id, a boolean flag and a title, each
 * with a getter and setter, plus a toString that prints all three fields.
 */
package com.ralrimex.workgroup.workbench.dummy;

public class WorkbenchItem {
    private int idImgae;

    private boolean isSize;

    private String title;

    /**
     * The isSize and setSize pair reads and writes the isSize field.
     */
    public boolean isSize() {
        return isSize;
    }

    public void setSize(boolean size) {
        isSize = size;
    }

    public int getIdImgae() {
        return idImgae;
    }

    public void setIdImgae(int idImgae) {
        this.idImgae = idImgae;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "WorkbenchItem{" +
                "idImgae=" + idImgae +
                ", isSize=" + isSize +
                ", title='" + title + '\'' +
                '}';
    }
}
