/*
 * Plain holder for a push message: a command code, with CMD_CHECKVERSION and CMD_INSTALL_PATCH as
 * the defined values, plus a patch URL and a long patch version.
 */
package com.welrivex.shop.bean.push;

public class CmdPushBean {

	public static final int CMD_CHECKVERSION = 1;	// 检查版本
	public static final int CMD_INSTALL_PATCH = 2;	// 安装补丁

	private  int cmd;
	private String patchUrl;
	private long patchVersion;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public void setPatchUrl(String patchUrl) {
		this.patchUrl = patchUrl;
	}

	public long getPatchVersion() {
		return patchVersion;
	}

	public void setPatchVersion(long patchVersion) {
		this.patchVersion = patchVersion;
	}
}
