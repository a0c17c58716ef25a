/*
 * Generates a Java class of static attributes from an application's data model. It loads the .ini
 * configuration into the application's environment, then parses the project file named by
 * LY_PROJECT_FILE into a root project. The writer is handed the package and class name, and the
 * application is closed once work ends.
 */
package eu.w4.ac.tools.info2java;

import leon.app.LyApplication;
import leon.info.LyInfoParser;
import leon.info.LyProject;
import leon.misc.LyEnvironment;

/**
 * This class permits to generate java files containing properties of a L.E.O.N. data model.
 */
public class LyStaticAttributesWriter
{


  /**
   * Takes exactly four positional arguments: application id, config file, class name and package
   * name. Any other count prints the usage text and exits with status 1.
   */
  public static void main(String[] argv) {

    // ==================================================
    // Arguments
    // ==================================================
    if(argv.length != 4) {
      System.out.println("Usage : java [-D<option>=<value>]* LyJavaWriter <application name> <configFile.ini>");
      System.err.println("Options :");
      System.out.println("\tapplicationId : application id");
      System.out.println("\tconfigFile : .ini file");
      System.out.println("\tstaticAttributesClassName : name of the java classe that will contain static attibutes belong");
      System.out.println("\tstaticAttributesPackageName : name of the package to which java classe belong");

      System.exit(1);
    }
    String applicationId = argv[0];
    String configFile = argv[1];
    String className = argv[2];
    String packageName = argv[3];


    // ==================================================
    // Init of classes
    // ==================================================
    LyJavaWriter generator = new LyJavaWriter(applicationId,null,null,null);

    LyApplication application = new LyApplication(applicationId, true);

    // load the ini file and build the application model
    LyEnvironment environment = application.getEnvironment();
    // Loading the config must come before getEnv, since that is how LY_PROJECT_FILE becomes
    // defined.
    environment.loadEnv(configFile);

    // récup du model
    String model = environment.getEnv("LY_PROJECT_FILE");

    // parsing du meta modèle
    LyInfoParser parser = new LyInfoParser(application, model);
    LyProject rootProject = parser.getRootProject();

    try {
    // Returning inside the try still runs the finally block, so the application is closed even
    // when parsing yields no root project.
    if(rootProject == null) return;

    // ==================================================
    // Writing
    // ==================================================
      generator.writeStaticAttributes(application, packageName, className);
    } finally {
    application.close();
    }
  }
}
