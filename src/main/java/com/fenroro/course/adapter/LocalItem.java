/*
 * Holds one row for LanguageAdapter: a title string and a resource id that is set as the row's
 * view background.
 */
package com.fenroro.course.adapter;

public class LocalItem {
    String title;
    int viewRid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewRid() {
        return viewRid;
    }

    public void setViewRid(int viewRid) {
        this.viewRid = viewRid;
    }
}
