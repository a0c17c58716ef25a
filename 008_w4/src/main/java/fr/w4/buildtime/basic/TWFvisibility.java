/*
 * Three visibility levels numbered 0 to 2, plus two flags choosing whether protected items are
 * shown.
 */
package fr.w4.buildtime.basic;

public interface TWFvisibility
{
  public static final short PUBLIC = 0;
  public static final short PROTECTED = 1;
  public static final short PRIVATE = 2;
  public static final boolean SHOW_PUBLIC_ONLY = false;
  public static final boolean SHOW_PROTECTED = true;
}
