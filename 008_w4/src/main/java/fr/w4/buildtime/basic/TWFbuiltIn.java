/*
 * Defines a fixed, static set of built-in workcase and task variables, along with shared constants
 * such as boolean values and sentinel dates. During class initialisation, each built-in variable's
 * constructor prefixes its name and registers itself in one of two static lists: the workcase list
 * or the task list. The getters then lock that list and return it. Private subclasses of the
 * variable, list, data, name and date types enforce immutability, and their setters all route
 * through one helper that throws a RuntimeException. Declaration order matters, because static
 * fields are initialised top to bottom and later fields use earlier ones.
 */
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFname;

/**
 * built-in workcase and task variables, shared by every procedure.
 * <p>the variables, their names, values and dates cannot be modified : every setter throws a RuntimeException.
 */
public class TWFbuiltIn {

    /**
     * used as an initializer method in order to forbid instance creation of this class.
     */
    private TWFbuiltIn() {
        // Throwing here, rather than leaving the body empty, also stops creation through
        // reflection, because a reflective call still runs this body.
        throw new RuntimeException( "The TWFbuiltIn class is intended for static methods only" );
    }
    /**
     *
     * priority to be used for variables that don't have an assigned priority
     * @see TWFprocVariable
     */
    public static final short DEFAULT_PRIORITY = -1;
    /**
     *
     * value for boolean variable "false"
     * @see TWFprocVariable
     */
    public static final short WF_FALSE = 0;
    /**
     *
     * value for boolean variable "true"
     * @see TWFprocVariable
     */
    public static final short WF_TRUE = 1;
    public static final short IS_PRESENT = 1;
    public static final short IS_ABSENT = 2;
    /**
     * Value for a user variable of type date which has not been initialised.
     *
     */
    public final static TWFdate NULL_DATE = new TWFbuiltInDate( 0 );
    /**
     * Value for the workcase variable WORKCASE_OVERDUEDATE which has not been set, that is to say that as for now the workcase hasn't any related delay.
     *
     */
    public final static TWFdate NO_DEADLINE = new TWFbuiltInDate( 1 );
    /**
     * Forms the start of every built-in's full name: a workcase variable named "id" becomes
     * "__workcase.id", and a task variable named "id" becomes "__task.id".
     */
    private final static String BUILTIN_PREFIX = "__";
    private final static String WORKCASE_PREFIX = BUILTIN_PREFIX + "workcase.";
    private final static String TASK_PREFIX = BUILTIN_PREFIX + "task.";
    /**
     * One data object is the default value of every integer built-in, as the string and date
     * objects below are for theirs. Since the object is shared, a change made through one variable
     * would show in all of them, which is why TWFbuiltInData refuses every setter.
     */
    private static final TWFbuiltInData ZERO_INT_DATA = new TWFbuiltInData( 0 );
    /**
     * NULL_DATE is declared above, so it already exists when this line runs; with the order
     * swapped, the wrapped date would be null. NULL_DATE and NO_DEADLINE differ only in year, 0
     * versus 1, with every other date field at 0.
     */
    private static final TWFbuiltInData DATE_DATA = new TWFbuiltInData( NULL_DATE );
    private static final TWFbuiltInData EMPTY_STRING_DATA = new TWFbuiltInData( "" );
    // must be created before the variables below, which register themselves in these lists
    private static final TWFTbuiltInProcVariable WORKCASE_VARIABLES = new TWFTbuiltInProcVariable(); 
    private static final TWFTbuiltInActivityVariable TASK_VARIABLES = new TWFTbuiltInActivityVariable();
    /**
     * Built-in procedure variable for the workcase id
     */
    public final static TWFprocVariable WORKCASE_ID = new TWFbuiltInProcVariable( "id" , ZERO_INT_DATA , (short)7 );
    /**
     * Built-in procedure variable for the workcase name
     */
    public final static TWFprocVariable WORKCASE_NAME = new TWFbuiltInProcVariable( "name" , EMPTY_STRING_DATA , (short)0 );
    /**
     * Built-in procedure variable for the related procedure id
     */
    public final static TWFprocVariable WORKCASE_PROCEDURE_ID = new TWFbuiltInProcVariable( "procedure.id" , ZERO_INT_DATA , (short)7 );
    /**
     * Built-in procedure variable for the workcase related procedure's name
     */
    public final static TWFprocVariable WORKCASE_PROCEDURE_NAME = new TWFbuiltInProcVariable( "procedure.name" , EMPTY_STRING_DATA , (short)7 );
    /**
     * user who initiated the process
     */
    public final static TWFprocVariable WORKCASE_INITIATOR_ID = new TWFbuiltInProcVariable("initiator.id", ZERO_INT_DATA, (short)7);
    public final static TWFprocVariable WORKCASE_INITIATOR_NAME = new TWFbuiltInProcVariable("initiator.name", EMPTY_STRING_DATA, (short)7);
    /**
     * management of responsibility
     */
    public final static TWFprocVariable WORKCASE_RESPONSIBLE_ID = new TWFbuiltInProcVariable("responsible.id", ZERO_INT_DATA, (short)0);
    public final static TWFprocVariable WORKCASE_RESPONSIBLE_NAME = new TWFbuiltInProcVariable("responsible.name", EMPTY_STRING_DATA, (short)0);
    public final static TWFprocVariable WORKCASE_RESPROLE_ID = new TWFbuiltInProcVariable("respRole.id",ZERO_INT_DATA,(short)0);
    public final static TWFprocVariable WORKCASE_RESPROLE_NAME = new TWFbuiltInProcVariable("respRole.name",EMPTY_STRING_DATA,(short)0);
    public final static TWFprocVariable WORKCASE_PRIORITY = new TWFbuiltInProcVariable( "priority" , ZERO_INT_DATA , (short)0 );
    public final static TWFprocVariable WORKCASE_STATE = new TWFbuiltInProcVariable( "state" , ZERO_INT_DATA , (short)7 );
    /**
     * Creation date of the workcase.
     */
    public final static TWFprocVariable WORKCASE_CREATIONDATE = new TWFbuiltInProcVariable( "creationDate" , DATE_DATA , (short)7 );
    /**
     * Alarm date of the workcase.
     */
    public final static TWFprocVariable WORKCASE_ALARMDATE = new TWFbuiltInProcVariable( "alarmDate" , DATE_DATA , (short)0);
    /**
     *  Overdue date of the workcase.
     */
    public final static TWFprocVariable WORKCASE_OVERDUEDATE = new TWFbuiltInProcVariable( "overdueDate" , DATE_DATA , (short)0 );
    /**
     *  Id of the workcase's parent task.
     */
    public final static TWFprocVariable WORKCASE_PARENTTASK_ID = new TWFbuiltInProcVariable( "parentTask.id" , ZERO_INT_DATA , (short)7 );
    /**
     * procedure's domain
     */
    public final static TWFprocVariable WORKCASE_DOMAIN_NAME = new TWFbuiltInProcVariable( "domain.name" , EMPTY_STRING_DATA , (short)0 );
    public final static TWFprocVariable WORKCASE_DOMAIN_ID = new TWFbuiltInProcVariable( "domain.id" , ZERO_INT_DATA , (short)0 );
    /**
     * Unlike the others, this variable takes the bare "__" prefix instead of the workcase prefix.
     * It still joins the workcase list, because that constructor always registers there.
     */
    public final static TWFprocVariable WORKCASE_APPLICATION_NAME = new TWFbuiltInProcVariable(BUILTIN_PREFIX, "leon.application.name", EMPTY_STRING_DATA, (short)0);
    /**
     * task id
     * task's domain
     */
    public final static TWFactivityVariable TASK_ID = new TWFbuiltInActivityVariable("id", (short)1, (short)1);
    /**
     * Task variables take the "__task." prefix and register in the task list. They carry a type
     * and an io value instead of a default data object.
     */
    public final static TWFactivityVariable TASK_DOMAIN_NAME = new TWFbuiltInActivityVariable("domain.name",(short)3,(short)1);
    public final static TWFactivityVariable TASK_DOMAIN_ID= new TWFbuiltInActivityVariable("domain.id",(short)1,(short)1);
    /**
     * task's actor
     */
    public final static TWFactivityVariable TASK_ACTOR_NAME = new TWFbuiltInActivityVariable("actor.name",(short)3,(short)7);
    public final static TWFactivityVariable TASK_ACTOR_ID= new TWFbuiltInActivityVariable("actor.id",(short)1,(short)7);
    /**
     * task's role
     */
    public final static TWFactivityVariable TASK_ROLE_NAME = new TWFbuiltInActivityVariable("role.name",(short)3,(short)7);
    public final static TWFactivityVariable TASK_ROLE_ID= new TWFbuiltInActivityVariable("role.id",(short)1,(short)7);
    public final static TWFactivityVariable TASK_ACTIVITY_NAME = new TWFbuiltInActivityVariable("activity.name",(short)3,(short)7);
    public final static TWFactivityVariable TASK_ACTIVITY_ID= new TWFbuiltInActivityVariable("activity.id",(short)1,(short)7);
    public final static TWFactivityVariable TASK_STEP_NAME =  new TWFbuiltInActivityVariable("step.name",(short)3,(short)7);
    public final static TWFactivityVariable TASK_STEP_ID = new TWFbuiltInActivityVariable("step.id",(short)1,(short)7);

