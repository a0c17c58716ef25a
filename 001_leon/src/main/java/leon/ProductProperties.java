package leon;

/**
 * Gives information on the current application.
 */
public abstract class ProductProperties {

  private ProductProperties() {}

  /**
   * Returns true is the product is an official one.
   */
  public static boolean isOfficial() {
    return true;
  }

  /**
   * Returns the product version number.
   */
  public static String getVersion() {
    return "8.9.0.40";
  }

  /**
   * Returns the full version number of this product.
   */
  public static String getFullVersion() {
    return "<@(#) Application Composer 8.9.0.40 (2013.2) - Java>";
  }

  /**
   * Returns the full name of this product.
   */
  public static String getFullName() {
    return "BUSINESS FIRST Application Engine";
  }

  /**
   * Returns the short name of this product.
   */
  public static String getShortName() {
    return "Application Engine";
  }

  /**
   * Returns the short name without any space character of this product.
   */
  public static String getNameNoSpace() {
    return "applicationComposer";
  }

  /**
   * Returns the directory name for this product on windows install.
   */
  public static String getInstallerSoftwareHomeDirectoryName() {
    return "@INSTALLER_SOFTWARE_HOME_DIR_NAME@";
  }

  /**
   * Returns the minimum version of the library 'common-core' used by this
   * product.
   */
  public static String getCommonCoreLibraryMinimumVersion() {
    return "@COMMON_CORE_MANDATORY_VERSION@";
  }

  /**
   * Returns the minimum version of the library 'common-client' used by this
   * product.
   */
  public static String getCommonClientLibraryMinimumVersion() {
    return "@COMMON_CLIENT_MANDATORY_VERSION@";
  }

  /**
   * Returns a string with all product properties.
   */
  public static String getPrintableProperties() {
    StringBuilder message = new StringBuilder();
    message.append(getFullVersion() + "\n");
    message.append(getFullName() + " " + getVersion() + "\n");
    return message.toString();
  }

  public static void printProperties() {
    System.out.println(getPrintableProperties());
  }

}
