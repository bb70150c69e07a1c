/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** A user's profile. A new one is named after its identifier and has no other fields set. */
public class TIMUserProfile {

    private final String identifier;
    private String nickName;
    private String faceUrl = "";
    private String selfSignature = "";
    private long language;
    private long birthday;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
        this.nickName = identifier;
    }

    void set(String nickName, String faceUrl, long language, long birthday) {
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.language = language;
        this.birthday = birthday;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public long getLanguage() {
        return language;
    }

    public long getBirthday() {
        return birthday;
    }
}
