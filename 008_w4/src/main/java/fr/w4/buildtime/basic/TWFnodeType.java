package fr.w4.buildtime.basic;

/**
 * Node types of workflow procedures: nodes which require an organisation (activities and connectors)
 * and internal nodes.
 */
public interface TWFnodeType {
  
  
  /**
   * Deleted node type.
   */
  public static final short DELETED = (short)-1;
  
  
  /**
   * Void node type.
   */
  public static final short VOID = (short)0;
 
  
  /**
   * Subprocedure node type.
   */
  public static final short SUBPROCEDURE = (short)10;
  
  
  /**
   * This node type models a task executed by one or more users in an organization.
   */
  public static final short BASIC_ACTIVITY = (short)31;
  
  
  /**
   * This node type launches one or more procedure instances.
   */
  public static final short LAUNCH_ACTIVITY = (short)32;
  
  
  /**
   * Remote activity node type.
   */
  public static final short REMOTE = (short)33;
  
  
  /**
   * This node type models a temporal sensor.
   */
  public static final short ALARM = (short)34;
  
  
  /**
   * This node type models a temporal sensor with delay.
   */
  public static final short OVERDUE = (short)35;
  
  
  /**
   * This node type models a notification by HTTP.
   */
  public static final short HTTP_NOTIF = (short)36;
  
  
  /**
   * This node type models links with external applications.
   */
  public static final short CONNECTOR = (short)37;
  
  
  /**
   * This internal node type allows disruption of a body of nodes.
   */
  public static final short CANCEL_NODE = (short)80;
  
  
  /**
   * This internal node type allows split of a session in parallel threads.
   */
  public static final short AND_SPLIT = (short)81;
  
  
  /**
   * This internal node type allows join of several parallel threads.
   */
  public static final short AND_JOIN = (short)82;
  
  
  /**
   * This internal node type allows split of a session in multiple separated threads.
   */
  public static final short OR_SPLIT = (short)83;
  
  
  /**
   * This internal node type allows join of several separated threads.
   */
  public static final short OR_JOIN = (short)84;
  
  
  /**
   * This internal node starts the procedure.
   */
  public static final short START_NODE = (short)85;
  
  
  /**
   * This internal node finishes the procedure.
   */
  public static final short FINISH_NODE = (short)86;
  
  
  /**
   * This internal node allows removal of a procedure.
   */
  public static final short DELETE_NODE = (short)87;
  
  
  /**
   * Alarm node, launched variant.
   */
  public static final short ALARM_NODE_LAUNCHED = (short)88;
  
  
  /**
   * Alarm node, basic variant.
   */
  public static final short ALARM_NODE_BASIC = (short)89;
  
  
  /**
   * This node is similar to {@link #ALARM_NODE_LAUNCHED}
   * for {@link #OVERDUE}.
   */
  public static final short OVERDUE_NODE_LAUNCHED = (short)90;
  
  
  /**
   * This node is similar to {@link #ALARM_NODE_BASIC}
   * for {@link #OVERDUE}.
   */
  public static final short OVERDUE_NODE_BASIC = (short)91;
  
  
  /**
   * Alarm node executing a notification by HTTP.
   */
  public static final short ALARM_HTTP_NOTIF = (short)92;
  
  
  /**
   * This node is similar to {@link #ALARM_HTTP_NOTIF}
   * for {@link #OVERDUE}.
   */
  public static final short OVERDUE_HTTP_NOTIF = (short)93;
  
  
  /**
   * Alarm node executing a connector.
   */
  public static final short ALARM_CONNECTOR = (short)94;
  
  
  /**
   * This node is similar to {@link #ALARM_CONNECTOR}
   * for {@link #OVERDUE}.
   */
  public static final short OVERDUE_CONNECTOR = (short)95;

}
