/*
 * Base of the attachment types here, whose single shared operation is clear.
 */
package eu.w4.store.client;

public interface Attachment {

	void clear();

}