    /**
     * Locks the workcase list and returns it; from then on, both add and remove throw. Every
     * built-in is registered by this point, because class initialisation, where all the
     * constructors run, finishes before any static method of the class can execute. Repeated calls
     * only set the flag to true again.
     */
    public static TWFTprocVariable getWorkcaseAttributes() {
        WORKCASE_VARIABLES.setImmutable();
        return WORKCASE_VARIABLES;
    }

    /**
     * Works like getWorkcaseAttributes, but for the task list. Every caller gets the same shared
     * list object.
     */
    public static TWFTactivityVariable getTaskAttributes() {
        TASK_VARIABLES.setImmutable();
        return TASK_VARIABLES;
    }

    /**
     * Always throws, so the return statements that follow calls to it only satisfy the compiler.
     * The message names the superclass, so for a TWFbuiltInData it reports the fully qualified
     * name of TWFdata, followed by the object's toString.
     */
    static private void throwImmutable(Object o) {
        throw new RuntimeException( "This built-in " + o.getClass().getSuperclass().getName() + " (" + o.toString() + ") is immutable" ); 
    }

    /**
     * Workcase list that accepts additions only until setImmutable is called. Removal is refused
     * at all times, even before the list is locked.
     */
    private static class TWFTbuiltInProcVariable extends TWFTprocVariable {

