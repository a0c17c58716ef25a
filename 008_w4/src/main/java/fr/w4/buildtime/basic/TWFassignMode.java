package fr.w4.buildtime.basic;

/**
 * Assignment modes used to automatically attach actors to an activity.
 */
public interface TWFassignMode
{
  /** No actor is automatically attached. */
  public final static short NONE = 0;
  /** The actor is attached on the load. */
  public final static short LOAD = 1;
  /** The actor is the same as the one who processed the first activity of the current procedure that has already been processed. */
  public final static short SAME_FIRST_ACTOR = 2;
  /** The actor is the initiator of the current procedure. */
  public final static short INITIATOR = 4;
  /** The actor is the author of the previous activity. */
  public final static short RESPONSIBLE = 5;
  /** The actor is attached on the distribution. */
  public final static short DISTRIBUTION = 6;
  /** The actor is the same as the one who processed the last activity of the current procedure that has already been processed. */
  public final static short SAME_LAST_ACTOR = 7;
  /** The accessible actor pool is attached. */
  public final static short POOL = 8;
  /** The same actor as the one who processed an activity within another procedure (the calling process). */
  public final static short SAME_ACTOR = 9;
  /** The actor is attached on the distribution or on the load. */
  public final static short D_LOAD = 10;
  /** The actor is attached on the distribution. 
   * If there is none, then it is attached on the load. 
   */
  public final static short R_LOAD = 11;
  /** The actor is attached on the distribution or on the load. 
   * If there is none, it remains on the load state. 
   */
  public final static short D_DISTRIBUTION = 12;
  /** The actor is attached on the distribution. If there is none, it remains on the load state. */
  public final static short R_DISTRIBUTION = 13;
  /** 
   * A pool of actors is attached. 
   */
  public final static short ACTOR_POOL = 14;
  /** External assignment. */
  public final static short EXTERNAL = 15;
  /** XOR assignment flag. */
  public final static short XOR = 128;
}
