/*
 * Tinker's application entry: its constructor passes TinkerApplication the flag enabling all patch
 * types, the delegate and loader class names, and false.
 */
package com.welrivex.shop;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 此类中，不要做过多的初始化，真正进行初始化的类为XHApplication
 */
public class XHLikeApplication extends TinkerApplication {

 	public XHLikeApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.tencent.tinker.XHAppLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
