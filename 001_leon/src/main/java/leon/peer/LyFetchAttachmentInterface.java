/*
 * Declares a callback that streams one attribute of an identified object into an output stream.
 */
package leon.peer;

import java.io.OutputStream;

import leon.data.LyObjectId;

public interface LyFetchAttachmentInterface {

  String __VERSION = "$Id: LyFetchAttachmentInterface.java 28422 2010-11-03 12:03:38Z asmith $";

  boolean fetchAttachment(LyObjectId id, String attributeId, OutputStream response);
}
