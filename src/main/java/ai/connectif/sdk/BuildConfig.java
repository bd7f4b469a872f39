package ai.connectif.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.connectif.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String CONNECTIF_ENDPOINT = "https://mobile-app-api.vendor.example/";
  public static final boolean DEV_LOG_ENABLED = false;
  public static final int SDK_VERSION_CODE = 3;
  public static final String SDK_VERSION_NAME = "1.0.2";
}
