package com.zenlanix.suicloud;

/**
 * 编译配置文件
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenlanix.suicloud";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20101;
  public static final String VERSION_NAME = "2.2.0";

  public static final String OAK = "YOUR_OAK_PLACEHOLDER";
}
