package fr.w4;

/**
* This class extends the java Exception class, and offers support for exception chains.
*/
public class TWFexception extends Exception 
{
  /**
  * The actual exception which caused this exception to be raised.
  */
  private Throwable nestedException = null;

  /**
  *  The stack trace or null if this object was created without a nested exception.
  */
  private String stackTraceText = null;
  
  /**
  * The error code associated withe the exception. It can be used to distinguish different types of exceptions
  * with different error code correspond to different meaning.
  */
  private int errorCode = 0; 

  /**
  * This field 'chains' an exception. It stores the exception which was 
  * caught when raising the TWFexception.
  */
  public Exception linkedException;

  /**
   * The Constructor with string parameter specifies error message as <b>errmsg</b>
   * and sets errorCode to 0.
   *
   * @param errmsg the error message to associated with this exception.
  */
  public TWFexception(String errmsg) {
     this(errmsg, 0);
  }
   
  /**
   * The Constructor with errmsg and errcode specifies both error message and code error.
   * 
   * @param errmsg the error message to associated with this exception.
   * @param errcode the error code to associated with this exception.
  */
  public TWFexception(String errmsg, int errcode) 
  {
    super(errmsg);
    errorCode = errcode;
  }
   
  /**
   * The Constructor with a linked Exception.
   * 
   * @param ex linked Exception.
  */
  public TWFexception(Exception ex) 
  {
    this(null, 0, ex);
    linkedException = ex;
  }
  
  /**
   *  The constructor with a nested Throwable.
   *
   * @param t nested Throwable
   */
  public TWFexception(Throwable t) {
    this(null, 0, t); 
  }
  
  /**
   * The constructor with a error message and a nested Throwable exception.
   *
   * @param msg error message
   * @param t nested Throwable
   */
  public TWFexception(String msg, Throwable t) {
    this(msg, 0, t); 
  }

  /**
   * The constructor with a error message , a error code and the actual nested exception.
   *
   * @param msg error message
   * @param errCode error code
   * @param t nested Throwable
   */
  public TWFexception(String msg, int errCode, Throwable t) {
    this(msg, errCode);
    nestedException = t;
    stackTraceText = TWFexception.generateStackTraceString(t);
  }

  /** 
   * This method returns the nested Throwable or null if no nested Throwable was defined. 
   *
   *@return the nested Throwable or null if no nested Throwable was defined.
   */
  public Throwable getNestedException() {
    return nestedException;
  }

  /** 
   *
   * This method returns the error code of the TWFexception or zero if 
   * errorCode has not been specified.
   *
   *@return the error code of the TWFexception or zero if errorCode has not been specified.
   */
  public int getErrorCode() {
      return errorCode;
  }

  /**
   * This method returns the stack trace of the nested exception as a string, or null if there is no nested exception.
   *
   *@return the stack trace of the nested exception as a string, or null if there is no nested exception.
  */
  public String getStackTraceString() 
  {
    if (nestedException == null) 
    {
      return null;
    }
    else 
    {
      StringBuffer sb = new StringBuffer();
      if (nestedException instanceof TWFexception) 
      {
        sb.append(((TWFexception) nestedException).getStackTraceString());
        sb.append("-------- nested by:\n");
      }
      sb.append(stackTraceText);
      return sb.toString();
    }
  }

  /**
   *  This method returns the message information of the TWFexception 
   *
   *@return the message information of the TWFexception
   */
   public String getMessage() 
   {
     String msg = super.getMessage();
     if (getNestedException() != null) 
     { 
        StringBuffer sb = new StringBuffer();
        String nestmsg = getNestedException().getMessage();
        if (msg != null) 
        {
          sb.append(msg).append(": ").append(nestmsg);
        }
        else {
          sb.append(nestmsg);
        }
        msg = sb.toString();
     }
     return msg;
   }
  
   /**
    * This method returns the informations (given by String) corresponding to the toString of the TWFexception, along with the nested exception informations.
    *
    *@return the informations (given by String) corresponding to the toString of the TWFexception, along with the nested exception informations.
    */
   public String toString() 
   {
     StringBuffer sb = new StringBuffer(super.toString());
     if (getNestedException() != null) 
     {
       sb.append("; \n  ---> nested ").append(getNestedException());
     } 

     return sb.toString();
   }
   
   /**
    *  Prints error stack trace on <b>System.err</b>.
    */
   public void printStackTrace() 
   {
      printStackTrace(System.err);
   }

   /**
    *  Prints error stack trace on the specified PrintStream.
    * @param stream the printstream to print the error on.
    */
  public void printStackTrace(java.io.PrintStream stream) 
  {
      super.printStackTrace(stream);
     
      if (getNestedException() != null) 
      {
        stream.print("\t---> nested ");
        getNestedException().printStackTrace(stream);
      }
  }
  
  /**
   * This method generates a stack trace text for a Throwable 
   * used to extract the text of a nested exception.
   *
   * @return stack trace text of the given Throwable.
   */
  public static String generateStackTraceString(Throwable t)
  {
    //  Extract the stack trace text from the stack trace.
    java.io.StringWriter stringWriter = new java.io.StringWriter();
    t.printStackTrace (new java.io.PrintWriter(stringWriter));
    return stringWriter.toString();
  }
}
