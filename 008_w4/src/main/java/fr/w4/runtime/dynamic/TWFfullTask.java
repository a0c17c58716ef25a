/*
 * Holds a workflow task together with ten related objects: metrics, task and case variables,
 * attachments, comments, workcase, actor, activity, subprocedure and node. Its base task data is
 * copied from a TWFtask by the constructor or by fill. The state moves through two wire formats:
 * Java externalization, where readExternal and writeExternal put a boolean presence flag before
 * each of the ten objects, and the TWF data streams, where read and write pass each object with
 * its Class, which is looked up once and kept in static fields. The two formats place
 * caseVariables at different positions, so each format must be read back by its own pair. clone,
 * equals and clear each cover the same ten fields on top of what TWFtask does.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Three of the fields declared here, workcase, actor and node, share their names with fields of
 * TWFtask that the constructor and fill read from _task. Inside this class and through the
 * getters, these names refer to the fields declared here, not the inherited ones.
 */
public class TWFfullTask extends TWFtask
                              implements 
                                     	 Cloneable,
                                         Serializable,
                                         TWFserializable
{	    
   private static final long CLASS_VERSION = 1L;
	/**
	 * Transient, and left out of both writeExternal and write, so after deserialization it is null
	 * until getPerformer creates a new one.
	 */
	private transient  TWFruntimePerformer performer;                                          
   protected TWFtaskMetrics    taskMetrics;
   protected TWFTrawVariable   taskVariables;
   protected TWFTrawVariable   caseVariables;
   protected TWFTdocument      attachments;
   protected TWFTcomment       comments;
   protected TWFworkcase       workcase;
   protected TWFactor          actor;
   protected TWFactivity       activity;
   protected TWFprocedure      subprocedure;
   protected TWFnode           node;

   // créé à la première demande
   protected TWFruntimePerformer getPerformer() 
   { if ( performer == null ) performer = TWFruntimePerformer.newInstance();
     // clear also sets this field back to null, since it nulls every non-static object field
     // declared in this class, so the next call here creates a fresh performer.
     return performer;
   }

   /**
    * Leaves the ten extra fields null; fill, read or readExternal can set them afterwards.
    */
   protected TWFfullTask()
   { super();
     this.init();
   }
   
   /**
    * _task must not be null, because its base fields are read one by one and passed to the TWFtask
    * constructor along with _task itself. The ten extra objects come from the other arguments and
    * are stored as given, without copying.
    */
   protected TWFfullTask( TWFtask        _task,
                          TWFtaskMetrics _taskMetrics,
                          TWFTrawVariable _taskVariables,
                          TWFTrawVariable _caseVariables,
                          TWFTdocument   _attachments,
                          TWFTcomment    _comments,
                          TWFworkcase    _workcase,
                          TWFactor       _actor,
                          TWFactivity    _activity,
                          TWFprocedure   _subprocedure,
                          TWFnode        _node
                         )
   { super(_task,
           _task.workcase,
           _task.procedure,
           _task.node,
           _task.actor,
           _task.priority,
           _task.state,
           _task.outValue,
           _task.creationDate,
           _task.overdueDate,
           _task.alarmDate,
           _task.type,
           _task.role,
           _task.description,
           _task.commandLine,
           _task.ActivitySubProcedure,
           _task.parentServer,
           _task.parentServerTask,
           _task.domain);
      this.taskMetrics     = _taskMetrics;
      this.taskVariables   = _taskVariables;
      this.caseVariables   = _caseVariables;
      this.attachments     = _attachments;
      this.comments        = _comments;
      this.workcase        = _workcase;
      this.actor           = _actor;
      this.activity        = _activity;
      this.subprocedure    = _subprocedure;
      this.node            = _node;
      // init runs last, once both the base fields and the ten extra fields are in place.
      this.init();
   }
   
   /**
    * Adds nothing to TWFtask.init. It runs at the end of both constructors and of readObject, but
    * not after fill or read.
    */
   protected void init()
   { super.init();
   }
   
   /**
    * Reloads an existing instance the same way the constructor builds one, with the same
    * requirement that _task is not null, but does not call init afterwards.
    */
   protected void fill( TWFtask        _task,
                        TWFtaskMetrics _taskMetrics,
                        TWFTrawVariable _taskVariables,
                        TWFTrawVariable _caseVariables,
                        TWFTdocument   _attachments,
                        TWFTcomment    _comments,
                        TWFworkcase    _workcase,
                        TWFactor       _actor,
                        TWFactivity    _activity,
                        TWFprocedure   _subprocedure,
                        TWFnode        _node
                      )
   { super.fill( _task, 
                 _task.workcase,
                 _task.procedure,
                 _task.node,
                 _task.actor,
                 _task.priority,
                 _task.state,
                 _task.outValue,
                 _task.creationDate,
                 _task.overdueDate,
                 _task.alarmDate,
                 _task.type,
                 _task.role,
                 _task.description,
                 _task.commandLine,
                 _task.ActivitySubProcedure,
                 _task.parentServer,
                 _task.parentServerTask,
                 _task.domain);
     this.taskMetrics     = _taskMetrics;
     this.taskVariables   = _taskVariables;
     this.caseVariables   = _caseVariables;
     this.attachments     = _attachments;
     this.comments        = _comments;
     this.workcase        = _workcase;
     this.actor           = _actor;
     this.activity        = _activity;
     this.subprocedure    = _subprocedure;
     this.node            = _node;
   }

   /**
    * Each getter returns the stored reference itself, so changes made through it are seen by this
    * task.
    */
   public TWFtaskMetrics  getTaskMetrics()   { return taskMetrics;   }
   public TWFTrawVariable getTaskVariables() { return taskVariables; }
   public TWFTrawVariable getCaseVariables() { return caseVariables; }
   public TWFTdocument    getAttachments()   { return attachments; }
   public TWFTcomment     getComments()      { return comments; }
   public TWFworkcase     getWorkcase()      { return workcase; }
   public TWFactor        getActor()         { return actor; }
   public TWFactivity     getActivity()      { return activity; }
   public TWFprocedure    getSubprocedure()  { return subprocedure; }
   public TWFnode         getNode()          { return node; }
   
   /**
    * Resets the state declared in this class after TWFtask.clear has handled its own, using
    * reflection over the fields of TWFfullTask only; fields declared in subclasses are not reached
    * by this loop.
    */
   protected  void clear()
   { super.clear();
      try 
      { Field[] fields = ( fullTaskClass == null ? fullTaskClass = classForName( "fr.w4.runtime.dynamic.TWFfullTask" ) : fullTaskClass).getDeclaredFields();
        for( int i=0; i < fields.length; i++ )
        { if( Modifier.isStatic( fields[i].getModifiers() ) ) continue;
          Class type = fields[i].getType();
          // Every instance field declared here is an object reference, including the transient
          // performer, so in this class only this branch runs and each field becomes null.
          if( !type.isPrimitive() ) 
          { fields[i].set( this, null );
          } 
          else if (type.isAssignableFrom( int.class ))
          { fields[i].setInt( this, -1 );
          }
          else if (type.isAssignableFrom( short.class ))
          { fields[i].setShort( this, (short)-1 );
          }
          else if(type.isAssignableFrom( long.class ))
          { fields[i].setLong( this, (long)-1 );
          }
          else if (type.isAssignableFrom( float.class ))
          { fields[i].setFloat( this, (float)-1 );
          }
          else if (type.isAssignableFrom( char.class ))
          { fields[i].setChar( this, (char)0 );
          }
        }
      }catch(SecurityException e) { e.printStackTrace();
      }catch(IllegalAccessException e) { e.printStackTrace();
      }catch(IllegalArgumentException e) { e.printStackTrace();
      }
   }
     
   /**
    * Delegates to readExternal, so the stream must have the layout that writeExternal produces,
    * then runs init as the constructors do.
    */
   protected void readObject(ObjectInputStream in)
             throws IOException, ClassNotFoundException
   { readExternal(in);
     init();
   }

   /**
    * Writes through writeExternal, the counterpart of readObject above.
    */
   protected void writeObject(ObjectOutputStream out) throws IOException
   { writeExternal(out);
   }
   
   /**
    * Reads the TWFtask part first, then a boolean flag for each of the ten fields. When the flag
    * is true, the existing object is reused if there is one (or a new one is created) and it reads
    * its own data from the stream; when it is false, the field becomes null.
    */
   public void readExternal(ObjectInput in)
             throws IOException, ClassNotFoundException
   { super.readExternal(in);
     boolean defined;
     
     // The order here (taskMetrics, taskVariables, caseVariables, attachments, comments, workcase,
     // actor, activity, subprocedure, node) must stay the same as in writeExternal, or each object
     // would read another object's bytes.
     defined = in.readBoolean();
     if( defined )
     { if( this.taskMetrics == null ) this.taskMetrics = new TWFtaskMetrics();
       this.taskMetrics.readExternal( in );
     } else this.taskMetrics = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.taskVariables == null ) this.taskVariables = new TWFTrawVariable();
       this.taskVariables.readExternal( in );
     } else this.taskVariables = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.caseVariables == null ) this.caseVariables = new TWFTrawVariable();
       this.caseVariables.readExternal( in );
     } else this.caseVariables = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.attachments == null ) this.attachments = new TWFTdocument();
       this.attachments.readExternal( in );
     } else this.attachments = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.comments == null ) this.comments = new TWFTcomment();
       this.comments.readExternal( in );
     } else this.comments = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.workcase == null ) this.workcase = new TWFworkcase();
       this.workcase.readExternal( in );
     } else this.workcase = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.actor == null ) this.actor = new TWFactor();
       this.actor.readExternal( in );
     } else this.actor = null;
     
     defined = in.readBoolean();
     if( defined )
     { if( this.activity == null ) this.activity = new TWFactivity();
       this.activity.readExternal( in );
     } else this.activity = null;
     
     defined = in.readBoolean();
     if( defined )
     { if(this.subprocedure == null) this.subprocedure = new TWFprocedure();
       this.subprocedure.readExternal( in );
     } else this.subprocedure = null;
     
     defined = in.readBoolean();
     if( defined )
     { if ( this.node == null ) this.node = new TWFnode();
       this.node.readExternal( in );
     } else this.node = null;
   }
  
   /**
    * Writes the TWFtask part, then for each of the ten fields either true followed by the object's
    * data, or just false when it is null. For example, with only taskMetrics and node set, the
    * output after the base part is true, the metrics, eight false flags, then true and the node.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   { super.writeExternal(out);
     if( taskMetrics != null ) { out.writeBoolean(true); taskMetrics.writeExternal(out);
     } else out.writeBoolean(false);
     if( taskVariables != null ) { out.writeBoolean(true); taskVariables.writeExternal(out);
     } else out.writeBoolean(false);
     if( caseVariables != null ) { out.writeBoolean(true); caseVariables.writeExternal(out);
     } else out.writeBoolean(false);
     if( attachments != null ) { out.writeBoolean(true); attachments.writeExternal(out);
     } else out.writeBoolean(false);
     if( comments != null ) { out.writeBoolean(true); comments.writeExternal(out);
     } else out.writeBoolean(false);
     if( workcase != null ) { out.writeBoolean(true); workcase.writeExternal(out);
     } else out.writeBoolean(false);
     if( actor != null ) { out.writeBoolean(true); actor.writeExternal(out);
     } else out.writeBoolean(false);
     if( activity != null ) { out.writeBoolean(true); activity.writeExternal(out);
     } else out.writeBoolean(false);
     if(subprocedure != null) { out.writeBoolean(true); subprocedure.writeExternal(out);
     } else out.writeBoolean(false);
     if( node != null ) { out.writeBoolean(true); node.writeExternal(out);
     } else out.writeBoolean(false);
   }

   /**
    * Class objects used by clear, read and write, each filled on first use by classForName and
    * shared by every instance; trawVariableClass serves both taskVariables and caseVariables.
    */
   private static Class fullTaskClass;
   private static Class taskMetricsClass;
   private static Class trawVariableClass;
   private static Class documentClass;
   private static Class commentClass;
   private static Class workcaseClass;
   private static Class actorClass;
   private static Class activityClass;
   private static Class procedureClass;
   private static Class nodeClass;
   
   /**
    * Reads the TWFtask part, then the ten objects, each through readObject with the Class it is
    * expected to have. It always expects all ten, so it matches a stream produced by write called
    * with TWFfullTask or a subclass as clazz.
    */
   public void read(TWFdataInputStream in) throws IOException, TWFexception
   { super.read(in); // Hérite avec TWFtask
     //cet ordre de lecture doit correspondre à celui de l'écriture
     this.taskMetrics     = (TWFtaskMetrics)in.readObject    ( false, taskMetricsClass == null ? taskMetricsClass = classForName( "fr.w4.runtime.dynamic.TWFtaskMetrics" ) : taskMetricsClass); 
     this.taskVariables   = (TWFTrawVariable)in.readObject   ( false, trawVariableClass == null ? trawVariableClass = classForName( "fr.w4.runtime.dynamic.TWFTrawVariable" ) : trawVariableClass);
     this.attachments     = (TWFTdocument)in.readObject      ( false, documentClass == null ? documentClass = classForName( "fr.w4.runtime.dynamic.TWFTdocument" ) : documentClass);
     this.comments        = (TWFTcomment)in.readObject       ( false, commentClass == null ? commentClass = classForName( "fr.w4.runtime.dynamic.TWFTcomment" ) : commentClass);
     this.workcase        = (TWFworkcase)in.readObject       ( false, workcaseClass == null ? workcaseClass = classForName( "fr.w4.runtime.dynamic.TWFworkcase" ) : workcaseClass);
     // caseVariables comes after workcase here, unlike in readExternal, matching its place in
     // write.
     this.caseVariables   = (TWFTrawVariable)in.readObject   ( false, trawVariableClass == null ? trawVariableClass = classForName( "fr.w4.runtime.dynamic.TWFTrawVariable" ) : trawVariableClass);
     this.actor           = (TWFactor)in.readObject          ( false, actorClass == null ? actorClass = classForName( "fr.w4.buildtime.dynamic.TWFactor" ) : actorClass);
     this.activity        = (TWFactivity)in.readObject       ( false, activityClass == null ? activityClass = classForName( "fr.w4.buildtime.dynamic.TWFactivity" ) : activityClass);
     this.subprocedure    = (TWFprocedure)in.readObject      ( false, procedureClass == null ? procedureClass = classForName( "fr.w4.buildtime.dynamic.TWFprocedure" ) : procedureClass);
     this.node            = (TWFnode)in.readObject           ( false, nodeClass == null ? nodeClass = classForName( "fr.w4.buildtime.dynamic.TWFnode" ) : nodeClass);
   }
   
   /**
    * The ten extra fields are written only when clazz is this class or a subclass
    * of it. For any other clazz, only the TWFtask part goes out.
    */
   public void write(TWFdataOutputStream out, Class clazz) throws IOException, TWFexception
   { super.write(out, clazz); // Hérite avec TWFtask
     if(TWFfullTask.class.isAssignableFrom(clazz))
     {
        //cet ordre d'écriture doit correspondre à celui de la lecture
        out.writeObject( false, taskMetricsClass == null ? taskMetricsClass = classForName( "fr.w4.runtime.dynamic.TWFtaskMetrics" ) : taskMetricsClass, this.taskMetrics  ); 
        out.writeObject( false, trawVariableClass == null ? trawVariableClass = classForName( "fr.w4.runtime.dynamic.TWFTrawVariable" ) : trawVariableClass, this.taskVariables  );
        out.writeObject( false, documentClass == null ? documentClass = classForName( "fr.w4.runtime.dynamic.TWFTdocument" ) : documentClass, this.attachments  );
        out.writeObject( false, commentClass == null ? commentClass = classForName( "fr.w4.runtime.dynamic.TWFTcomment" ) : commentClass, this.comments  );
        out.writeObject( false, workcaseClass == null ? workcaseClass = classForName( "fr.w4.runtime.dynamic.TWFworkcase" ) : workcaseClass, this.workcase  );
        out.writeObject( false, trawVariableClass == null ? trawVariableClass = classForName( "fr.w4.runtime.dynamic.TWFTrawVariable" ) : trawVariableClass, this.caseVariables  );
        out.writeObject( false, actorClass == null ? actorClass = classForName( "fr.w4.buildtime.dynamic.TWFactor" ) : actorClass, this.actor  );
        out.writeObject( false, activityClass == null ? activityClass = classForName( "fr.w4.buildtime.dynamic.TWFactivity" ) : activityClass, this.activity  );
        out.writeObject( false, procedureClass == null ? procedureClass = classForName( "fr.w4.buildtime.dynamic.TWFprocedure" ) : procedureClass, this.subprocedure  );
        // node is written last, just as it is read last in read.
        out.writeObject( false, nodeClass == null ? nodeClass = classForName( "fr.w4.buildtime.dynamic.TWFnode" ) : nodeClass, this.node  );
     }
   }
   
   /**
    * Starts from TWFtask.clone and replaces each non-null one of the ten references with the
    * result of that object's own clone(). Null fields are left as super.clone set them, and
    * performer is not touched here.
    */
   public Object clone()
   { TWFfullTask clone;
     clone = (TWFfullTask)super.clone();
     if( this.taskMetrics != null ) clone.taskMetrics = ( TWFtaskMetrics )this.taskMetrics.clone();
     if( this.taskVariables != null ) clone.taskVariables = ( TWFTrawVariable )this.taskVariables.clone();
     if( this.caseVariables != null ) clone.caseVariables = ( TWFTrawVariable )this.caseVariables.clone();
     if( this.attachments != null ) clone.attachments = ( TWFTdocument )this.attachments.clone();
     if( this.comments != null ) clone.comments = ( TWFTcomment )this.comments.clone();
     if( this.workcase != null ) clone.workcase = ( TWFworkcase )this.workcase.clone();
     if( this.actor != null ) clone.actor = ( TWFactor )this.actor.clone();
     if( this.activity != null ) clone.activity = ( TWFactivity )this.activity.clone();
     if( this.subprocedure != null ) clone.subprocedure = ( TWFprocedure )this.subprocedure.clone();
     if( this.node != null ) clone.node = ( TWFnode )this.node.clone();
     
     return clone;
   }

   /**
    * Two tasks are equal when id and str match and each of the ten fields matches; other TWFtask
    * data, such as priority or state, is not compared here, nor is performer. Because of the
    * instanceof test, an instance of a subclass can equal a plain TWFfullTask.
    */
   public boolean equals( Object value )
   { if(value == null ) return false;
     if( !( value instanceof TWFfullTask ) ) return false;
     TWFfullTask comp = (  TWFfullTask )value;
     if(this.id != comp.id) return false;
     
     // Each pair below follows one rule: both null counts as equal, exactly one null makes the
     // tasks unequal, and otherwise the field's own equals decides. For example, if
     // this.taskVariables is null and comp.taskVariables is not, the method returns false at that
     // check.
     if(this.str != null)
     { if ( comp.str == null ) return false;
       else if(!this.str.equals( comp.str )) return false;
     }
     else if ( comp.str != null) return false;
     
     if(this.taskMetrics != null)
     { if ( comp.taskMetrics == null ) return false;
       else if(!this.taskMetrics.equals(comp.taskMetrics)) return false;
     }
     else if ( comp.taskMetrics != null ) return false;
     
     if(this.taskVariables != null)
     { if ( comp.taskVariables == null ) return false;
       else if(!this.taskVariables.equals(comp.taskVariables)) return false;
     }
     else if ( comp.taskVariables != null ) return false;
     
     if(this.caseVariables != null)
     { if ( comp.caseVariables == null ) return false;
       else if(!this.caseVariables.equals(comp.caseVariables)) return false;
     }
     else if ( comp.caseVariables != null ) return false;
     
     if(this.attachments != null)
     { if ( comp.attachments == null ) return false;
       else if(!this.attachments.equals(comp.attachments)) return false;
     }
     else if ( comp.attachments != null ) return false;
     
     if(this.comments != null)
     { if ( comp.comments == null ) return false;
       else if(!this.comments.equals(comp.comments)) return false;
     }
     else if ( comp.comments != null ) return false;
     
     if(this.workcase != null)
     { if ( comp.workcase == null ) return false;
       else if(!this.workcase.equals(comp.workcase)) return false;
     }
     else if ( comp.workcase != null ) return false;
     
     if(this.actor != null)
     { if ( comp.actor == null ) return false;
       else if(!this.actor.equals(comp.actor)) return false;
     }
     else if ( comp.actor != null ) return false;
     
     if(this.activity != null)
     { if ( comp.activity == null ) return false;
       else if(!this.activity.equals(comp.activity)) return false;
     }
     else if ( comp.activity != null ) return false;
     
     if(this.subprocedure != null)
     { if ( comp.subprocedure == null ) return false;
       else if(!this.subprocedure.equals(comp.subprocedure)) return false;
     }
     else if ( comp.subprocedure != null ) return false;
     
     if(this.node != null)
     { if ( comp.node == null ) return false;
       else if(!this.node.equals(comp.node)) return false;
     }
     else if ( comp.node != null ) return false;
     
     return true;
   }
   
   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so read, write
    * and clear need no handler for it; the catch blocks in clear do not catch it either.
    */
   static Class classForName(String name)
   { try
     { return Class.forName( name );
     } catch (ClassNotFoundException e)
     { throw new NoClassDefFoundError(e.getMessage());
     }
   }
}
