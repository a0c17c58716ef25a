package leon.view.getinterface;

import java.io.IOException;

/**
 * PDF interface.
 */
public interface LyPdfInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyPdfInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Generate pdf file
     * 
     * @param fileName File name
     * @throws IOException On I/O error
     */
    public void generatePdf(String fileName) throws IOException;
}
