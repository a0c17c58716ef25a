/*
 * Declares one accessor through which an implementer hands out its LyDataSession.
 */
package leon.app;

public interface LyGetSessionInterface  {

    public static final String __VERSION ="$Id: LyGetSessionInterface.java 28422 2010-11-03 12:03:38Z asmith $";
    LyDataSession getSession();
 }