        private boolean immutable;

        private TWFTbuiltInProcVariable() {}

        public void setImmutable() {
            this.immutable = true;
        }

        /**
         * While the list is unlocked, this passes straight to the parent add; the
         * self-registration of every workcase built-in goes through this path.
         */
        public void add( TWFprocVariable varName ) {
            // Permet l'ajout de nouvelles variables d'environnement
            if( this.immutable ) TWFbuiltIn.throwImmutable( this );
            super.add( varName );
        }

        public boolean remove( TWFprocVariable varName ) {
            TWFbuiltIn.throwImmutable( this ); return false;
        }

    }

    /**
     * Task-side twin of TWFTbuiltInProcVariable, with the same lock flag and the same rules for
     * add and remove.
     */
    private static class TWFTbuiltInActivityVariable extends TWFTactivityVariable {

        private boolean immutable;

        private TWFTbuiltInActivityVariable() {}

        public void setImmutable() {
            this.immutable = true;
        }

        public void add(TWFactivityVariable variable) {
            if( this.immutable ) TWFbuiltIn.throwImmutable( this );
            super.add( variable );
        }

        public boolean remove(TWFactivityVariable variable) {
            TWFbuiltIn.throwImmutable( this ); return false;
        }

    }

    /**
     * Wraps one int, string or date value given at construction. Every setValue overload, and
     * setWFtype, throws, so the value and its type stay as built.
     */
    private static class TWFbuiltInData extends TWFdata {

