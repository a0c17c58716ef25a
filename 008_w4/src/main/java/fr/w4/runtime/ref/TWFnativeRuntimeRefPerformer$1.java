/*
 * Declares an empty package-private class with no fields or methods.
 */
package fr.w4.runtime.ref;

class TWFnativeRuntimeRefPerformer$1 {
}
