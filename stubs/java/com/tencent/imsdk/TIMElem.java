/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** One part of a message: text, face, image or custom data. */
public abstract class TIMElem {

    public abstract TIMElemType getType();
}
