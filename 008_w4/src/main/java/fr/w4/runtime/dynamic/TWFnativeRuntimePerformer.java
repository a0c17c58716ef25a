/*
 * Routes twelve runtime commands to one of two back ends, chosen once per instance in the
 * constructor: JNI native methods or a network connection. The commands cover cases, tasks,
 * documents, comments, events and archived cases. Each command method looks up the current session
 * context from TWFsessionPool and finds that session's ClientHandler. Holding the handler's
 * monitor, it copies the session's UTF-8 flag into m_utf8. It then forwards the actor id, login id
 * and priority, followed by the command's own arguments, to the selected ClientRuntimePerformer.
 * The native variant calls the matching native ...Impl method with the handler's integer handle.
 * The network variant writes the arguments to a request, closes the stream, receives the answer
 * and, for searches, reads back a typed result object.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.net.NetConnection;
import fr.w4.net.NetRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.net.NetPerformer;

import java.io.IOException;
import java.io.Serializable;

/**
 * TWFnativeRuntimePerformer 
 * Runtime native performer to execute runtime commands calls
 *
 */
class TWFnativeRuntimePerformer extends TWFruntimePerformer implements Serializable
{
	/**
     * Generated serial version UID
     */
    private static final long serialVersionUID = 1L;
	
    /**
     * Assigned once in the constructor and never changed, and every command method delegates to
     * it. The JNI-or-network choice made at construction therefore holds for the object's whole
     * life, because isJNIUsed is not checked again afterwards.
     */
    private final ClientRuntimePerformer clientPerformer;
    
	/**
	 * Runtime performer constructor, using JNI calls when enabled, network calls otherwise
	 */
	protected TWFnativeRuntimePerformer()
	{
		// Both variants are non-static inner classes and need an enclosing instance, which is why
		// they are created here rather than shared across performers.
		if (TWFnativeSession.isJNIUsed())
		{
			// This variant turns each call into a call to one of this object's own native ...Impl
			// methods. Those methods take the handler's integer handle instead of the
			// ClientHandler object.
			clientPerformer = new NativeClientRuntimePerformer();
		}
		else
		{
			// This variant extends NetPerformer, which supplies the NetConnection for the
			// ClientHandler passed on each call.
			clientPerformer = new _NetClientRuntimePerformer();
		}
	}
	
