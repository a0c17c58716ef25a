package leon.view.webinterface;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.view.setinterface.LyFreeInterface;
import leon.view.web.LyFilePartWriter;

/**
 * The attachment handler of a file field, which reads the files a client uploads (leon.view.web.LyFileAttachmentHandler
 * and the handlers that the studio's Generate the file handler writes from this source).
 */
public interface LyFileAttachmentHandlerInterface extends LyFreeInterface
{
    /**
     * Sets the environment of the upload.
     */
    public void setEnvironment(LyEnvironment environment);

    /**
     * Sets the request that holds the files uploaded.
     */
    public void setRequest(HttpServletRequest request);

    /**
     * Returns the writer of the files uploaded.
     */
    public LyFilePartWriter getFilePartWriter();

    /**
     * Returns the encoding type of the upload form.
     */
    public String getEncodingType();

    /**
     * Returns the directory where the files uploaded are written.
     */
    public String getAttachmentDirectory();

    /**
     * Sets the directory where the files uploaded are written.
     */
    public void setAttachmentDirectory(String attachmentDirectory);
}
