package game.redspell.moballey;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "game.redspell.moballey";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 500225;
  public static final String VERSION_NAME = "1.8.52";
}
