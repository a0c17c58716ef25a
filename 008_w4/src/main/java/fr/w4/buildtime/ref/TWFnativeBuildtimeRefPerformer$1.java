package fr.w4.buildtime.ref;

/**
 * Marker type used to reach the private constructor of
 * <code>TWFnativeBuildtimeRefPerformer$NativeClientBuildtimeRefPerformer</code>.
 */
class TWFnativeBuildtimeRefPerformer$1
{
}