        TWFbuiltInData( int intValue ) {
            super( intValue );
        }

        TWFbuiltInData( String stringValue ) {
            super( stringValue );
        }

        TWFbuiltInData( TWFdate dateValue ) {
            super( dateValue );
        }

        public void setValue( int intValue ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setValue( TWFdate dateValue ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setValue( String stringValue ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setValue( TWFdocId docidValue ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setValue( TWFblob blobValue ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setWFtype( short wftype ) {
            TWFbuiltIn.throwImmutable( this );
        }

    }

    /**
     * Workcase variable whose name, default value, arity, mode and visibility setters all throw.
     * The super call passes the given type in fourth place, with fixed zeros and null in the other
     * slots.
     */
    private static class TWFbuiltInProcVariable extends TWFprocVariable {

        /**
         * Default path: prepends "__workcase." to the short name, so "creationDate" becomes
         * "__workcase.creationDate".
         */
        TWFbuiltInProcVariable( String name , TWFbuiltInData value , short type ) {
            this( WORKCASE_PREFIX , name , value , type );
        }

        TWFbuiltInProcVariable( String namePrefix , String name , TWFbuiltInData value , short type ) {
            super(
                new TWFbuiltInName( namePrefix + name ) ,
                value ,
                (short)0 ,
                type ,
                (short)0 ,
                null
            );
            // Self-registration is why WORKCASE_VARIABLES must already exist. If this ran after
            // the list was locked, it would throw.
            WORKCASE_VARIABLES.add( this );
        }

        public void setName( TWFname name ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setDefaultValue( TWFdata value ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setArity( short arity ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setMode( short mode ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setVisibility( short visibility ) {
            TWFbuiltIn.throwImmutable( this );
        }

    }

    /**
     * Task variable built from a short name, a type and an io value. Its name, arity and mode
     * setters throw.
     */
    private static class TWFbuiltInActivityVariable extends TWFactivityVariable {

        TWFbuiltInActivityVariable( String name , short type , short io ) {
            super(
                    new TWFbuiltInName( TASK_PREFIX + name ) ,
                    type ,
                    (short)0 ,
                    io,
                    null);
            // Adds itself to the task list, which is created ahead of every task variable for this
            // reason.
            TASK_VARIABLES.add(this);
        }

        public void setName(TWFname name) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setArity(short arity) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setMode(short arity) {
            TWFbuiltIn.throwImmutable( this );
        }

    }

    /**
     * Name whose id and string cannot change after construction. Every built-in variable uses one,
     * so its prefixed name stays fixed.
     */
    private static class TWFbuiltInName extends TWFname {

        TWFbuiltInName( String name ) {
            super( name );
        }

         public void setId( int id ) {
            TWFbuiltIn.throwImmutable( this );
        }

         public void setStr( String name ) {
            TWFbuiltIn.throwImmutable( this );
        }

    }

    /**
     * Date with only the year set; month, day, hour, minute and second are all 0. Every field
     * setter throws, so the shared sentinels NULL_DATE and NO_DEADLINE keep their values.
     */
    private static class TWFbuiltInDate extends TWFdate {

        TWFbuiltInDate( int year ) {
            super( year , 0 , 0 , 0 , 0 , 0 );
        }

         public void setYear( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setMonth( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setDay( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setHour( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setMinute( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

        public void setSecond( int year ) {
            TWFbuiltIn.throwImmutable( this );
        }

    }

}
