/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** An emoji face: its index in the face table and optional data describing it. */
public class TIMFaceElem extends TIMElem {

    private int index;
    private byte[] data;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
