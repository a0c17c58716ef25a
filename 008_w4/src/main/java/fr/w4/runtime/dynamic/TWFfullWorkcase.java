/*
 * Extends a workcase with eight extra parts (task history, metrics, variables, attachments,
 * comments, initiator, responsible and procedure) and carries them through copying, comparison and
 * two wire formats. The constructor and fill copy the base values from another workcase and then
 * set the eight extra fields, while clear wipes them by reflection. readExternal and writeExternal
 * put a presence flag before each field. read and write go through the TWF data streams, using
 * Class objects that are loaded once by name and cached in static fields shared by all instances.
 * Each pair must handle the fields in the same order, after the base class's own part.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.dynamic.TWFactor;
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

public class TWFfullWorkcase extends TWFworkcase implements Cloneable , Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not serialized, and clear sets it to null like any other instance field; getPerformer
	 * creates it again on the next use.
	 */
	private transient TWFruntimePerformer performer;
	
	/**
	 * Creates the performer on the first call and returns that same instance on later calls.
	 */
	protected TWFruntimePerformer getPerformer()
	{
		if (performer == null)
			performer = TWFruntimePerformer.newInstance();
		return performer;
	}
	
	/**
	 * Leaves every extra field null; init only runs the base initialisation.
	 */
	protected TWFfullWorkcase() 
	{
		init();
	}

	protected TWFfullWorkcase(TWFworkcase wc, TWFTfullTask taskHistory, TWFcaseMetrics caseMetrics,
			TWFTrawVariable caseVariables, TWFTdocument attachments, TWFTcomment comments,
			TWFactor initiator, TWFactor responsible, TWFprocedure procedure)
		{
			// wc is typed TWFworkcase, so wc.initiator, wc.responsible and wc.procedure read the
			// base-class fields. The assignments below set the same-named fields declared in this
			// class, which hide those base fields.
			super( wc, wc.procedure,  wc.initiator, wc.responsible, wc.priority,
					wc.icn, wc.state,  wc.creationDate,  wc.overdueDate,  wc.alarmDate, 
					wc.endDate,  wc.respRole,  wc.parentTask, wc.parentServer, wc.domain);
			this.taskHistory = taskHistory;
			this.caseMetrics = caseMetrics;
			this.caseVariables = caseVariables;
			this.attachments = attachments;
			this.comments = comments;
			this.initiator = initiator;
			this.responsible = responsible;
			this.procedure = procedure;
			// Runs last, after every field has been assigned.
			init();
		}
	
	protected  void init()
	{
		super.init();
	}

	/**
	 * Does the same copying as the constructor, for reuse of an existing instance; unlike the
	 * constructor, it does not call init afterwards.
	 */
	protected  void fill(TWFworkcase wc, TWFTfullTask taskHistory, TWFcaseMetrics caseMetrics,
			TWFTrawVariable caseVariables, TWFTdocument attachments, TWFTcomment comments,
			TWFactor initiator, TWFactor responsible, TWFprocedure procedure)
	{
		super.fill( wc, wc.procedure,  wc.initiator, wc.responsible, wc.priority,
				wc.icn, wc.state,  wc.creationDate,  wc.overdueDate,  wc.alarmDate, 
				wc.endDate,  wc.respRole,  wc.parentTask, wc.parentServer, wc.domain);
		this.taskHistory = taskHistory;
		this.caseMetrics = caseMetrics;
		this.caseVariables = caseVariables;
		this.attachments = attachments;
		this.comments = comments;
		this.initiator = initiator;
		this.responsible = responsible;
		this.procedure = procedure;
	}

	public TWFTfullTask getTaskHistory()
	{
		return taskHistory;
	}

	public TWFcaseMetrics getCaseMetrics()
	{
		return caseMetrics;
	}

	public TWFTrawVariable getCaseVariables()
	{
		return caseVariables;
	}

	public TWFTdocument getAttachments()
	{
		return attachments;
	}

	public TWFTcomment getComments()
	{
		return comments;
	}

	public TWFactor getInitiator()
	{
		return initiator;
	}

	public TWFactor getResponsible()
	{
		return responsible;
	}

	public TWFprocedure getProcedure()
	{
		return procedure;
	}

	/**
	 * Each of the eight extra fields may be null. The serializers, clone and equals all handle
	 * them in this declaration order.
	 */
	protected TWFTfullTask	taskHistory;

	protected TWFcaseMetrics	caseMetrics;

	protected TWFTrawVariable	caseVariables;

	protected TWFTdocument	attachments;

	protected TWFTcomment	comments;

	protected TWFactor		initiator;

	protected TWFactor		responsible;

	protected TWFprocedure	procedure;
	
	/**
	 * Filled by clear on first use and then reused.
	 */
	static Class fullWorkcaseClass;
	
	/**
	 * Class caches used by read and write. responsible has no cache of its own and uses
	 * initiatorClass, since both fields are TWFactor.
	 */
	static Class taskHistoryClass;
	static Class caseMetricsClass;
	static Class caseVariablesClass;
	static Class attachmentsClass;
	static Class commentsClass;
	static Class initiatorClass;
	static Class procedureClass;

	// Resets every declared field: objects to null, numeric primitives to -1, chars to 0
	protected void clear()
	{	
		super.clear();

		// One try wraps the whole loop, so the first reflection failure is printed and every later
		// field keeps its value.
		try
		{
			Field fields[];
			
			if(fullWorkcaseClass==null)
				fullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFfullWorkcase");
			// Only fields declared in this class are reached here; super.clear() above handles the
			// base fields. Example: caseMetrics and performer become null, and an int field would
			// become -1.
			fields = fullWorkcaseClass.getDeclaredFields();
			// getDeclaredFields also returns static fields, which are skipped.
			for (int i=0;i<fields.length;++i)
			{
				if (Modifier.isStatic(fields[i].getModifiers())) continue;
				Class fieldClass = fields[i].getType();
				if(!fieldClass.isPrimitive())
					fields[i].set(this,null);
				else
				{			
					// Between primitive classes isAssignableFrom holds only for the identical
					// type, so this chain is an exact match. byte, double and boolean fields match
					// no branch and keep their values.
					if(fieldClass.isAssignableFrom(int.class))
						fields[i].setInt(this,-1);
					else 
					if(fieldClass.isAssignableFrom(short.class))
						fields[i].setShort(this,(short)-1);
					else
					if(fieldClass.isAssignableFrom(long.class))
						fields[i].setLong(this,(long)-1);
					else
					if(fieldClass.isAssignableFrom(float.class))
						fields[i].setFloat(this,(float)-1.0);		
					else
					if(fieldClass.isAssignableFrom(char.class))
						fields[i].setChar(this,(char)0);						
				}	
			}
		}
		catch(SecurityException e) {e.printStackTrace();}
		catch(IllegalAccessException e) {e.printStackTrace();}
		catch(IllegalArgumentException e) {e.printStackTrace();}
	} // clear
	 
	/**
	 * Reads the externalized form, then runs init so the rebuilt object is initialised the way a
	 * constructed one is.
	 */
	protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		readExternal(in);
		init();
	}
	
	protected void writeObject(ObjectOutputStream out) throws IOException
	{
		writeExternal(out);
	}
	
	/**
	 * Must mirror writeExternal: base part first, then for each field a boolean and, if true, its
	 * body. A non-null field object is reused and filled in place, and a false flag sets the field
	 * to null. Example: flags true then false leave taskHistory read and caseMetrics null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		if (in.readBoolean())
		{
			if (taskHistory == null)
				taskHistory = new TWFTfullTask();
			taskHistory.readExternal(in);
		}
		else
			taskHistory = null;

		if (in.readBoolean())
		{
			if (caseMetrics == null)
				caseMetrics = new TWFcaseMetrics();
			caseMetrics.readExternal(in);
		}
		else
			caseMetrics = null;
		
		if (in.readBoolean())
		{
			if (caseVariables == null)
				caseVariables = new TWFTrawVariable();
			caseVariables.readExternal(in);
		}
		else
			caseVariables = null;

		if (in.readBoolean())
		{
			if (attachments == null)
				attachments = new TWFTdocument();
			attachments.readExternal(in);
		}
		else
			attachments = null;

		if (in.readBoolean())
		{
			if (comments == null)
				comments = new TWFTcomment();
			comments.readExternal(in);
		}
		else
			comments = null;

		if (in.readBoolean())
		{
			if (initiator == null)
				initiator = new TWFactor();
			initiator.readExternal(in);
		}
		else
			initiator = null;

		if (in.readBoolean())
		{
			if (responsible == null)
				responsible = new TWFactor();
			responsible.readExternal(in);
		}
		else
			responsible = null;

		if (in.readBoolean())
		{
			if (procedure == null)
				procedure = new TWFprocedure();
			procedure.readExternal(in);
		}
		else
			procedure = null;
		
	} // ReadExternal( in )

	/**
	 * For a null field only false is written; otherwise true is written, followed by the field's
	 * own externalized form.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		if (taskHistory != null)
		{
			out.writeBoolean(true);
			taskHistory.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (caseMetrics != null)
		{
			out.writeBoolean(true);
			caseMetrics.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (caseVariables != null)
		{
			out.writeBoolean(true);
			caseVariables.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (attachments != null)
		{
			out.writeBoolean(true);
			attachments.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (comments != null)
		{
			out.writeBoolean(true);
			comments.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (initiator != null)
		{
			out.writeBoolean(true);
			initiator.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (responsible != null)
		{
			out.writeBoolean(true);
			responsible.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (procedure != null)
		{
			out.writeBoolean(true);
			procedure.writeExternal(out);
		}
		else
			out.writeBoolean(false);

	} // WriteExternal( out )
	

	/**
	 * Reads the eight fields after the base part, in the order write emits them. Each ternary
	 * loads its Class on first use and stores it in the static cache.
	 */
	public void read(TWFdataInputStream in) throws java.io.IOException, TWFexception
	{
		super.read(in);

		taskHistory = (TWFTfullTask)in.readObject(false , taskHistoryClass==null?
			(taskHistoryClass = loadClass("fr.w4.runtime.dynamic.TWFTfullTask")):taskHistoryClass);
		caseMetrics = (TWFcaseMetrics)in.readObject(false , caseMetricsClass==null?
			(caseMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics")):caseMetricsClass);
		caseVariables = (TWFTrawVariable)in.readObject(false , caseVariablesClass==null?
			(caseVariablesClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")):caseVariablesClass);
		attachments = (TWFTdocument)in.readObject(false , attachmentsClass==null?
			(attachmentsClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument")):attachmentsClass);
		comments = (TWFTcomment)in.readObject(false , commentsClass==null?
			(commentsClass = loadClass("fr.w4.runtime.dynamic.TWFTcomment")):commentsClass);

		initiator = (TWFactor)in.readObject(false , initiatorClass==null?
			(initiatorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")):initiatorClass);
		// Reuses the initiator cache because responsible is also a TWFactor.
		responsible = (TWFactor)in.readObject(false , initiatorClass==null?
			(initiatorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")):initiatorClass);
		procedure = (TWFprocedure)in.readObject(false , procedureClass==null?
			(procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")):procedureClass);
	}

	public void write(TWFdataOutputStream out, Class clazz) throws java.io.IOException, TWFexception
	{
		super.write(out, clazz);

		// This holds only when clazz is TWFfullWorkcase or a subclass of it. Written as a base
		// type, the stream holds only the base fields.
		if(TWFfullWorkcase.class.isAssignableFrom(clazz))
		{
			// Same load-once pattern as read; the field order here must stay in step with read.
			out.writeObject(false, taskHistoryClass==null?
				(taskHistoryClass = loadClass("fr.w4.runtime.dynamic.TWFTfullTask")):taskHistoryClass, 
				taskHistory);
			out.writeObject(false, caseMetricsClass==null?
				(caseMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics")):caseMetricsClass, 
				caseMetrics);
			out.writeObject(false, caseVariablesClass==null?
				(caseVariablesClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")):caseVariablesClass, 
				caseVariables);
			out.writeObject(false, attachmentsClass==null?
				(attachmentsClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument")):attachmentsClass, 
				attachments);
			out.writeObject(false, commentsClass==null?
				(commentsClass = loadClass("fr.w4.runtime.dynamic.TWFTcomment")):commentsClass, 
				comments);
	
			out.writeObject(false, initiatorClass==null?
				(initiatorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")):initiatorClass, 
				initiator);
			out.writeObject(false, initiatorClass==null?
				(initiatorClass = loadClass("fr.w4.buildtime.dynamic.TWFactor")):initiatorClass, 
				responsible);
			out.writeObject(false, procedureClass==null?
				(procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure")):procedureClass, 
				procedure);
		}
	}
	
	/**
	 * Deep copy: after the base clone, each non-null extra field is replaced by its own clone, so
	 * the copy shares none of these objects with the original. Null fields stay null.
	 */
	public Object clone() 
	{
		Object rc = null;
		TWFfullWorkcase nwc = (TWFfullWorkcase)super.clone();
	
		if(taskHistory != null)
			nwc.taskHistory = (TWFTfullTask)taskHistory.clone();			
		
		if(caseMetrics!=null)
			nwc.caseMetrics = (TWFcaseMetrics)caseMetrics.clone();
		
		if(caseVariables!=null)
			nwc.caseVariables = (TWFTrawVariable)caseVariables.clone();
		
		if(attachments!=null)
			nwc.attachments = (TWFTdocument)attachments.clone();
		
		if(comments!=null)
			nwc.comments = (TWFTcomment)comments.clone();
		
		if(initiator!=null)
			nwc.initiator = (TWFactor)initiator.clone();
		
		if(responsible!=null)
			nwc.responsible = (TWFactor)responsible.clone();
		
		if(procedure != null)
			nwc.procedure = (TWFprocedure)procedure.clone();		
		
		rc = nwc; 
		return rc;
	}

	/**
	 * Equal only when the other object is a TWFfullWorkcase with the same id and str, and each of
	 * the eight extra fields is null on both sides or equal by its own equals. Other base values,
	 * such as priority or state, are not compared.
	 */
	public boolean equals(Object objet)
	{
		if(objet==null) return false;
		if(!(objet instanceof TWFfullWorkcase)) return false;
		TWFfullWorkcase wc2 = (TWFfullWorkcase)objet;
		if(id!=wc2.id) return false;
		
		// Two nulls count as a match; null against non-null does not.
		if(str!=null) 
		{
			if(wc2.str==null) return false;
			if(!str.equals(wc2.str)) return false;
		}
		else if(wc2.str!=null) return false;

		if(taskHistory!=null) 
		{	
			if(wc2.taskHistory==null) return false;
			if(taskHistory.equals(wc2.taskHistory)==false) return false;
		}
		else if(wc2.taskHistory!=null) return false;
	
		if(caseMetrics!=null) 
		{
			if(wc2.caseMetrics==null) return false;
			if(caseMetrics.equals(wc2.caseMetrics)==false) return false;
		}
		else if(wc2.caseMetrics!=null) return false;

		if(caseVariables!=null) 
		{
			if(wc2.caseVariables==null) return false;
			if(caseVariables.equals(wc2.caseVariables)==false) return false;
		}
		else if(wc2.caseVariables!=null) return false;

		if(attachments!=null) 
		{
			if(wc2.attachments==null) return false;
			if(attachments.equals(wc2.attachments)==false) return false;
		}
		else if(wc2.attachments!=null) return false;
			
		if(comments!=null) 
		{
			if(wc2.comments==null) return false;
			if(comments.equals(wc2.comments)==false) return false;
		}
		else if(wc2.comments!=null) return false;
	
		if(initiator!=null) 
		{
			if(wc2.initiator==null) return false;
			if(initiator.equals(wc2.initiator)==false) return false;
		}
		else if(wc2.initiator!=null) return false;

		if(responsible!=null) 
		{
			if(wc2.responsible==null) return false;
			if(responsible.equals(wc2.responsible)==false) return false;
		}
		else if(wc2.responsible!=null) return false;

		if(procedure!=null) 
		{
			if(wc2.procedure==null) return false;
			if(procedure.equals(wc2.procedure)==false) return false;
		}  
		else if(wc2.procedure!=null) return false;

		return true;
		
	}// equals

	
/**
 * Turns a missing class into NoClassDefFoundError, which is unchecked, so read, write and clear
 * need no ClassNotFoundException handling.
 */
static Class  loadClass( String  name )
{
	Class c = null;
	
	try{c =   Class.forName( name);}
	catch( ClassNotFoundException e){throw new NoClassDefFoundError( e.getMessage());}
	
	return c;
}

}
