package leon.data;

/**
 * Interface for normalisation of a attached workspace.
 */
public interface LyGetWorkSpaceInterface
{
    /** Return the workSpace
      * @return LyWorkSpace
     */
    LyWorkSpace getWorkSpace();
}
