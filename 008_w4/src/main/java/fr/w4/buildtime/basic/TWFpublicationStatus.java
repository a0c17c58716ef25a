package fr.w4.buildtime.basic;

/**
 * Defines publication status codes
 */
public interface TWFpublicationStatus {

   /**
    * Enabled
    */   
   public static final short ENABLED = 1;

   /**
    * Disabled
    */   
   public static final short DISABLED = 2;

   /**
    * Under test
    */   
   public static final short UNDER_TEST = 3;

}
