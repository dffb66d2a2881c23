/*
 * Mutable holder for a package's version code and version name, built by
 * StoreIntents.getPackageVersion.
 */
package com.eltarix.util;

/**
 * 패키지의 버전 코드와 버전 이름을 속성으로 가진다.
 */
public final class VersionInfo  {
	
	private int versionCode;
	private String versionName;

	public final int getVersionCode() {
		return this.versionCode;
	}
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public final String getVersionName() {
		return this.versionName;
	}
	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public VersionInfo(int code, String name) {
		this.versionCode = code;
		this.versionName = name;
	}
	
	/**
	 * Gives e.g. "Version Code :: 12, Name :: 1.0.3"; a null name prints as "null".
	 */
	@Override
	public final String toString() {		
		return String.format("Version Code :: %d, Name :: %s", this.versionCode, this.versionName);
	}
}
