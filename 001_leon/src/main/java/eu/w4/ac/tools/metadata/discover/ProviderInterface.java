/*
 * Empty shared supertype that database provider interfaces extend.
 */
package eu.w4.ac.tools.metadata.discover;

public interface ProviderInterface {

}
