/*
 * Holds one image path string with a getter and setter.
 */
package com.evtalio.textonphoto;

public class HorizontalModel {

    String imagepath;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
