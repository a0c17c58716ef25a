/*
 * Unchecked exception declared by the session constructors and by pool registration.
 */
package fr.w4.session;

public class TWFsessionAlreadyOpenException extends RuntimeException {
    public TWFsessionAlreadyOpenException() {
        super();
    }

    public TWFsessionAlreadyOpenException(String s) {
        super(s);
    }
}
