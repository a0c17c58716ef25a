package eu.w4.ac.tools.metadata.utils;

/**
 * Functions needed for tools.
 *
 */
public class MetadataUtils
{
    /**
     * @precondition   ---
     * @parameter      String we want to format - and bool to know if a class is formating.
     * @postcondition  String formated.
     */
    public static String formatString(String s, boolean isClass)
    {
        String result = null;

        if (!isClass) result = formatString(s);
        else
        {
            // Class names are trimmed, spaces become underscores and leading underscores are
            // dropped, so "  __a b " gives "a_b". Blank or all-underscore input gives null.
            if(s == null || s.trim().length() == 0) return null;
            else
            {
                s = s.trim();
                s = s.replaceAll(" ", "_");

                while (s.startsWith("_"))
                    s = s.substring(1);

                if (s.length() == 0) return null;
                return s;
            }
        }
        return result;
    }

    /**
     * @precondition   ---
     * @parameter      String we want to format.
     * @postcondition  String formated.
     */
    public static String formatString(String s)
    {
        if(s == null || s.length() == 0) return null;
        else
        {
            String result = "";
            // Only the first character is upper-cased and nothing is trimmed: "my TABLE" gives
            // "My_table" and " ab" gives "_ab". Whitespace-only input does not give null here.
            String s1 = s.substring(0,1);
            String s2 = s.substring(1);

            result = s1.toUpperCase() + s2.toLowerCase();
            result = result.replaceAll(" ", "_");
            return result;
        }
    }
}