	/**
	 * modifyCase
	 * modify case data
	 * @param workcase case to modify
	 * @exception TWFexception on failure
	 */
	protected void modifyCase( TWFworkcase workcase ) throws TWFexception
	{
		// The context is fetched on every call rather than stored. Each command therefore uses the
		// actor, login, priority and encoding of whichever session TWFsessionPool reports at call
		// time.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		// The session handle from the context selects the ClientHandler, which serves both as the
		// lock below and as the first argument of the forwarded call.
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		// Holding the handler's monitor serializes commands that share the handler. It also keeps
		// the m_utf8 assignment and the forwarded call in one critical section, so another call on
		// the same handler cannot change m_utf8 between them.
		synchronized (clientHandler)
		{
			// Refreshed on every call, because consecutive calls can come from sessions whose
			// isUtf8 values differ.
			m_utf8 = sessionContext.isUtf8();
			
	        // The three session values travel as separate ints ahead of the workcase. Nothing is
	        // returned, and a TWFexception from the performer propagates unchanged to the caller.
	        clientPerformer.modifyCaseCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
	        		sessionContext.getPriority(), workcase);
		}
	}

    /**
     * native method for modifyCase
     */
	protected native void modifyCaseImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFworkcase workcase) throws TWFexception;
	
	/**
	 * searchCase
	 * search case data
	 * @param statusDisp display status
	 * @param filterOption filter option
	 * @param caseSelection case selection
	 * @param onlyActorTask if only actor tasks must be used.
	 * @return search result
	 * @exception TWFexception on failure
	 */
	protected TWFTworkcase searchCase( short statusDisp, short filterOption, TWFTselection caseSelection,
			  short onlyActorTask )
	throws TWFexception
	{
		// Same preamble as modifyCase: the context and handler are resolved on each call and are
		// not cached in this object.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		// The lock is held for the whole search, so the handler is not released until the native
		// call or the network round trip has produced its result.
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// The return happens inside the synchronized block, and the monitor is released on the
			// way out whether the search returns or throws.
			return clientPerformer.searchCaseCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(),  statusDisp,  filterOption,  caseSelection,  onlyActorTask );
		}
	}

    /**
     * native method for searchCase
     */
	protected native TWFTworkcase searchCaseImpl(int clientHandlerHandle, int actorId, int loginId, int priority, short statusDisp, short filterOption, TWFTselection caseSelection,
			short onlyActorTask) throws TWFexception;

	/**
	 * searchFullCase
	 * search full case data
	 * @param sort sort structure
	 * @param users array of actors
	 * @param groups array of groups
	 * @param goal goal
	 * @param caseSelection case selection
	 * @param caseStatus filter option
	 * @return search result
	 * @exception TWFexception on failure
	 */
	protected TWFTfullWorkcase searchFullCase( TWFTsort sort, TWFname[] users, TWFname[] groups,
			  TWFname goal, TWFTselection caseSelection, short caseStatus )
	throws TWFexception
	{
		// searchFullCase differs from searchCase in its arguments, a sort structure, user and
		// group name arrays, a goal and a case status, while the session handling is the same.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			// Set before the call; the network variant passes m_utf8 when it creates its streams,
			// so it must be current before any data is written.
			m_utf8 = sessionContext.isUtf8();
			
			// The arrays and goal are passed as given. In the network variant the arrays go
			// through writeArray and the goal through writeObject, so any null handling is
			// whatever TWFdataOutputStream does with them.
			return clientPerformer.searchFullCaseCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), sort, users, groups, goal, caseSelection, caseStatus );
		}
	}

    /**
     * native method for searchFullCase
     */
	protected native TWFTfullWorkcase searchFullCaseImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFTsort sort, TWFname[] users, TWFname[] groups,
			TWFname goal, TWFTselection caseSelection, short caseStatus) throws TWFexception;

	/**
	 * modifyTask
	 * modify current task for the actor
	 * @param task
	 * @exception TWFexception on failure
	 */
	protected void modifyTask( TWFtask task ) throws TWFexception 
	{
		// The task to modify is the only command-specific argument, and it is forwarded after the
		// session values.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			// Written under the same handler lock as every other command, so the last writer
			// before each forwarded call is that call's own session.
			m_utf8 = sessionContext.isUtf8();
			
			// A void command: in the network variant the answer is received but nothing is read
			// from it, so completion is signalled only by returning without an exception.
			clientPerformer.modifyTaskCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), task);
		}
	}

    /**
     * native method for modifyTask
     */
	protected native void modifyTaskImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFtask task) throws TWFexception;

	/**
	 * searchTask
	 * @param filterOption filter option
	 * @param statusDisp display status
	 * @param taskSelection task selection
	 * @param satisfyAllCases if tasks that are attached to one or more cases can be ignored.
	 * @return TWFTtask array of tasks
	 * @exception TWFexception on failure
	 */
	protected TWFTtask searchTask( short statusDisp, short filterOption, TWFTselection taskSelection,
			short satisfyAllCases ) throws TWFexception 
	{
		// Parameter order here is statusDisp before filterOption, the reverse of the order in the
		// javadoc. The network variant writes them in this parameter order.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// Returns the TWFTtask built by the performer, either from the native result or from
			// the object read out of the network answer.
			return clientPerformer.searchTaskCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), statusDisp, filterOption, taskSelection, satisfyAllCases );
		}
	}

    /**
     * native method for searchTask
     */
	protected native TWFTtask searchTaskImpl(int clientHandlerHandle, int actorId, int loginId, int priority, short statusDisp, short filterOption, TWFTselection taskSelection,
			short satisfyAllCases) throws TWFexception;

	/**
	 * searchFullTask
	 * search for full task
	 * @param sort
	 * @param users array of actors
	 * @param groups array of groups
	 * @param anonymous array of anonymous
	 * @param goal goal
	 * @param taskSelection task selection
	 * @param taskStatus status of the task
	 * @return TWFTfullTask array of full tasks
	 * @exception TWFexception on failure
	 */
	protected TWFTfullTask searchFullTask( TWFTsort sort, TWFname[] users, TWFname[] groups, TWFname[] anonymous, TWFname goal,
			TWFTselection taskSelection, short taskStatus ) throws TWFexception 
	{
		// This is the widest command: it adds an anonymous name array to the fields of
		// searchFullCase, and all of them are forwarded positionally.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// Argument order matters because the interface methods are positional. Swapping users,
			// groups and anonymous would compile yet send the wrong lists.
			return clientPerformer.searchFullTaskCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), sort, users, groups, anonymous, goal, taskSelection, taskStatus );
		}
	}

    /**
     * native method for searchFullTask
     */
	protected native TWFTfullTask searchFullTaskImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFTsort sort, TWFname[] users, TWFname[] groups,
			TWFname[] anonymous, TWFname goal, TWFTselection taskSelection, short taskStatus) throws TWFexception;

	/**
	 * registerDoc
	 * register a document
	 * @param inDoc document
	 * @exception TWFexception on failure
	 */
	protected void registerDoc( TWFdocument inDoc ) throws TWFexception 
	{
		// Registers the given document. As with the other void commands, any failure is reported
		// through TWFexception.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// inDoc is forwarded as-is. The network variant serializes it with the class cached in
			// documentClass.
			clientPerformer.registerDocCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), inDoc);
		}
	}

    /**
     * native method for registerDoc
     */
	protected native void registerDocImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFdocument inDoc) throws TWFexception;

	/**
	 * searchDocument
	 * search for a document
	 * @param statusDisplay status of the display
	 * @param onlyCase
	 * @param documentSelection
	 * @param onlyFormDoc
	 * @return array of documents
	 * @exception TWFexception on failure
	 */
	protected TWFTdocument searchDocument( short statusDisplay, short onlyCase,
			TWFTselection documentSelection, short onlyFormDoc ) 
	throws TWFexception 
	{
		// The three short flags and the selection are forwarded in the order statusDisplay,
		// onlyCase, documentSelection, onlyFormDoc, and the network variant writes them in that
		// order.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// The document search result is returned straight from the performer, without further
			// processing here.
			return clientPerformer.searchDocumentCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), statusDisplay, onlyCase, documentSelection, onlyFormDoc );
		}
	}

    /**
     * native method for searchDocument
     */
	protected native TWFTdocument searchDocumentImpl(int clientHandlerHandle, int actorId, int loginId, int priority, short statusDisplay, short onlyCase,
			TWFTselection documentSelection, short onlyFormDoc) throws TWFexception;

	/**
	 * attachComment
	 * attach a comment
	 * @param idStatInst
	 * @param comment
	 * @exception TWFexception on failure
	 */
	protected void attachComment( TWFname idStatInst, TWFcomment comment ) 
	throws TWFexception 
	{
		// Attaches a comment to the item named by idStatInst. The name and the comment are sent as
		// two separate serialized objects.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// Both objects pass through unchanged; nothing is validated here, so null handling is
			// left to the selected performer.
			clientPerformer.attachCommentCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), idStatInst, comment);
		}
	}

    /**
     * native method for attachComment
     */
	protected native void attachCommentImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFname idStatInst, TWFcomment comment) throws TWFexception;

	/**
	 * modifyEvent
	 * modify the given event
	 * @param event
	 * @exception TWFexception on failure
	 */
	protected void modifyEvent( TWFevent event ) throws TWFexception 
	{
		// Event modification follows the same lock-then-forward shape as modifyCase and
		// modifyTask.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// The event is the only command-specific argument, so the network request body for
			// this call is a single object.
			clientPerformer.modifyEventCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), event);
		}
	}

    /**
     * native method for modifyEvent
     */
	protected native void modifyEventImpl(int clientHandlerHandle, int actorId, int loginId, int priority, TWFevent event) throws TWFexception;

	/**
	 * searchEvent
	 * search for an event
	 * @param taskStatus status of the task
	 * @param personal if the event is with a person
	 * @param eventSelection selection of the event
	 * @param allEvents if all the events can be used
	 * @return array of events
	 * @exception TWFexception on failure
	 */
	protected TWFTevent searchEvent( short taskStatus, short personal,
			TWFTselection eventSelection, short allEvents ) 
	throws TWFexception 
	{
		// taskStatus and personal precede the selection, and allEvents follows it, mirroring the
		// shape of searchCase and searchDocument.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// Returns the TWFTevent result produced by the selected performer.
			return clientPerformer.searchEventCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), taskStatus, personal, eventSelection, allEvents );
		}
	}

    /**
     * native method for searchEvent
     */
	protected native TWFTevent searchEventImpl(int clientHandlerHandle, int actorId, int loginId, int priority, short taskStatus, short personal,
			TWFTselection eventSelection, short allEvents) throws TWFexception;
	
	/**
	 * Search archived cases
	 * @param inOptions Filters
	 * @param invalidation Invalidate cache
	 * @param inSelection Selection criteria
	 * @param systemData System data
	 * @return Array of archived cases
	 * @exception TWFexception on failure
	 */
	protected TWFTarchivedCase searchArchivedCase( short inOptions, short invalidation, TWFTselection inSelection,
			  short systemData )
			  throws TWFexception
	{
		// The archived-case search uses the same four-argument shape as searchCase: a short, a
		// short, the selection, then a short.
		final TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
		final ClientHandler clientHandler = TWFnativeSession.getClientHandler(sessionContext.getSessionHandle());
		
		synchronized (clientHandler)
		{
			m_utf8 = sessionContext.isUtf8();
			
			// This is the last command method. All twelve share this pattern of context lookup,
			// handler lock, m_utf8 update and delegation.
			return clientPerformer.searchArchivedCaseCall(clientHandler, sessionContext.getActorId(), sessionContext.getLoginId(), 
					sessionContext.getPriority(), inOptions, invalidation, inSelection, systemData );
		}
	}
    
    /**
     * Native method for searchArchivedCase
     */
    protected native TWFTarchivedCase searchArchivedCaseImpl(int clientHandlerHandle, int actorId, int loginId, int priority, short inOptions, short invalidation, TWFTselection inSelection,
										    		short systemData) throws TWFexception;
    
	/**
	 * defines the method that a client runtime performer should implement in order to execute runtime command calls.
	 * This interface is used for network performer and native performer.
	 */
	private interface ClientRuntimePerformer
	{
		/**
		 * Every method takes the ClientHandler first, then actorId, loginId and priority, then the
		 * command's own arguments in the same order as the outer method.
		 */
		void modifyCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFworkcase workcase) throws TWFexception;
		
		/**
		 * The search methods return the typed result containers, while the modify, register and
		 * attach methods return nothing.
		 */
		TWFTworkcase searchCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisp, short filterOption, TWFTselection caseSelection, short onlyActorTask) throws TWFexception;
		
		TWFTfullWorkcase searchFullCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				TWFTsort sort, TWFname[] users, TWFname[] groups,
				TWFname goal, TWFTselection caseSelection, short caseStatus) throws TWFexception;
		
		void modifyTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFtask task) throws TWFexception;
		
		TWFTtask searchTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisp, short filterOption, TWFTselection taskSelection, short satisfyAllCases) throws TWFexception;
		
		/**
		 * The only method with three name arrays; anonymous sits between groups and goal.
		 */
		TWFTfullTask searchFullTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				TWFTsort sort, TWFname[] users, TWFname[] groups, TWFname[] anonymous,
				TWFname goal, TWFTselection taskSelection, short taskStatus) throws TWFexception;
		
		void registerDocCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFdocument inDoc) throws TWFexception;
		
		TWFTdocument searchDocumentCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisplay, short onlyCase,
				TWFTselection documentSelection, short onlyFormDoc) throws TWFexception;
		
		void attachCommentCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname idStatInst, TWFcomment comment) throws TWFexception;
		
		void modifyEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFevent event) throws TWFexception;	
		
		TWFTevent searchEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short taskStatus, short personal, TWFTselection eventSelection, short allEvents) throws TWFexception;
		
		/**
		 * Both implementations must accept the same arguments, so adding a command means adding an
		 * entry here, in NativeClientRuntimePerformer and in _NetClientRuntimePerformer.
		 */
		TWFTarchivedCase searchArchivedCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short inOptions, short invalidation, TWFTselection inSelection, short systemData) throws TWFexception;
	}
	
	/**
	 * defines a runtime client performer using JNI calls
	 */
	private class NativeClientRuntimePerformer implements ClientRuntimePerformer
	{		
		/**
		 * Set to the enclosing performer in the private constructor. The native ...Impl methods
		 * are instance methods of that object, so they are reached through this reference.
		 */
		private final TWFnativeRuntimePerformer performer;

        //Call the native methods
		public void modifyCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFworkcase workcase) throws TWFexception
		{
			// getHandle converts the ClientHandler into the int the native method expects. The
			// other values are passed straight through.
			performer.modifyCaseImpl(clientHandler.getHandle(), actorId, loginId, priority, workcase);
		}
		
		public TWFTworkcase searchCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisp, short filterOption, TWFTselection caseSelection, short onlyActorTask) throws TWFexception
		{
			// Each method here is a pure pass-through: no conversion beyond getHandle, and no
			// catching, so native TWFexceptions reach the caller directly.
			return performer.searchCaseImpl(clientHandler.getHandle(), actorId, loginId, priority, statusDisp, filterOption, caseSelection, onlyActorTask);
		}
		
		public TWFTfullWorkcase searchFullCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				TWFTsort sort, TWFname[] users, TWFname[] groups,
				TWFname goal, TWFTselection caseSelection, short caseStatus) throws TWFexception
		{
			return performer.searchFullCaseImpl(clientHandler.getHandle(), actorId, loginId, priority, sort, users, groups, goal, caseSelection, caseStatus);
		}
		
		public void modifyTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFtask task) throws TWFexception
		{
			performer.modifyTaskImpl(clientHandler.getHandle(), actorId, loginId, priority, task);
		}
		
		public TWFTtask searchTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short statusDisp, short filterOption, TWFTselection taskSelection, short satisfyAllCases) throws TWFexception
		{
			return performer.searchTaskImpl(clientHandler.getHandle(), actorId, loginId, priority, statusDisp, filterOption, taskSelection, satisfyAllCases);
		}
		
		public TWFTfullTask searchFullTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				TWFTsort sort, TWFname[] users, TWFname[] groups, TWFname[] anonymous, TWFname goal, 
				TWFTselection taskSelection, short taskStatus) throws TWFexception
		{
			// The argument order matches searchFullTaskImpl exactly, which is positional with
			// several same-typed TWFname[] parameters.
			return performer.searchFullTaskImpl(clientHandler.getHandle(), actorId, loginId, priority, sort, users, groups, anonymous, goal, taskSelection, taskStatus);
		}
		
		public void registerDocCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFdocument inDoc) throws TWFexception
		{
			performer.registerDocImpl(clientHandler.getHandle(), actorId, loginId, priority, inDoc);
		}
		
		public TWFTdocument searchDocumentCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisplay, short onlyCase, TWFTselection documentSelection, short onlyFormDoc) throws TWFexception
		{
			return performer.searchDocumentImpl(clientHandler.getHandle(), actorId, loginId, priority, statusDisplay, onlyCase, documentSelection, onlyFormDoc);
		}
		
		public void attachCommentCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname idStatInst, TWFcomment comment) throws TWFexception
		{
			performer.attachCommentImpl(clientHandler.getHandle(), actorId, loginId, priority, idStatInst, comment);
		}

		public void modifyEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFevent event) throws TWFexception
		{
			performer.modifyEventImpl(clientHandler.getHandle(), actorId, loginId, priority, event);
		}
		
		public TWFTevent searchEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short taskStatus, short personal, TWFTselection eventSelection, short allEvents) throws TWFexception
		{
			return performer.searchEventImpl(clientHandler.getHandle(), actorId, loginId, priority, taskStatus, personal, eventSelection, allEvents);
		}
		
		public TWFTarchivedCase searchArchivedCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short inOptions, short invalidation, TWFTselection inSelection, short systemData) throws TWFexception
		{
			// The last pass-through; the native side receives the same four command arguments that
			// the network variant serializes.
			return performer.searchArchivedCaseImpl(clientHandler.getHandle(), actorId, loginId, priority, 
					inOptions, invalidation, inSelection, systemData);
		}

		/**
		 * Private and only called from the outer constructor's JNI branch, so one instance exists
		 * per outer performer.
		 */
		private NativeClientRuntimePerformer()
        {
			performer = TWFnativeRuntimePerformer.this;
        }
	}
	
	/**
	 * defines a runtime client performer using Net client calls
	 */
	private class _NetClientRuntimePerformer extends NetPerformer implements ClientRuntimePerformer
	{
		private final TWFnativeRuntimePerformer performer;

		public void modifyCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFworkcase workcase) throws TWFexception
		{
            // The connection for this handler comes from NetPerformer. Its protocol version is
            // read once and given to the output stream and, in the search methods, to the input
            // stream as well, so request and answer use the same version.
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // The first two arguments form a code pair that is different for each of the
                // twelve network methods, followed by the session values. Every void command
                // passes 3 first and every search passes 4.
                final NetRequest request = netConnection.sendRequest(3,
                		15, true, actorId, loginId, priority);
                // m_utf8 is passed with the protocol version when the request's output stream is
                // obtained.
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The Class is looked up by name only while the static field is still null,
        			// then cached. This inline check-and-assign pattern repeats for every
        			// serialized object in this class.
        			stream.writeObject(true, (workcaseClass != null) ? workcaseClass : (workcaseClass = classForName("fr.w4.runtime.dynamic.TWFworkcase")), workcase);
                }
                finally
                {
                    // Closed in finally so the stream is closed even if a write throws. The answer
                    // is awaited only after this close.
                    stream.close();
                }

                //read the answer
                netConnection.receiveAnswer(request);
            }
            catch (IOException e)
            {
               // Any IOException from sending, writing or receiving is converted by the connection
               // into the exception thrown here. The catch covers the whole exchange, including
               // the stream close.
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTworkcase searchCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisp, short filterOption, TWFTselection caseSelection, short onlyActorTask) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // The search code pair is followed by the same session values. The answer is read
                // with the same protocol version used for the request.
                final NetRequest request = netConnection.sendRequest(4,
                		62, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The body order is two shorts, the selection object, then a short. This order
        			// is the wire layout, so reordering these lines changes what the other side
        			// reads.
        			stream.writeShort(statusDisp);
        			stream.writeShort(filterOption);
        			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), caseSelection);
        			stream.writeShort(onlyActorTask);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
        			// A leading short in the answer is read and discarded, and only the object
        			// that follows is returned.
        			inputStream.readShort();
        			// The cast relies on readObject returning an instance of the requested class,
        			// which is cached in workcaseResultClass after the first search.
        			return (TWFTworkcase)inputStream.readObject(true, (workcaseResultClass != null) ? workcaseResultClass : (workcaseResultClass = classForName("fr.w4.runtime.dynamic.TWFTworkcase")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTfullWorkcase searchFullCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				TWFTsort sort, TWFname[] users, TWFname[] groups,
				TWFname goal, TWFTselection caseSelection, short caseStatus) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                final NetRequest request = netConnection.sendRequest(4,
                		68, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The sort object is written first, then the two name arrays, the goal, the
        			// selection and the case status.
        			stream.writeObject(true, (sortClass != null) ? sortClass : (sortClass = classForName("fr.w4.buildtime.basic.TWFTsort")), sort);
        			// The name arrays go through writeArray rather than writeObject, so no cached
        			// Class is needed for them.
        			stream.writeArray(users);
        			stream.writeArray(groups);
        			stream.writeObject(true, (nameClass != null) ? nameClass : (nameClass = classForName("fr.w4.basic.TWFname")), goal);
        			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), caseSelection);
        			stream.writeShort(caseStatus);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
        			// Unlike searchCaseCall, this answer begins with an int rather than a short.
        			// It is read and discarded before the full-workcase result object.
        			inputStream.readInt();
        			return (TWFTfullWorkcase)inputStream.readObject(true, (fullWorkcaseResultClass != null) ? fullWorkcaseResultClass : (fullWorkcaseResultClass = classForName("fr.w4.runtime.dynamic.TWFTfullWorkcase")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public void modifyTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFtask task) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // The task is serialized as a single object, like the bodies of the other void
                // commands.
                final NetRequest request = netConnection.sendRequest(3,
                		45, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			stream.writeObject(true, (taskClass != null) ? taskClass : (taskClass = classForName("fr.w4.runtime.dynamic.TWFtask")), task);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                netConnection.receiveAnswer(request);
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTtask searchTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short statusDisp, short filterOption, TWFTselection taskSelection, short satisfyAllCases) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                final NetRequest request = netConnection.sendRequest(4,
                		72, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			stream.writeShort(statusDisp);
        			stream.writeShort(filterOption);
        			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), taskSelection);
        			stream.writeShort(satisfyAllCases);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
                  	// As in searchCaseCall, the leading short of the answer is skipped.
                  	inputStream.readShort();
        			// The task result class is cached separately from taskClass, because the
        			// request and the answer use different types.
        			return (TWFTtask)inputStream.readObject(true, (taskResultClass != null) ? taskResultClass : (taskResultClass = classForName("fr.w4.runtime.dynamic.TWFTtask")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTfullTask searchFullTaskCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				TWFTsort sort, TWFname[] users, TWFname[] groups, TWFname[] anonymous, TWFname goal, 
				TWFTselection taskSelection, short taskStatus) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                final NetRequest request = netConnection.sendRequest(4,
                		78, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// Sort, users and groups are written as in searchFullCaseCall.
        			stream.writeObject(true, (sortClass != null) ? sortClass : (sortClass = classForName("fr.w4.buildtime.basic.TWFTsort")), sort);
        			stream.writeArray(users);
        			stream.writeArray(groups);
        			// The anonymous array is the one addition to the searchFullCaseCall layout. It
        			// comes right after groups and before the goal.
        			stream.writeArray(anonymous);
        			stream.writeObject(true, (nameClass != null) ? nameClass : (nameClass = classForName("fr.w4.basic.TWFname")), goal);
        			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), taskSelection);
        			stream.writeShort(taskStatus);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
        			// Like searchFullCaseCall, this answer starts with an int that is read and
        			// discarded.
        			inputStream.readInt();
        			return (TWFTfullTask)inputStream.readObject(true, (fullTaskResultClass != null) ? fullTaskResultClass : (fullTaskResultClass = classForName("fr.w4.runtime.dynamic.TWFTfullTask")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public void registerDocCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFdocument inDoc) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                final NetRequest request = netConnection.sendRequest(3,
                		70, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The document class is resolved and cached on first use, like the other
        			// single-object request bodies.
        			stream.writeObject(true, (documentClass != null) ? documentClass : (documentClass = classForName("fr.w4.runtime.dynamic.TWFdocument")), inDoc);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                netConnection.receiveAnswer(request);
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTdocument searchDocumentCall(ClientHandler clientHandler, int actorId, int loginId, int priority,
				short statusDisplay, short onlyCase, TWFTselection documentSelection, short onlyFormDoc) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                final NetRequest request = netConnection.sendRequest(4,
                		92, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The body layout is statusDisplay, onlyCase, the selection, then onlyFormDoc:
        			// short, short, object, short.
        			stream.writeShort(statusDisplay);
        			stream.writeShort(onlyCase);
        			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), documentSelection);
        			stream.writeShort(onlyFormDoc);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
        			// The answer's leading short is discarded, as in the other short-headed
        			// searches.
        			inputStream.readShort();
        			return (TWFTdocument)inputStream.readObject(true, (documentResultClass != null) ? documentResultClass : (documentResultClass = classForName("fr.w4.runtime.dynamic.TWFTdocument")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public void attachCommentCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFname idStatInst, TWFcomment comment) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // The second code matches the one in searchFullCaseCall, but the first code
                // differs, so both values together identify this request.
                final NetRequest request = netConnection.sendRequest(3,
                		68, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			// The name is written before the comment. Both are written as objects, using
        			// nameClass and commentClass, which are also cached on first use.
        			stream.writeObject(true, (nameClass != null) ? nameClass : (nameClass = classForName("fr.w4.basic.TWFname")), idStatInst);
        			stream.writeObject(true, (commentClass != null) ? commentClass : (commentClass = classForName("fr.w4.runtime.dynamic.TWFcomment")), comment);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                netConnection.receiveAnswer(request);
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public void modifyEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, TWFevent event) throws TWFexception
		{
            final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // The event is the only object in this request body.
                final NetRequest request = netConnection.sendRequest(3,
                		57, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
        			stream.writeObject(true, (eventClass != null) ? eventClass : (eventClass = classForName("fr.w4.runtime.dynamic.TWFevent")), event);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                netConnection.receiveAnswer(request);
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}
		
		public TWFTevent searchEventCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short taskStatus, short personal, TWFTselection eventSelection, short allEvents) throws TWFexception
		{
			 final NetConnection netConnection = getNetConnection(clientHandler);
	         final int netVersion = netConnection.getProtocolVersion();
	         try
	         {
	             final NetRequest request = netConnection.sendRequest(4,
	            	82,true, actorId, loginId, priority);
	             TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
	             try
	             {
	            	// taskStatus and personal are written as shorts ahead of the selection, and
	            	// allEvents follows it.
	            	stream.writeShort(taskStatus);
	            	stream.writeShort(personal);
	            	stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), eventSelection);
	            	stream.writeShort(allEvents);
	             }
	             finally
	             {
	                 stream.close();
	             }

	             //read the answer
	             TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
	             try
	             {
	            	// A short is skipped before the event result object, as in searchCaseCall.
	            	inputStream.readShort();
	     			return (TWFTevent)inputStream.readObject(true, (eventResultClass != null) ? eventResultClass : (eventResultClass = classForName("fr.w4.runtime.dynamic.TWFTevent")));
	             }
	             finally
	             {
	                 inputStream.close();
	             }
	         }
	         catch (IOException e)
	         {
	            throw netConnection.toNetException(e);
	         }
		}
		
		public TWFTarchivedCase searchArchivedCaseCall(ClientHandler clientHandler, int actorId, int loginId, int priority, 
				short inOptions, short invalidation, TWFTselection inSelection, short systemData) throws TWFexception
		{
			final NetConnection netConnection = getNetConnection(clientHandler);
            final int netVersion = netConnection.getProtocolVersion();
            try
            {
                // This code pair is the only one here with a three-digit second value. It follows
                // the same search pattern as the others.
                final NetRequest request = netConnection.sendRequest(4,
    	        		142, true, actorId, loginId, priority);
                TWFdataOutputStream stream = request.getDataOutputStream(netVersion, m_utf8);
                try
                {
               		// Same short, short, selection, short layout as the other four-argument
               		// searches.
               		stream.writeShort(inOptions);
         			stream.writeShort(invalidation);
         			stream.writeObject(true, (selectionClass != null) ? selectionClass : (selectionClass = classForName("fr.w4.buildtime.basic.TWFTselection")), inSelection);
         			stream.writeShort(systemData);
                }
                finally
                {
                    stream.close();
                }

                //read the answer
                TWFdataInputStream inputStream = netConnection.receiveAnswer(request).getDataInputStream(netVersion, m_utf8);
                try
                {
                	// The answer begins with a short that is discarded before the archived-case
                	// result is read.
                	inputStream.readShort();
        			return (TWFTarchivedCase)inputStream.readObject(true, (archivedCaseResultClass != null) ? archivedCaseResultClass : (archivedCaseResultClass = classForName("fr.w4.runtime.dynamic.TWFTarchivedCase")));
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
               throw netConnection.toNetException(e);
            }
		}

		/**
		 * Private and only called from the outer constructor's network branch.
		 */
		private _NetClientRuntimePerformer()
        {
			// Runs NetPerformer's no-argument constructor before the enclosing instance is stored.
			super();
			performer = TWFnativeRuntimePerformer.this;
        }
	}
	
	/**
	 * classes loaded on demand for network serialization
	 */
    static Class workcaseClass;
    /**
     * Each of these static fields stays null until the first network call that needs that type,
     * and from then on it is shared by all instances. selectionClass and nameClass are filled by
     * whichever of several calls runs first.
     */
    static Class selectionClass;
    static Class workcaseResultClass;
    static Class sortClass;
    static Class nameClass;
    static Class fullWorkcaseResultClass;
    static Class taskClass;
    static Class taskResultClass;
    static Class fullTaskResultClass;
    static Class documentClass;
    static Class documentResultClass;   
    static Class commentClass;
    static Class eventClass;
    static Class eventResultClass;
    static Class archivedCaseResultClass ;
	/**
	 * Class.forName loads and initializes the named class using the caller's class loader. A
	 * missing class is rethrown as NoClassDefFoundError, which is unchecked, so the call sites
	 * need no catch block.
	 */
	static Class classForName(String className)
	{
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			// Only the message of the ClassNotFoundException is carried over, and the original
			// exception is not attached as the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
