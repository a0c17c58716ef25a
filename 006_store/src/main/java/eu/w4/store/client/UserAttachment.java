/*
 * Attachment type for users; it declares nothing beyond Attachment.
 */
package eu.w4.store.client;

public interface UserAttachment extends Attachment {
	
}
