package eu.w4.common.security;

import java.security.Principal;

/**
 * {@link Principal} that carries an identifier.
 */
public interface IdentifiedPrincipal extends Principal
{
}
