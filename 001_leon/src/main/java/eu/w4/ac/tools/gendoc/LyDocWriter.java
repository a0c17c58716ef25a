/*
 * Declares what a documentation writer supplies: documentation and install directories, DTD name
 * and documentation paths, and the environment.
 */
package eu.w4.ac.tools.gendoc;

import leon.misc.LyEnvironment;

public interface LyDocWriter {


    /**
     * Print writers append "/leon/conf/xml/leon.html" to this directory to link into the DTD
     * documentation.
     */
    public String getLeonDocDir();
    public String getLeonDir();
    public String getDtdName();
    public String getDtdDocDir();
    public String getDtdDocFile();
    public LyEnvironment getEnvironment();

}
