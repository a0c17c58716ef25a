/*
 * Declares only a version-string constant; there are no methods.
 */
package leon.view;

public interface LyCommonElement
{
    public static final String __VERSION = "$Id: LyCommonElement.java 28422 2010-11-03 12:03:38Z devuser $";
}
