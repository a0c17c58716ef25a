/*
 * Runs workflow runtime operations for the current session over either JNI or a socket connection,
 * chosen once at construction. Each wf method, directly or through its overload, reads the session
 * context from TWFsessionPool, looks up that session's ClientHandler, locks it, sets m_utf8 from
 * the context and passes the caller's actor, login and priority with its own arguments to the
 * chosen ClientRuntimeFactory. The JNI path ends in the native ...Impl methods declared here. The
 * socket path, the inner _NetClientRuntimeFactory, writes arguments to a NetRequest in a fixed
 * order and decodes a typed answer, using Class objects loaded lazily into shared static fields.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.net.NetConnection;
import fr.w4.net.NetRequest;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.net.NetPerformer;

import java.io.IOException;
import java.io.Serializable;

/**
 * TWFnativeRuntimeFactory --
 * 
 * This is the runtime factory for the native protocol.
 * The native factory may use either JNI or sockets to send or receive data.
 * A layer of indirection hides the details of the invoked services, whether
 * they are called through JNI or sockets.
 *
 */
public class TWFnativeRuntimeFactory extends TWFruntimeFactory
		implements Serializable {
	
	/*_____ Inner Class ________________________________________________________*/
	
	/*____ _NetClientRuntimeFactory ____________________________________________*/
	
	private class _NetClientRuntimeFactory
			extends NetPerformer
			implements ClientRuntimeFactory {
		/**
		 * Socket implementation of ClientRuntimeFactory. Each method fetches the session's
		 * NetConnection through getNetConnection, sends a request header, writes the arguments as
		 * the request body, then blocks on receiveAnswer and decodes the reply. This method writes
		 * fullyQualifiedName, createIfUndefined, title, subject, application, priorCaseGroup,
		 * deadLine, suspendedUntil, zoomName and userType in that order. The reader at the other
		 * end must see them in that order, so changing the order or the write method used for a
		 * field changes the wire format.
		 */
		public TWFworkcaseRef createCaseCall (ClientHandler handle,
				int actor, int login, int priority, TWFname fullyQualifiedName,
				boolean createIfUndefined,
				TWFname title, TWFname subject, TWFname application,
				int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
				TWFname zoomName, TWFname userType) throws TWFexception {
			
			// The connection belongs to the ClientHandler. Its protocol version is read once and
			// given to both the output and the input stream, so the request and the answer are
			// coded under the same version.
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				// sendRequest starts the request with the fixed values 3 and 11 and the caller
				// identity. Throughout this class true is passed whenever a body is written
				// afterwards, and false where none is.
				NetRequest request  = netConnection.sendRequest(
						3,
						11,
						true, actor, login, priority);
				// m_utf8 selects the string coding for the body and is passed again, with the same
				// version, when the answer stream is opened.
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					// Each Class argument is resolved lazily: if the static twfNameClass is still
					// null, loadClass fills it and the assignment's value is used, otherwise the
					// cached Class is used. For example, in a fresh JVM the first of the six name
					// writes in this method loads fr.w4.basic.TWFname once and the other five hit
					// the cache. Two threads racing here at worst both call Class.forName for the
					// same name and store the same Class.
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										fullyQualifiedName);
					// createIfUndefined is written as a raw boolean between the name fields, not
					// through writeObject.
					outputData.writeBoolean (createIfUndefined);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, title);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subject);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										application);
					// priorCaseGroup goes in as a raw int; the two dates that follow are coded
					// with the cached twfDateClass instead of twfNameClass.
					outputData.writeInt (priorCaseGroup);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadLine);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass,
										suspendedUntil);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, zoomName);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, userType);
				} finally {
					// Closing in finally releases the output stream even when a write or a class
					// lookup throws; only after it is closed does the method wait for the answer.
					outputData.close ();
				}
				// receiveAnswer blocks until this request is answered. An IOException from it, or
				// from any read or write inside the try, is converted by toNetException and
				// rethrown.
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					// The answer body is a single TWFworkcaseRef, decoded with the lazily loaded
					// workcaseRefClass.
					return (TWFworkcaseRef) inputData.readObject (true,
							TWFnativeRuntimeFactory.workcaseRefClass == null ?
									(TWFnativeRuntimeFactory.workcaseRefClass =
											loadClass (
													"fr.w4.runtime.ref.TWFworkcaseRef"))
									:
										TWFnativeRuntimeFactory.workcaseRefClass);
				} finally {
					// The input stream is closed whether the read succeeds or throws.
					inputData.close ();
				}
			} catch (IOException e) {
				// Only IOException is converted here; other exceptions, such as the
				// NoClassDefFoundError from loadClass, propagate unchanged.
				throw netConnection.toNetException (e);
			}
		}

		/**
		 * Same body as createCaseCall plus one trailing name, under its own request code.
		 * Parameters are positional. wfCreateCaseOnDomain passes them in the interface order, and
		 * they are written in that order.
		 */
		public TWFworkcaseRef createCaseOnDomainCall(ClientHandler clientHandle, int actorId, int loginId,
				int priority, TWFname fullyQualifiedName, boolean createIfUndefined, TWFname title, TWFname subject, 
				TWFname application, int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
				TWFname zoomName, TWFname userType, TWFname domain)
				 throws TWFexception {
			
			NetConnection netConnection = getNetConnection(clientHandle);
			int version = netConnection.getProtocolVersion();
			try {
				// Same header as createCaseCall but with 26 in place of 11.
				NetRequest request  = netConnection.sendRequest(
						3,
						26,
						true, actorId, loginId, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, fullyQualifiedName);
					outputData.writeBoolean (createIfUndefined);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, title);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subject);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,application);
					outputData.writeInt (priorCaseGroup);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadLine);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass,suspendedUntil);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,zoomName);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, userType);
					// domain, written after userType, is the only addition to the createCaseCall
					// body.
					outputData.writeObject (true, TWFnativeRuntimeFactory
							.twfNameClass == null ?
									(TWFnativeRuntimeFactory.twfNameClass =
										loadClass ("fr.w4.basic.TWFname")) :
									TWFnativeRuntimeFactory.twfNameClass, domain);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					// The answer is decoded exactly as in createCaseCall: one TWFworkcaseRef.
					return (TWFworkcaseRef) inputData.readObject (true,
							TWFnativeRuntimeFactory.workcaseRefClass == null ?
									(TWFnativeRuntimeFactory.workcaseRefClass =
											loadClass (
													"fr.w4.runtime.ref.TWFworkcaseRef"))
									: TWFnativeRuntimeFactory.workcaseRefClass);
				} finally {
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Writes the same ten fields in the same order as createCaseCall and reads the same single
		 * TWFworkcaseRef; only the second header value differs, 8 instead of 11.
		 */
		public TWFworkcaseRef startNewCaseCall (ClientHandler handle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						8,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										fullyQualifiedName);
					outputData.writeBoolean (createIfUndefined);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, title);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subject);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										application);
					outputData.writeInt (priorCaseGroup);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadLine);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass,
										suspendedUntil);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, zoomName);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, userType);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					return (TWFworkcaseRef) inputData.readObject (true,
							TWFnativeRuntimeFactory.workcaseRefClass == null ?
									(TWFnativeRuntimeFactory.workcaseRefClass =
											loadClass (
													"fr.w4.runtime.ref.TWFworkcaseRef"))
									: TWFnativeRuntimeFactory.workcaseRefClass);
				} finally {
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Sends the same body as startNewCaseCall under its own header value, but its answer
		 * carries two objects in sequence: a TWFworkcaseRef and then a TWFTtask.
		 */
		public TWFTtask startNewCaseGetNewTasksCall (ClientHandler handle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				// start-new-case request in the mode that also returns the new tasks
				NetRequest request  = netConnection.sendRequest(
						3,
						65544,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										fullyQualifiedName);
					outputData.writeBoolean (createIfUndefined);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, title);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subject);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										application);
					outputData.writeInt (priorCaseGroup);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadLine);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass,
										suspendedUntil);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, zoomName);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, userType);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					// The workcase reference precedes the task set in the answer, so it has to be
					// read first; without this read the next readObject would start on the wrong
					// bytes.
					TWFworkcaseRef returnedCase =
						(TWFworkcaseRef)inputData.readObject(true,
								TWFnativeRuntimeFactory.workcaseRefClass == null
								? (TWFnativeRuntimeFactory.workcaseRefClass =
										loadClass (
												"fr.w4.runtime.ref.TWFworkcaseRef"))
										: TWFnativeRuntimeFactory.workcaseRefClass);
					
					// tTaskClass is cached apart from taskClass: the former decodes the TWFTtask
					// returned here, the latter the single TWFtask of newCaseWithInitiatorCall.
					TWFTtask newTasks =
						(TWFTtask)inputData.readObject(true,
								TWFnativeRuntimeFactory.tTaskClass == null ?
										(TWFnativeRuntimeFactory.tTaskClass =
												loadClass (
														"fr.w4.runtime.dynamic.TWFTtask")) :
															TWFnativeRuntimeFactory.tTaskClass);
					
					return newTasks;
				} finally {
					inputData.close();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Same body as startNewCaseCall under header value 9. The answer is a single TWFtask,
		 * decoded with the lazily cached taskClass rather than workcaseRefClass.
		 */
		public TWFtask newCaseWithInitiatorCall (ClientHandler handle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						9,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										fullyQualifiedName);
					outputData.writeBoolean (createIfUndefined);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, title);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subject);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										application);
					outputData.writeInt (priorCaseGroup);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadLine);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass,
										suspendedUntil);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										zoomName);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, userType);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					return (TWFtask) inputData.readObject (true,
							TWFnativeRuntimeFactory.taskClass == null ?
									(TWFnativeRuntimeFactory.taskClass =
											loadClass (
													"fr.w4.runtime.dynamic.TWFtask"))
									: TWFnativeRuntimeFactory.taskClass);
				} finally {
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Body order is id, from, to and group as names, priorTask as a short, deadline and hidden
		 * as dates, then location and zoom as names. It is sent with header value 41 and answered
		 * by one TWFtaskRef.
		 */
		public TWFtaskRef createTaskCall (ClientHandler handle,
			int actor, int login, int priority, TWFname id,
			TWFname from, TWFname to, TWFname group, short priorTask,
			TWFdate deadline, TWFdate hidden,
			TWFname location, TWFname zoom) throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						41,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, id);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, from);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, to);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, group);
					// priorTask is the only field in this class written with writeShort, matching
					// its short type in the interface.
					outputData.writeShort (priorTask);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, deadline);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfDateClass == null ? (TWFnativeRuntimeFactory
							.twfDateClass = loadClass ("fr.w4.basic.TWFdate")) :
								TWFnativeRuntimeFactory.twfDateClass, hidden);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, location);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, zoom);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					return (TWFtaskRef) inputData.readObject (true,
							TWFnativeRuntimeFactory.taskRefClass == null ?
									(TWFnativeRuntimeFactory.taskRefClass =
											loadClass (
													"fr.w4.runtime.ref.TWFtaskRef"))
									: TWFnativeRuntimeFactory.taskRefClass);
				} finally {
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * The whole event, as assembled by wfCreateEvent, travels as one object coded with
		 * eventClass; the answer is one TWFeventRef.
		 */
		public TWFeventRef createEventCall (ClientHandler handle,
			int actor, int login, int priority, TWFevent event)
							throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						51,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					// Here eventClass is the static Class field, not the TWFname that
					// wfCreateEvent takes under the same name.
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.eventClass == null ?
								(TWFnativeRuntimeFactory.eventClass =
									loadClass ("fr.w4.runtime.dynamic.TWFevent")) :
								TWFnativeRuntimeFactory.eventClass, event);
				} finally {
					outputData.close ();
				}
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					return (TWFeventRef) inputData.readObject (true,
							TWFnativeRuntimeFactory.eventRefClass == null ?
									(TWFnativeRuntimeFactory.eventRefClass =
											loadClass (
													"fr.w4.runtime.ref.TWFeventRef"))
									: TWFnativeRuntimeFactory.eventRefClass);
				} finally {
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Writes the event, the target event name and the raw variable returnedParms, then waits
		 * for the answer. This method reads no data from the answer and returns nothing.
		 */
		public void createEventWaitForCall (ClientHandler handle,
			int actor, int login, int priority, TWFevent event, TWFname targetEventName,
			TWFTrawVariable returnedParms, boolean selective) throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				// the selective mode uses its own request code
				int code;
				// The body is the same for both codes; selective only switches the header value
				// between 131124 and 52.
				if (selective) {
					code  = 131124;
				} else {
					code = 52;
				}
				NetRequest request  = netConnection.sendRequest(
						3,
						code,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.eventClass == null ?
								(TWFnativeRuntimeFactory.eventClass =
									loadClass ("fr.w4.runtime.dynamic.TWFevent")) :
										TWFnativeRuntimeFactory.eventClass, event);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, targetEventName);
					// returnedParms is coded with rawVariableClass, which no other method in this
					// class uses.
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.rawVariableClass == null ?
								(TWFnativeRuntimeFactory.rawVariableClass =
									loadClass ("fr.w4.runtime.dynamic.TWFTrawVariable")) :
								TWFnativeRuntimeFactory.rawVariableClass, returnedParms);
				} finally {
					outputData.close ();
				}
				// The answer is awaited even though nothing is read from it, so the call does not
				// return until the other end has answered, and an IOException while waiting is
				// converted like the others.
				netConnection.receiveAnswer (request);
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Sends header value 71 with no body, hence false. The answer is a boolean flag followed,
		 * when the flag is true, by the int identifier.
		 */
		public TWFdocumentRef createDocCall (ClientHandler handle,
			int actor, int login, int priority) throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						71,
						false, actor, login, priority);
				TWFdataInputStream inputData = netConnection.receiveAnswer (request)
					.getDataInputStream(version, m_utf8);
				try {
					// A false flag means no identifier follows, so the method throws TWFexception
					// with code 8459 instead of reading an int. For example, an answer of true
					// then 42 yields new TWFdocumentRef(42).
					if (!inputData.readBoolean()) {
						throw new TWFexception (
								"the CreateDoc method did not return a document identifier",
								8459);
					}
					return new TWFdocumentRef(inputData.readInt());
				} finally {
					// The finally still closes the input stream when that TWFexception is thrown.
					inputData.close ();
				}
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		public void updateLdapConfAdminCall (ClientHandler clientHandle, int actorId,
				int loginId, int priority) throws TWFexception {
			// Header-only request with no body and no answer data: the NetRequest from sendRequest
			// goes straight into receiveAnswer, and the value that receiveAnswer returns is not
			// used.
			NetConnection netConnection = getNetConnection (clientHandle);
			netConnection.getProtocolVersion();
			try {
				netConnection.receiveAnswer (
						netConnection.sendRequest(
								2,
								47,
								false, actorId, loginId, priority));
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		public void updateLdapConfSchedCall (ClientHandler clientHandle, int actorId,
				int loginId, int priority) throws TWFexception {
			NetConnection netConnection = getNetConnection (clientHandle);
			netConnection.getProtocolVersion();
			try {
				// Same shape as updateLdapConfAdminCall, with header values 3 and 346.
				netConnection.receiveAnswer (
						netConnection.sendRequest (
								3,
								346,
								false, actorId, loginId, priority));
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		public void updateLdapConfInfoCall (ClientHandler clientHandle, int actorId,
				int loginId, int priority) throws TWFexception {
			NetConnection netConnection = getNetConnection (clientHandle);
			netConnection.getProtocolVersion();
			try {
				// Same shape again, with header values 4 and 317; the three LDAP configuration
				// calls differ only in these two numbers.
				netConnection.receiveAnswer (
						netConnection.sendRequest (
								4,
								317,
								false, actorId, loginId, priority));
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Writes only the calendar name under header value 345, then waits for an answer it does
		 * not read.
		 */
		public void updateCalendarCall (ClientHandler handle,
			int actor, int login, int priority, TWFname calendar)
							throws TWFexception {
			
			NetConnection netConnection = getNetConnection(handle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						3,
						345,
						true, actor, login, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass,
										calendar);
				} finally {
					outputData.close ();
				}
				netConnection.receiveAnswer (request);
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * The body is a single raw boolean, s here and f in the interface; no data is read from
		 * the answer.
		 */
		public void retrieveLDAPActorsCall (ClientHandler clientHandle, int actorId,
				int loginId, int priority, boolean s) throws TWFexception {
			NetConnection netConnection = getNetConnection (clientHandle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						2,
						48,
						true, actorId, loginId, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeBoolean (s);
				} finally {
					outputData.close ();
				}
				netConnection.receiveAnswer (request);
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * The three LDAP strings go out through writeString rather than writeObject, followed by
		 * force as a boolean and subscriber as a TWFname. The header values are 2 and 49.
		 */
		public void ldapToW4ActorCall (ClientHandler clientHandle,
				int actorId, int loginId, int priority, 
				java.lang.String ldapActorId,
				java.lang.String ldapActorKey,
				java.lang.String ldapActorName,
				boolean force, 
				TWFname subscriber
				) throws TWFexception {
			NetConnection netConnection = getNetConnection (clientHandle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						2,
						49,
						true, actorId, loginId, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeString (ldapActorId);
					outputData.writeString (ldapActorKey);
					outputData.writeString (ldapActorName);
					outputData.writeBoolean (force);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subscriber);
				} finally {
					outputData.close ();
				}
				netConnection.receiveAnswer (request);
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
		
		/**
		 * Writes the same fields as ldapToW4ActorCall, in the same order and with the same write
		 * methods; only the second header value differs, 50 instead of 49.
		 */
		public void ldapToW4RoleCall (ClientHandler clientHandle,
				int actorId, int loginId, int priority, 
				java.lang.String ldapActorId,
				java.lang.String ldapActorKey,
				java.lang.String ldapActorName,
				boolean force, 
				TWFname subscriber
				) throws TWFexception {
			NetConnection netConnection = getNetConnection (clientHandle);
			int version = netConnection.getProtocolVersion();
			try {
				NetRequest request  = netConnection.sendRequest(
						2,
						50,
						true, actorId, loginId, priority);
				TWFdataOutputStream outputData =
					request.getDataOutputStream(version, m_utf8);
				try {
					outputData.writeString (ldapActorId);
					outputData.writeString (ldapActorKey);
					outputData.writeString (ldapActorName);
					outputData.writeBoolean (force);
					outputData.writeObject (true, TWFnativeRuntimeFactory
						.twfNameClass == null ?
								(TWFnativeRuntimeFactory.twfNameClass =
									loadClass ("fr.w4.basic.TWFname")) :
								TWFnativeRuntimeFactory.twfNameClass, subscriber);
				} finally {
					outputData.close ();
				}
				netConnection.receiveAnswer (request);
			} catch (IOException e) {
				throw netConnection.toNetException (e);
			}
		}
	}
	
	/*_____ Attributes _________________________________________________________*/
	
	private final ClientRuntimeFactory clientRuntimeFactory;
	
	/*_____ Methods ____________________________________________________________*/
	
	/*____ protected method(s) _________________________________________________*/
	
	protected TWFnativeRuntimeFactory () {
		// The transport is chosen once from TWFnativeSession.isJNIUsed() and stored in a final
		// field, so later changes to that setting do not affect an existing factory.
		if (TWFnativeSession.isJNIUsed()) {
			// The JNI delegate receives this, so its calls land on the native ...Impl methods
			// below.
			this.clientRuntimeFactory = new NativeClientRuntimeFactory(this);
		} else {
			// As a non-static inner class, the socket implementation is bound to this factory as
			// its enclosing instance.
			this.clientRuntimeFactory = new _NetClientRuntimeFactory();
		}
	}
	/**
	 * Instantiates cls through its accessible no-argument constructor and casts the result to
	 * TWFserializable. Any failure, including a missing constructor, an exception from the
	 * constructor, or a class that is not TWFserializable, is caught and wrapped in a TWFexception
	 * that names the class, the exception type and its message.
	 */
	protected TWFserializable createNewObject (Class cls) throws TWFexception {
		try {
			return (TWFserializable)cls.newInstance ();
		} catch (Exception e) {
			throw new TWFexception ("Could not instantiate new object (" + cls + "), " +
							"exception thrown (" + e.getClass() + "): " + e.getMessage());
		}
	}
	
	/**
	 * JNI entry points used by NativeClientRuntimeFactory. Each takes the int from
	 * ClientHandler.getHandle() in place of the ClientHandler and otherwise mirrors the parameters
	 * and result of the matching ClientRuntimeFactory method.
	 */
	protected native TWFworkcaseRef createCaseImpl (int clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception;
	
	/**
	 * Adds domain as the last argument, as createCaseOnDomainCall does.
	 */
	protected native TWFworkcaseRef createCaseOnDomainImpl(int clientHandle, int actorId, int loginId,
			int priority, TWFname fullyQualifiedName, boolean createIfUndefined,
			TWFname title, TWFname subject, TWFname application, int priorCaseGroup,
			TWFdate deadLine, TWFdate suspendedUntil, TWFname zoomName, TWFname userType,
			TWFname domain) throws TWFexception;
	
	
	protected native TWFworkcaseRef startNewCaseImpl (int clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception;
	
	/**
	 * Returns the TWFTtask directly; unlike the socket answer, no workcase reference comes with
	 * it.
	 */
	protected native TWFTtask startNewCaseGetNewTasksImpl (int clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception;
	
	protected native TWFtask newCaseWithInitiatorImpl (int clientHandle,
			int actor, int login, int priority, TWFname fullyQualifiedName,
			boolean createIfUndefined, TWFname title, TWFname subject,
			TWFname application, int priorCaseGroup, TWFdate deadLine,
			TWFdate suspendedUntil, TWFname zoomName, TWFname userType)
							throws TWFexception;
        
	protected native TWFtaskRef createTaskImpl (int clientHandle,
			int actor, int login, int priority, TWFname id, TWFname from,
			TWFname to, TWFname group, short priorTask, TWFdate deadline,
			TWFdate hidden, TWFname location, TWFname zoom)
							throws TWFexception;
	
	protected native TWFeventRef createEventImpl (int clientHandle,
			int actor, int login, int priority, TWFevent evt)
							throws TWFexception;
	
	/**
	 * The last parameter, false_, receives the selective flag from createEventWaitForCall.
	 */
	protected native void createEventWaitForImpl (int clientHandle,
		int actor, int login, int priority, TWFevent evt, TWFname targetEventName,
		TWFTrawVariable returnedParms, boolean false_) throws TWFexception;
	
	/**
	 * Returns the document reference itself; the socket path's flag-then-int answer has no
	 * counterpart in this signature.
	 */
	protected native TWFdocumentRef createDocImpl (int clientHandle,
			int actor, int login, int priority)
							throws TWFexception;
	
	protected native void updateLdapConfAdminImpl (int clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	protected native void updateLdapConfSchedImpl (int clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	protected native void updateLdapConfInfoImpl (int clientHandle, int actorId,
			int loginId, int priority) throws TWFexception;
	
	protected native void updateCalendarImpl (int clientHandle, int actorId, int loginId,
			int priority, TWFname calendarName) throws TWFexception;
	
	protected native void retrieveLDAPActorsImpl (int clientHandle, int actorId,
			int loginId, int priority, boolean f) throws TWFexception;
	
	/**
	 * The LDAP values arrive as java.lang.String in the order id, key, name.
	 */
	protected native void ldapToW4ActorImpl (int handle, int actorId, int loginId,
			int priority, java.lang.String ldapActorId, java.lang.String ldapActorKey,
			java.lang.String ldapActorName, boolean force, TWFname subscriber) throws TWFexception;
	
	protected native void ldapToW4RoleImpl (int handle, int actorId, int loginId,
			int priority, java.lang.String ldapActorId, java.lang.String ldapActorKey,
			java.lang.String ldapActorName, boolean force, TWFname subscriber) throws TWFexception;

	/*____ runtime factory methods _____________________________________________*/

	public TWFeventRef wfCreateEvent (String name, short eventType,
			String urlRelease, TWFname eventClass, TWFdate eventDate)
							throws TWFexception {
		// The session context from TWFsessionPool supplies everything this method needs about the
		// caller: actor, login, priority, session handle and UTF-8 flag.
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext();
		
		// The event is built from the arguments before any lock is taken: the id is set to -1,
		// name goes to setStr, eventType to setEventClass, urlRelease to setTopic, the TWFname
		// called eventClass to setRelatedObject and eventDate to setDeadline.
		TWFevent evt = new TWFevent();
		
		evt.setId(-1);
		evt.setStr(name);
		evt.setEventClass(eventType);
		evt.setTopic(urlRelease);
		evt.setRelatedObject(eventClass);
		evt.setDeadline(eventDate);
		// The creator is the session's actor, the same id that is also sent as the actor in the
		// request.
		evt.setCreatorRef(new TWFactorRef (theSessionContext.getActorId()));
		
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
					theSessionContext.getSessionHandle());
		// Locking the ClientHandler keeps threads that share a session from interleaving their
		// requests and answers on it. m_utf8 is assigned inside the same lock, immediately before
		// the dispatch.
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// Dispatches to the transport chosen in the constructor and returns its TWFeventRef
			// unchanged.
			return clientRuntimeFactory.createEventCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(), evt);
		}
	}
	
	public void wfCreateEventWaitFor(String name, short eventType,
			String urlRelease, TWFname eventClass, TWFdate eventDate,
			TWFname targetEvent, TWFTrawVariable vec)
							throws TWFexception {
		// Defaults selective to false, which on the socket path selects header value 52.
		wfCreateEventWaitFor (name, eventType, urlRelease, eventClass,
				eventDate, targetEvent, vec, false);
	}
	
	public void wfCreateEventWaitFor(String name, short eventType,
			String urlRelease, TWFname eventClass, TWFdate eventDate,
			TWFname targetEvent, TWFTrawVariable vec, boolean bol)
							throws TWFexception {
		
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext();
		
		TWFevent evt = new TWFevent();
		
		// Builds the event the same way as wfCreateEvent, except that no creator reference is set.
		evt.setId(-1);
		evt.setStr(name);
		evt.setEventClass(eventType);
		evt.setTopic(urlRelease);
		evt.setRelatedObject(eventClass);
		evt.setDeadline(eventDate);
		
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
					theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// targetEvent and vec are passed through untouched; vec is written into the request as
			// returnedParms.
			clientRuntimeFactory.createEventWaitForCall(clientHandle,
					theSessionContext.getActorId(), theSessionContext.getLoginId(),
					theSessionContext.getPriority(), evt, targetEvent, vec, bol);
		}
	}
	
	public TWFworkcaseRef wfCreateCase (TWFname name, boolean c,
		TWFname title, TWFname subject, TWFname application,
		int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
		TWFname userDefined, TWFname userType) throws TWFexception {
		
		// Each wf method from here on repeats the same steps: fetch the context, look up the
		// ClientHandler, lock it, set m_utf8, dispatch.
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
					theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// Maps c to createIfUndefined and userDefined to zoomName; the other arguments keep
			// their order.
			return clientRuntimeFactory.createCaseCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(),
					name, c, title, subject, application, priorCaseGroup,
					deadLine, suspendedUntil, userDefined, userType);
		}
	}

	/**
	 * Same as wfCreateCase with domain appended; on the socket path the header value becomes 26
	 * instead of 11.
	 */
	public TWFworkcaseRef wfCreateCaseOnDomain(TWFname name, boolean c,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname userDefined, TWFname userType, 
			TWFname domain) throws TWFexception{
		
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
					theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			return clientRuntimeFactory.createCaseOnDomainCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(),
					name, c, title, subject, application, priorCaseGroup,
					deadLine, suspendedUntil, userDefined, userType, domain);
		}		
	}
	
	public TWFworkcaseRef wfStartNewCase (TWFname name, boolean c,
		TWFname title, TWFname subject, TWFname application,
		int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
		TWFname userDefined, TWFname userType) throws TWFexception {
		
		TWFsessionContext theSessionContext =
				TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
				TWFnativeSession.getClientHandler (
						theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// Same argument mapping as wfCreateCase, c as createIfUndefined and userDefined as
			// zoomName, routed to startNewCaseCall.
			return clientRuntimeFactory.startNewCaseCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority(), name, c, title, subject,
					application, priorCaseGroup, deadLine, suspendedUntil,
					userDefined, userType);
		}
	}
	
	public TWFTtask wfStartNewCaseGetNewTasks (TWFname name, boolean c,
			TWFname title, TWFname subject, TWFname application,
			int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
			TWFname userDefined, TWFname userType) throws TWFexception {
		
		TWFsessionContext theSessionContext =
				TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
				TWFnativeSession.getClientHandler (
						theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// The caller gets only the TWFTtask; on the socket path the workcase reference comes
			// first in the answer and stays inside startNewCaseGetNewTasksCall.
			return clientRuntimeFactory.startNewCaseGetNewTasksCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(),
					name, c, title, subject, application, priorCaseGroup,
					deadLine, suspendedUntil, userDefined, userType);
		}
	}
	
	public TWFtask wfNewCaseWithInitiator (TWFname name, boolean c,
		TWFname title, TWFname subject, TWFname application,
		int priorCaseGroup, TWFdate deadLine, TWFdate suspendedUntil,
		TWFname userDefined, TWFname userType) throws TWFexception {
		
		TWFsessionContext theSessionContext =
				TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
				TWFnativeSession.getClientHandler (
						theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// Returns a single TWFtask, decoded on the socket path with taskClass.
			return clientRuntimeFactory.newCaseWithInitiatorCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(),
					name, c, title, subject, application, priorCaseGroup,
					deadLine, suspendedUntil, userDefined, userType);
		}
	}
	
	public TWFtaskRef wfCreateTask (TWFname id, TWFname from, TWFname to,
			TWFname group, short priorTask,
			TWFdate deadline, TWFdate hidden,
			TWFname location, TWFname zoom) throws TWFexception {
		
		TWFsessionContext theSessionContext =
				TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
				TWFnativeSession.getClientHandler (
						theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// No mapping is needed: the nine task arguments are passed in the order received,
			// priorTask still a short.
			return clientRuntimeFactory.createTaskCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority(),
					id, from, to, group, priorTask, deadline, hidden, location, zoom);
		}
	}
	
	public TWFdocumentRef wfCreateDoc()
			throws TWFexception {
		
		TWFsessionContext theSessionContext =
				TWFsessionPool.getSessionContext();
		
		ClientHandler clientHandle =
				TWFnativeSession.getClientHandler (
						theSessionContext.getSessionHandle());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8();
			// On the socket path a missing document identifier surfaces here as the TWFexception
			// thrown by createDocCall.
			return clientRuntimeFactory.createDocCall(clientHandle, theSessionContext.getActorId(),
					theSessionContext.getLoginId(), theSessionContext.getPriority());
		}
	}
	
	/**
	 * The LDAP configuration, calendar and LDAP import methods below follow the same
	 * lock-and-dispatch steps and return nothing.
	 */
	public void wfUpdateLdapConfAdmin () throws TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			clientRuntimeFactory.updateLdapConfAdminCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority());
		}
	}
	
	public void wfUpdateLdapConfSched () throws TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			clientRuntimeFactory.updateLdapConfSchedCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority());
		}
	}
	
	public void wfUpdateLdapConfInfo () throws TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			clientRuntimeFactory.updateLdapConfInfoCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority());
		}
	}
	
	public void wfUpdateCalendar (TWFname calendarName) throws TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			// calendarName is the only argument beyond the caller identity.
			clientRuntimeFactory.updateCalendarCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority(), calendarName);
		}
	}
	
	public void wfRetrieveLDAPActors (boolean f) throws TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			// f ends up as the single boolean in the socket request body.
			clientRuntimeFactory.retrieveLDAPActorsCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority(), f);
		}
	}
	
	public void wfLdapToW4Actor (java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, TWFname subscriber) throws
			TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			// The LDAP values are forwarded as plain Java strings; subscriber is the only TWFname.
			clientRuntimeFactory.ldapToW4ActorCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority(), ldapActorId, ldapActorKey,
			ldapActorName, force, subscriber);
		}
	}
	
	public void wfLdapToW4Role (java.lang.String ldapActorId,
			java.lang.String ldapActorKey,
			java.lang.String ldapActorName,
			boolean force, TWFname subscriber) throws
			TWFexception {
		TWFsessionContext theSessionContext =
			TWFsessionPool.getSessionContext ();
		ClientHandler clientHandle =
			TWFnativeSession.getClientHandler (
				theSessionContext.getSessionHandle ());
		synchronized (clientHandle) {
			m_utf8 = theSessionContext.isUtf8 ();
			// Identical to wfLdapToW4Actor apart from routing to ldapToW4RoleCall.
			clientRuntimeFactory.ldapToW4RoleCall (clientHandle,
					theSessionContext.getActorId(),
					theSessionContext.getLoginId(),
					theSessionContext.getPriority(), ldapActorId, ldapActorKey,
			ldapActorName, force, subscriber);
		}
	}
	
	/**
	 * Wraps Class.forName and turns the checked ClassNotFoundException into an unchecked
	 * NoClassDefFoundError, so the lazy lookups inside the conditional expressions need no try
	 * block. Because the error is unchecked, the IOException handlers in the socket methods do not
	 * catch it.
	 */
	private static Class loadClass (String className) {
		try {
			return Class.forName (className);
		} catch (ClassNotFoundException cIE) {
			// Only the message of the ClassNotFoundException is kept; it is not attached as a
			// cause.
			throw new NoClassDefFoundError (cIE.getMessage ());
		}
	}
	/*_____ Statics ____________________________________________________________*/
	
	static Class twfNameClass;
	/**
	 * This field and those below, together with twfNameClass, cache the Class objects returned by
	 * loadClass. Each starts null and is filled the first time a socket method needs it; being
	 * static and package-visible, they are shared by every factory instance.
	 */
	static Class twfDateClass;
	static Class workcaseRefClass;
	/**
	 * tTaskClass decodes TWFTtask and taskClass decodes TWFtask; swapping them would decode an
	 * answer with the wrong class.
	 */
	static Class tTaskClass;
	static Class taskClass;
	static Class taskRefClass;
	/**
	 * Despite the name, this Class field is unrelated to the TWFname parameter called eventClass
	 * in wfCreateEvent and wfCreateEventWaitFor.
	 */
	static Class eventClass;
	static Class eventRefClass;
	/**
	 * Used only for the returnedParms argument of createEventWaitForCall.
	 */
	static Class rawVariableClass;
}
