/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

import java.util.ArrayList;

/**
 * An image. The sender sets the local path; once the message is sent the store holds a copy
 * of the picture and the element lists it as a thumbnail and an original.
 */
public class TIMImageElem extends TIMElem {

    private String path;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Empty until the message has been sent. */
    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    void addImage(TIMImage image) {
        imageList.add(image);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
