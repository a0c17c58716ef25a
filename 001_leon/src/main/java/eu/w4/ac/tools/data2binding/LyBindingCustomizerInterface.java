package eu.w4.ac.tools.data2binding;

/**
 * Interface mechanisms between the Data2Binding generator and a binding builder implementation.<br>
 * The builder gives mapping fonctions to the generator.
 *
 */
public interface LyBindingCustomizerInterface {
   /**
    * Interface fields are implicitly public static final, so every builder implementing this
    * interface inherits this constant. The generator calls these methods to map names and to read
    * the target datastore location and notifier settings. Callers must handle a null from replace,
    * which signals that no replacement exists. Every other method's result is used as given.
    */
   public static final String __VERSION = "$Id: LyBindingCustomizerInterface.java 28510 2010-11-09 09:57:02Z jdoe $";

   /** 
    * Replace a property by its value in the building process.<br>
    * @param property property to translate
    * @return a string value, null if replacement impossible
    */
   public String replace(String property);
   
   /** 
    * Add a prefix to a string in the building process.<br>
    * @param id id to convert
    * @return a string prefixed
    */
   public String addPrefix(String id);
   
   /** 
    * Apply the case policy to a word in the building process.<br>
    * @param str string to convert
    * @return a string following the case policy of built project
    */
   public String applyCasePolicy(String str);
   
   /** 
    * Truncate a tip.
    * @param tip the tip to truncate
    * @return the truncated string
    */
   public String truncate(String tip);
   
   /** 
    * Get the location URL
    * @return location
    */
   public String getLocationUrl();
   
   /** 
    * Get the datastore vendor, ex : mysql
    * @return database vendor
    */
   public String getLocationDriver();
   
   /** 
    * Get the location user
    * @return login
    */
   public String getLocationUser();
   
   /** 
    * Get the location password
    * @return password
    */
   public String getLocationPassword();
   
   /** 
    * Get the db name for binded project
    * @return db name
    */
   public String getLocationDBName();
   
   /** 
    * Get the namespace corresponding to this project to binding,
    * ex : eu.w4.ac
    * @return java binding namespace
    */
   public String getLocationJavaName();
   
   /** 
    * Get the notifier used by the project
    * @return an id
    */
   public String getNotifierId();
   
   /** 
    * Get the java class for notifier
    * @return a name
    */
   public String getNotifierJavaName();
   
   /** 
    * Get the specific properties of the notifier to build
    * @return String (notif instruction)
    */
   public String getNotifierProperties();
}
