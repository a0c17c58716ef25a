/*
 * Contract for a handler that, given the environment, checks an image against a codebase and
 * checks a message from a bundle.
 */
package leon.misc;

public interface LyImageHandlerInterface
{
    public static final String __VERSION = "$Id: LyImageHandlerInterface.java 28422 2010-11-03 12:03:38Z adev $";

    public Object checkImage(LyEnvironment environment, String codebase, String image, Object initialObject);

    public String checkMessage(LyEnvironment environment, String bundle, Object[] key, String string);
}
