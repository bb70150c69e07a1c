/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** Application-defined data carried by a message. */
public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
