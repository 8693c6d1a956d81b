/*
 * Holds a category title and its list of thumbnail models; both fields are null until set, and
 * getArrayList returns the list itself, not a copy.
 */
package com.evtalio.textonphoto;

import java.util.ArrayList;

/**
 * One picture category: its title and the thumbnails in it.
 */
public class VerticalModel {

    String title;
    ArrayList<HorizontalModel> arrayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<HorizontalModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<HorizontalModel> arrayList) {
        this.arrayList = arrayList;
    }
}
