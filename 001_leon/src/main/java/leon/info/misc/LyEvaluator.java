/*
 * Declares a lookup that returns the value held for a string key.
 */
package leon.info.misc;

public interface LyEvaluator
{
    public Object getKeyValue(String key);
}
