package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * Defines sort modes
 */
public final class TWFsortMode extends TWFcriterion implements Serializable {

   /**
    * No sorting
    */   
   public static final TWFsortMode WF_NOSORT    = new TWFsortMode("WF_NOSORT", (short)0);

   /**
    * Sort in ascending order
    */   
   public static final TWFsortMode WF_ASCENDING = new TWFsortMode("WF_ASCENDING", (short)1);

   /**
    * Sort in descending order
    */   
   public static final TWFsortMode WF_DESCENDING = new TWFsortMode("WF_DESCENDING", (short)2);
   

   /**
    * Private, so the only instances built by a constructor are the three constants above.
    */
   private TWFsortMode(String critName, short critValue) {
      super(critName, critValue);
   }

}
