/*
 * Filter criteria on aspects: by exact id, prefix pattern or name pattern.
 */
package eu.w4.store.client;

public interface AspectFilter extends Filter {

	void aspectIs(long aspectId);

	void aspectPrefixLike(String likePrefix);

	void aspectNameLike(String likeName);

}
