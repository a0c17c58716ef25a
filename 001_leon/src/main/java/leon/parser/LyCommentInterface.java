/*
 * Declares paired setters and getters for a start comment and an end comment string on an
 * implementing node.
 */
package leon.parser;

/**
 * add comment in nodes
 *
 */
public interface LyCommentInterface {
public static final String __VERSION = "$Id: LyCommentInterface.java 28422 2010-11-03 12:03:38Z devuser $";
public void setCommentsStart(String comment);
public void setCommentsEnd(String comment);
public String getCommentsStart();
public String getCommentsEnd();
}
