/*
 * An Attachment subtype that declares nothing beyond the inherited clear.
 */
package eu.w4.store.client;

public interface DependenciesAttachment extends Attachment {

}
