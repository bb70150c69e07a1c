package com.tencent.im;

/**
 * One emoji of the emoji panel: a drawable (NORMAL, with its text code), a GIF picture in the
 * assets (GIF, by its asset path), or the panel's delete key.
 */
public class Emojicon {

    public enum Type {
        /** A static drawable with a text code. */
        NORMAL,
        /** An animated picture under the assets folder. */
        GIF
    }

    private int icon;
    private String emojiText;
    private String path;
    private Type type;
    private boolean deleteKey;

    public Emojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    /**
     * A NORMAL emoji; deleteKey marks the panel's delete key.
     */
    public Emojicon(int icon, String emojiText, boolean deleteKey) {
        this(icon, emojiText, Type.NORMAL);
        this.deleteKey = deleteKey;
    }

    /**
     * An emoji drawn from a picture in the assets, e.g. "emoticon/3.gif".
     */
    public Emojicon(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    public boolean isDeleteKey() {
        return deleteKey;
    }
}
