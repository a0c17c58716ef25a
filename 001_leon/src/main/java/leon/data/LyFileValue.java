package leon.data;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import leon.info.LyFileFieldInfo;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyBlobRequestInterface;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.union.LyUnionObject;
import leon.peer.util.LyBlobFileHandler;
import leon.peer.util.LyRowObject;

/**
 * Instances of this class represent values that correspond to fields of type
 * file.
 */
public final class LyFileValue
    extends LyFieldInfoValue
{

    /**
     * __VERSION name.
     */
    public static final String __VERSION = "$Id: LyFileValue.java 35842 2012-06-12 16:11:25Z jdoe $";

    /**
     * Locator to the inputStream.
     */
    protected String _locator;

    /**
     * Constructs an empty LyFileValue.
     * @param fileFieldInfo a LyFileFieldInfo for this value
     */
    public LyFileValue(LyFileFieldInfo fileFieldInfo)
    {
        super(fileFieldInfo);
    }

    /**
     * Constructs a LyFileValue holding the specified string.
     * @param fileFieldInfo a LyFileFieldInfo for this value
     * @param value a String
     * @see LyFileFieldInfo#getAttachmentHandler
     * @see LyFileFieldInfo#getAttachmentDirectory
     */
    public LyFileValue(LyFileFieldInfo fileFieldInfo,
                       String value)
    {
        super(fileFieldInfo, value);
    }

    /**
     * Detect if this is a blob attachment and, if the value holds a file
     * path, initialize the attachment from that file.
     */
    protected void checkForContent()
    {
        // Only attachments whose handler is "blob" take their content from a path; for any other
        // handler the locator stays null.
        LyFileFieldInfo fileFieldInfo = (LyFileFieldInfo) this.getFieldInfo();
        if (!"blob".equals(fileFieldInfo.getAttachmentHandler()))
        {
            return;
        }

        // A null or empty value has no path to read, so the locator stays null and getLocator()
        // runs this check again on its next call.
        if (getValue() == null || getString().length() == 0)
            return;

        try
        {
            // The value is read as a file path. If the file is missing, the exception is not
            // rethrown, setInputStream() is never reached and the locator stays null.
            FileInputStream inputStream = new FileInputStream(getString());
            setInputStream(inputStream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Way to obtain a dependent object dealing on blobs.
     * @return a LyBlobFileHandler
     */
    public LyBlobFileHandler handlerFactory()
    {
        // Returns a new handler on every call, so no handler state is kept between calls.
        return new LyBlobFileHandler();
    }

    /**
     * Returns an input stream holding this value content,
     * or null if no locator is set.
     * @return an InputStream
     */
    public InputStream getInputStream()
    {
        // Unlike getLocator(), this does not call checkForContent(), so it returns null until a
        // locator has been set some other way.
        if (_locator != null)
        {
            LyBlobFileHandler handler = this.handlerFactory();
            return handler.getInputStream(_locator);
        }
        else
            return null;
    }

    /**
     * Sets the inputStream that holds this value content.
     * The stream is stored by the blob file handler in the attachment directory.
     * @param iStream an InputStream
     */
    public void setInputStream(InputStream iStream)
    {
        // Cleared first, so a null stream leaves the value with no content instead of keeping the
        // previous locator.
        _locator = null;

        if (iStream == null)
            return;

        LyBlobFileHandler handler = this.handlerFactory();
        String dir = ((LyFileFieldInfo) this.getFieldInfo()).getAttachmentDirectory();
        // The locator is whatever the handler returns for this directory and field id. It may be
        // null.
        _locator = handler.setInputStream(dir, getFieldInfo().getId(), iStream);
    }

    /**
     * Returns the locator associated with this value.
     * If no locator is set yet, the content is checked first.
     * @return a String
     */
    public String getLocator()
    {
        // Lazy setup: while the locator is null, every call tries the content check again.
        if (_locator == null)
            checkForContent();

        return _locator;
    }

    /**
     * Fetches a blob file for a BLOB value in the attachment directory.
     * @param object the object holding the value
     * @return false if an error occured.
     * @see leon.info.LyFileFieldInfo#getAttachmentDirectory
     */
    public boolean fetchAttachment(LyObject object)
    {
        Object peer = object.getPeer();
        // Without a peer nothing is fetched and the current locator is left unchanged.
        if (peer == null)
            return false;

        LyBlobFileHandler handler = this.handlerFactory();
        LyField field = object.getPeerField(getFieldInfo());

        String dir = ((LyFileFieldInfo) this.getFieldInfo()).getAttachmentDirectory();
        // The value is cast to String. The locator is overwritten even when the handler returns
        // null.
        this._locator = handler.fetchAttachment(object, field, dir, getFieldInfo().getId(), (String) getValue());

        if (this._locator != null)
            return true;
        else
            return false;
    }

    /**
     * Fetches a blob file for a BLOB value.
     * @param object the object holding the value
     * @return false if an error occured.
     * @see leon.info.LyFileFieldInfo#getAttachmentDirectory
     */
    public boolean getBlobContent(LyObject object)
    {
        // An object that answers blob requests itself is used first, and the peer is not
        // consulted.
        if (object instanceof LyBlobRequestInterface)
        {
            this._locator =
                    ((LyBlobRequestInterface) object).getBlobContent(object, getFieldInfo(), (String) getValue());
            if (this._locator != null)
                return true;
            else
                return false;
        }

        Object peer = object.getPeer();
        if (peer == null)
            return false;
        // A union peer is replaced by whichever of its sides is a row object, trying the first
        // side before the second. If neither side is one, the exception below is thrown.
        if (peer instanceof LyUnionObject)
        {
            LyUnionObject unionObject = (LyUnionObject) peer;
            // use whichever side of the union is a row object
            peer = unionObject.getObject1();
            if (!(peer instanceof LyRowObject))
                peer = unionObject.getObject2();
        }
        if (!(peer instanceof LyRowObject))
        {
            throw new IllegalArgumentException("[LyFileValue] getBlobContent is only implemented on LyRowObject yet.");
        }
        LyDataSource dataSource = ((LyRowObject) peer).getTableClass().getDataSource();
        // Returns before the locator is touched, so it keeps its previous value.
        if (dataSource == null)
            return false;

        LyDataProvider provider = dataSource.getDataProvider();
        LyRequestEncoder encoder = provider.getRequestEncoder(dataSource);
        if (encoder instanceof LyBlobRequestEncoder)
        {
            this._locator = ((LyBlobRequestEncoder) encoder).getBlobContent(object, getFieldInfo(), (String) getValue());
        }

        // If the encoder is not a blob encoder, the locator still holds its previous value when it
        // is tested here.
        if (this._locator != null)
            return true;
        else
            return false;
    }

}
