/*
 * Carries out the runtime reference operations on cases, tasks, documents, events and archives by
 * forwarding each one through one of two transports, chosen when the object is built. Each
 * protected operation fetches the current session context from TWFsessionPool and resolves its
 * ClientHandler. It then sets m_utf8 from the context and, while holding the handler's monitor,
 * passes the handler and the context's actor id, login id and priority to clientPerformer.
 * clientPerformer is the all-native implementation when TWFnativeSession reports that JNI is used.
 * Otherwise it is the network implementation, which serializes the arguments into a numbered
 * request and deserializes at most one reply value. The static Class fields form a lazy cache,
 * filled through loadClass and shared by every instance, that supplies the type tokens the network
 * code passes when writing and reading objects.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.net.NetAnswer;
import fr.w4.net.NetConnection;
import fr.w4.net.NetRequest;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFarchivedCase;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.net.NetPerformer;

import java.io.IOException;
import java.io.Serializable;

/**
 * Package-private performer that supplies the protected operation methods by delegating to
 * clientPerformer. Because the class is package-private and its constructor protected, only code
 * in fr.w4.runtime.ref or a subclass can create one.
 */
class TWFnativeRuntimeRefPerformer extends TWFruntimeRefPerformer
    implements Serializable
{
    /**
     * Fixed at 1, so the serialized form's version does not come from a computed default. Changing
     * it makes streams written with the old value fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the contract both transports implement: one method per operation. Each method takes
     * the client handler, then the session's actorId, loginId and priority ints, then the
     * operation's own arguments. A method added here has to be implemented in the network class,
     * with its own request numbers and body layout, and declared native in the JNI class. Until
     * both exist, neither class compiles.
     */
    private interface ClientRuntimeRefPerformer
    {
        /**
         * Single-case form. The case is named by one TWFname, and the network class writes it as
         * one TWFname object. No result is returned, so a normal return is the only success signal
         * and a failure arrives as TWFexception.
         */
        void archiveCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        void exportCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        void deleteArchCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        /**
         * Array form of archiveCaseCall. The whole TWFname[] goes out in one request, so the list
         * is sent as one body rather than as one request per case.
         */
        void archiveTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception;
        void exportTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception;
        void deleteArchTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception;
        void startCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        /**
         * Variant of startCaseCall that also returns a TWFTtask. The network class sends it with
         * the same body under its own request number, and only this variant reads an answer
         * stream.
         */
        TWFTtask startCaseGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        /**
         * Returns a TWFname read from the answer. The network class calls that local oldname, and
         * the wrapper returns it unchanged.
         */
        TWFname modifyCaseNameCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname name, TWFname newname, boolean freeze)
            throws TWFexception;
        void setCaseResponsibleCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname name)
            throws TWFexception;
        void deleteCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        void deleteTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception;
        void pushCaseBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        void cancelCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, boolean from)
            throws TWFexception;
        void cancelTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase, boolean from)
            throws TWFexception;
        /**
         * id, type and deadlinetype are passed through untouched. The network class writes id as
         * an int and then the two shorts, in that order.
         */
        void caseDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype)
            throws TWFexception;
        /**
         * setVariableCall, addVariableValueCall and removeVariableValueCall share one signature
         * and one body layout. On the network side only the second request number tells them
         * apart.
         */
        void setVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception;
        void addVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception;
        void removeVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception;
        TWFworkcase getCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
            throws TWFexception;
        /**
         * onlyModified is written as a boolean right after the name. This side only transmits it
         * and never reads it.
         */
        TWFTrawVariable getVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
            throws TWFexception;
        TWFcaseData getDataCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
            throws TWFexception;
        TWFcaseMetrics getCaseMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
            throws TWFexception;
        TWFrawVariable getVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, TWFname var, boolean unvalued)
            throws TWFexception;
        TWFTdocument getCaseAncillaryCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception;
        TWFTdocument getAncillaryDocsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception;
        TWFTcomment getCommentsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception;
        void setCaseVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFTrawVariable vals)
            throws TWFexception;
        TWFfullWorkcase getFullCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname[] varNames, TWFname[] tracks)
            throws TWFexception;
        /**
         * chain and newTasks together choose one of three request numbers in the network class.
         * chain also adds newTasks to the body. With both false, the network class returns null
         * without reading the answer.
         */
        TWFTtask endTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals, boolean chain, boolean newTasks)
            throws TWFexception;
        /**
         * Returns a single TWFtask rather than the TWFTtask of endTaskCall. It is sent under a
         * separate request whose body holds tname, name and vals only.
         */
        TWFtask endTaskGetNextCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals)
            throws TWFexception;
        void completeTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
            throws TWFexception;
        TWFTtask completeTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
            throws TWFexception;
        /**
         * The batch task forms identify tasks by int ids in an int[], where the single forms use a
         * TWFname.
         */
        void completeTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
            throws TWFexception;
        void pushTaskBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
            throws TWFexception;
        void processTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
            throws TWFexception;
        void processTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
            throws TWFexception;
        /**
         * newValues is never written to the body by the network class. It only decides which
         * request number is sent.
         */
        void onHoldTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues)
            throws TWFexception;
        void cancelTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
            throws TWFexception;
        void suspendTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues)
            throws TWFexception;
        void cancelTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
            throws TWFexception;
        void reassignTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
            throws TWFexception;
        TWFTtask reassignTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
            throws TWFexception;
        void reassignTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFname newUser, TWFname tname, boolean keepValues)
            throws TWFexception;
        /**
         * newUsers is one TWFvector, which the network class writes as a single object after the
         * id array.
         */
        void delegateTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues)
            throws TWFexception;
        TWFTtask delegateTtaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues)
            throws TWFexception;
        void taskDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype)
            throws TWFexception;
        TWFtask getTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
            throws TWFexception;
        TWFtask getNewTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname tasktype)
            throws TWFexception;
        /**
         * Only operation with a primitive result. The network class reads it with readShort
         * instead of readObject and a cast.
         */
        short getTaskStateCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
            throws TWFexception;
        TWFtaskMetrics getTaskMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
            throws TWFexception;
        TWFfullTask getFullTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid, TWFname[] varNames, TWFname[] tracks, TWFname[] docNames)
            throws TWFexception;
        void deleteDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname doc)
            throws TWFexception;
        /**
         * Takes a TWFworkcaseRef, a type from this package, instead of a case name. The network
         * class writes it with its own cached Class token.
         */
        void attachDocCall(ClientHandler handler, int actorId, int loginId, int priority, TWFworkcaseRef wcid, TWFname filename)
            throws TWFexception;
        TWFdocument getDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, int docid)
            throws TWFexception;
        void eventOccurredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
            throws TWFexception;
        /**
         * absolute only selects the request number in the network class. delay is a
         * TWFTrawVariable written after the two names.
         */
        void waitForEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname eventname, TWFTrawVariable delay, boolean absolute)
            throws TWFexception;
        void cancelEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
            throws TWFexception;
        void eventDeadlineExpiredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
            throws TWFexception;
        TWFevent getEventCall(ClientHandler handler, int actorId, int loginId, int priority, int id)
            throws TWFexception;
        void importCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception;
        void importTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception;
        /**
         * Same parameters and result type as getVariablesCall. The network class sends this one
         * under a different request number.
         */
        TWFTrawVariable getArchivedVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
            throws TWFexception;
        TWFarchivedCase getArchivedCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
            throws TWFexception;
    }

    /**
     * Network transport. Every method follows the same steps in the same order. It gets the
     * handler's NetConnection and reads its protocol version once. It opens a request with a pair
     * of numbers plus the caller's actorId, loginId and priority. It writes the arguments in a
     * fixed order and closes the body stream. It then waits for the answer and, if the call has a
     * result, reads exactly one value from it. The number pair, the order of the writes and the
     * type of each write form the wire layout the peer reads. Changing any of them here without
     * the same change on the other end makes the body no longer match.
     */
    private class _NetClientRuntimeRefPerformer extends NetPerformer
        implements ClientRuntimeRefPerformer
    {
        /**
         * Sends request (5, 30) with the case name as its only body item. There is no result, but
         * receiveAnswer is still called, so the method returns only after the answer has been
         * received.
         */
        public void archiveCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            // Obtained outside the try so that cnx is definitely assigned when the catch block
            // calls cnx.toNetException.
            NetConnection cnx = getNetConnection(handler);
            // The same protocol value is later passed to both the request body stream and, in
            // methods with a result, the answer stream.
            int protocol = cnx.getProtocolVersion();
            try {
                // The third argument is true and the three session values follow it in every
                // request of this class. Only the two leading numbers change from one operation to
                // the next.
                NetRequest req = cnx.sendRequest(5, 30, true, actorId, loginId, priority);
                // The body stream is opened with the protocol value read above and the current
                // m_utf8 flag.
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    // The conditional loads fr.w4.basic.TWFname through loadClass the first time
                    // and stores it in the static TWFnameClass. Later calls reuse the stored Class
                    // as the type token for writeObject.
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    // Closed in finally, so the body stream is released even when writeObject
                    // throws. receiveAnswer comes after the finally and is reached only when every
                    // write succeeded.
                    data.close();
                }
                // The returned NetAnswer is dropped. This operation has no result, so no answer
                // stream is opened.
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                // IOException is checked and not declared by the method, so every I/O failure,
                // whether while writing the body or while receiving, is converted here. Callers
                // never see a raw IOException.
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (5, 10). The layout is the same as archiveCaseCall: one TWFname object, and
         * nothing is read back.
         */
        public void exportCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(5, 10, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (5, 34) with a single-name body. The pair (3, 34) belongs to processTtaskCall,
         * so only the first number separates these two operations on the wire.
         */
        public void deleteArchCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(5, 34, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (5, 31). The name array is handed to writeArray without a Class argument, unlike
         * the writeObject call used for a single name.
         */
        public void archiveTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(5, 31, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeArray(tcase);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (5, 11), the array counterpart of exportCaseCall's (5, 10). The body is the name
         * array alone.
         */
        public void exportTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(5, 11, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeArray(tcase);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (5, 35), the array counterpart of deleteArchCaseCall's (5, 34). The body is the
         * name array alone, and no answer is read.
         */
        public void deleteArchTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(5, 35, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeArray(tcase);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 13) with the case name, and nothing is read back. startCaseGetNewTasksCall
         * sends an identical body when the caller wants the resulting tasks.
         */
        public void startCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 13, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Sends startCaseCall's body under second number 65549. It then opens the answer stream
         * and reads exactly one TWFTtask, which is returned as is.
         */
        public TWFTtask startCaseGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 65549, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                // Opened with the same protocol value and m_utf8 flag used for the request body,
                // so reading mirrors writing for this call.
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    // readObject returns Object. A cast failure throws ClassCastException, which
                    // the IOException handler does not catch, so it leaves the method unconverted.
                    TWFTtask ttasks = (TWFTtask)raw.readObject(true, TWFTtaskClass != null ? TWFTtaskClass : (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")));
                    return ttasks;
                }
                finally {
                    // Closed in finally, so the answer stream is released both after a successful
                    // return and when the read throws.
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 14). The body is the current name, the new name, then freeze as a boolean.
         * The answer holds one TWFname, returned as oldname.
         */
        public TWFname modifyCaseNameCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname name, TWFname newname, boolean freeze)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 14, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    // name and newname share the TWFname token, so the peer can tell them apart
                    // only by position. Swapping the two writes swaps their meaning without any
                    // error here.
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), name);
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), newname);
                    // freeze goes last. Moving it ahead of either name would shift every field
                    // after it in the body layout.
                    data.writeBoolean(freeze);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFname oldname = (TWFname)raw.readObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")));
                    return oldname;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 12). casename and then name are written with the same type token, so their
         * order alone tells them apart. Nothing is read back.
         */
        public void setCaseResponsibleCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname name)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 12, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), name);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 16) with one TWFname. There is no answer body.
         */
        public void deleteCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 16, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 21). Every named case goes in a single writeArray body, and no result is
         * read.
         */
        public void deleteTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 21, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeArray(tcase);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 17) with one TWFname. There is no answer body.
         */
        public void pushCaseBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 17, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 18). The body is the case name, then from as a boolean, and nothing is read
         * back.
         */
        public void cancelCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, boolean from)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 18, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                    data.writeBoolean(from);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 20). The body is the name array, then from. The pair (5, 20) is
         * importCaseCall, a different operation with the same second number.
         */
        public void cancelTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase, boolean from)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 20, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeArray(tcase);
                    data.writeBoolean(from);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 19), which carries no names. id goes through writeInt with the same leading
         * true argument the writeObject calls pass, followed by type and deadlinetype as two
         * shorts.
         */
        public void caseDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 19, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeInt(true, id);
                    data.writeShort(type);
                    data.writeShort(deadlinetype);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 61). The stream is named rawdata because the parameter data already holds
         * the TWFdata value. The body is tcase, variable, then data.
         */
        public void setVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                // getCaseCall uses (4, 61). The second number is shared, and only the first number
                // keeps the two operations apart.
                NetRequest req = cnx.sendRequest(3, 61, true, actorId, loginId, priority);
                TWFdataOutputStream rawdata = req.getDataOutputStream(protocol, m_utf8);
                try {
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), variable);
                    // TWFdataClass is filled on first use just like TWFnameClass. It is written
                    // only by this method and its two siblings.
                    rawdata.writeObject(true, TWFdataClass != null ? TWFdataClass : (TWFdataClass = loadClass("fr.w4.buildtime.basic.TWFdata")), data);
                }
                finally {
                    rawdata.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 62). The body is identical to setVariableCall's, so only the second number
         * changes the operation.
         */
        public void addVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 62, true, actorId, loginId, priority);
                TWFdataOutputStream rawdata = req.getDataOutputStream(protocol, m_utf8);
                try {
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), variable);
                    rawdata.writeObject(true, TWFdataClass != null ? TWFdataClass : (TWFdataClass = loadClass("fr.w4.buildtime.basic.TWFdata")), data);
                }
                finally {
                    rawdata.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 63). The body is again tcase, variable and a TWFdata value, as in the two
         * previous methods.
         */
        public void removeVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 63, true, actorId, loginId, priority);
                TWFdataOutputStream rawdata = req.getDataOutputStream(protocol, m_utf8);
                try {
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                    rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), variable);
                    rawdata.writeObject(true, TWFdataClass != null ? TWFdataClass : (TWFdataClass = loadClass("fr.w4.buildtime.basic.TWFdata")), data);
                }
                finally {
                    rawdata.close();
                }
                cnx.receiveAnswer(req);
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 61). The name goes out and one TWFworkcase comes back. Every request in this
         * class whose first number is 4 reads an answer body.
         */
        public TWFworkcase getCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 61, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFworkcase result = (TWFworkcase)raw.readObject(true, TWFworkcaseClass != null ? TWFworkcaseClass : (TWFworkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFworkcase")));
                    return result;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 101). The body is the name, then onlyModified, and one TWFTrawVariable is
         * read. getArchivedVariablesCall sends the same body under (4, 110).
         */
        public TWFTrawVariable getVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 101, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                    data.writeBoolean(onlyModified);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFTrawVariable result = (TWFTrawVariable)raw.readObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
                    return result;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 102). The request body is the same as getVariablesCall's, but the answer is
         * read as TWFcaseData.
         */
        public TWFcaseData getDataCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 102, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                    data.writeBoolean(onlyModified);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFcaseData result = (TWFcaseData)raw.readObject(true, TWFcaseDataClass != null ? TWFcaseDataClass : (TWFcaseDataClass = loadClass("fr.w4.runtime.dynamic.TWFcaseData")));
                    return result;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 104). The body is the name only, and one TWFcaseMetrics is read.
         */
        public TWFcaseMetrics getCaseMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 104, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFcaseMetrics result = (TWFcaseMetrics)raw.readObject(true, TWFcaseMetricsClass != null ? TWFcaseMetricsClass : (TWFcaseMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics")));
                    return result;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 105). The body is the case name, the variable name, then unvalued, and one
         * TWFrawVariable is read.
         */
        public TWFrawVariable getVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, TWFname var, boolean unvalued)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 105, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), var);
                    data.writeBoolean(unvalued);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFrawVariable result = (TWFrawVariable)raw.readObject(true, TWFrawVariableClass != null ? TWFrawVariableClass : (TWFrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFrawVariable")));
                    return result;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 106). The answer is read as two objects, documents first and comments
         * second, in the order the peer writes them.
         */
        public TWFTdocument getCaseAncillaryCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 106, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    // Read first. Swapping this read with the next one would apply each type token
                    // to the other object's data.
                    TWFTdocument tdocs = (TWFTdocument)raw.readObject(true, TWFTdocumentClass != null ? TWFTdocumentClass : (TWFTdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument")));
                    // the answer also carries the comments; they are read but not returned
                    TWFTcomment tcoms = (TWFTcomment)raw.readObject(true, TWFTcommentClass != null ? TWFTcommentClass : (TWFTcommentClass = loadClass("fr.w4.runtime.dynamic.TWFTcomment")));
                    return tdocs;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 107). The request body is the same as getCaseAncillaryCall's, but only a
         * TWFTdocument is read from the answer.
         */
        public TWFTdocument getAncillaryDocsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 107, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFTdocument tdocs = (TWFTdocument)raw.readObject(true, TWFTdocumentClass != null ? TWFTdocumentClass : (TWFTdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument")));
                    return tdocs;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (4, 108). Only the TWFTcomment is read, which is the part getCaseAncillaryCall
         * reads and drops.
         */
        public TWFTcomment getCommentsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(4, 108, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                }
                finally {
                    data.close();
                }
                NetAnswer ans = cnx.receiveAnswer(req);
                TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                try {
                    TWFTcomment tcoms = (TWFTcomment)raw.readObject(true, TWFTcommentClass != null ? TWFTcommentClass : (TWFTcommentClass = loadClass("fr.w4.runtime.dynamic.TWFTcomment")));
                    return tcoms;
                }
                finally {
                    raw.close();
                }
            }
            catch (IOException ex) {
                throw cnx.toNetException(ex);
            }
        }

        /**
         * Request (3, 64). The body is the case name, then the whole TWFTrawVariable set as one
         * object. Nothing is read back.
         */
        public void setCaseVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFTrawVariable vals)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                NetRequest req = cnx.sendRequest(3, 64, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                    data.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), vals);
                }
                finally {
                    data.close();
                }
                cnx.receiveAnswer(req);
            }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

        /**
         * Request (4, 67). The body is the case name, then varNames and tracks as two separate
         * arrays. Both are TWFname[], so swapping the arguments compiles and writes the lists in
         * swapped positions.
         */
        public TWFfullWorkcase getFullCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname[] varNames, TWFname[] tracks)
            throws TWFexception
        {
            NetConnection cnx = getNetConnection(handler);
            int protocol = cnx.getProtocolVersion();
            try {
                // (3, 67) is deleteDocumentCall. Only the first number separates the two
                // operations.
                NetRequest req = cnx.sendRequest(4, 67, true, actorId, loginId, priority);
                TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                try {
                    data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                    data.writeArray(varNames);
                    data.writeArray(tracks);
                }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFfullWorkcase result = (TWFfullWorkcase)raw.readObject(true, TWFfullWorkcaseClass != null ? TWFfullWorkcaseClass : (TWFfullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFfullWorkcase")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Three request numbers share the body prefix tname, name, vals. chain true sends
             * 131094 and appends newTasks. chain false with newTasks true sends 65558, and both
             * false sends 22. Example: chain=false, newTasks=true sends 65558 with three objects
             * and reads a TWFTtask.
             */
            public TWFTtask endTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals, boolean chain, boolean newTasks)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    // chain is tested first, so when chain is true, newTasks does not change the
                    // number. It travels in the body instead.
                    NetRequest req = cnx.sendRequest(3, (chain ? 131094 : (newTasks ? 65558 : 22)), true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), name);
                        data.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), vals);
                        // Only the chained request carries the extra boolean. The bodies for 65558
                        // and 22 end after vals.
                        if (chain) {
                            data.writeBoolean(newTasks);
                        }
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    // With both flags false, the answer is still received, but no stream is opened
                    // and null is returned. With chain true, the answer is read even when newTasks
                    // is false.
                    if (!chain && !newTasks)
                        return null;
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFTtask result = (TWFTtask)raw.readObject(true, TWFTtaskClass != null ? TWFTtaskClass : (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 23). The body is the same three objects as the unchained endTaskCall
             * body. It reads one TWFtask, not a TWFTtask.
             */
            public TWFtask endTaskGetNextCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 23, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), name);
                        data.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), vals);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFtask result = (TWFtask)raw.readObject(true, TWFtaskClass != null ? TWFtaskClass : (TWFtaskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 24) with one TWFname, and nothing is read back.
             * completeTaskGetNewTasksCall sends the same body under 65560.
             */
            public void completeTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 24, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Sends completeTaskCall's body under 65560 and returns the one TWFTtask read from the
             * answer.
             */
            public TWFTtask completeTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 65560, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFTtask ttasks = (TWFTtask)raw.readObject(true, TWFTtaskClass != null ? TWFTtaskClass : (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")));
                        return ttasks;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 25). The ids go through the int[] form of writeArray, and no result is
             * read.
             */
            public void completeTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 25, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 32) with one TWFname. There is no answer body.
             */
            public void pushTaskBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 32, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 33) with one TWFname. Its batch form, processTtaskCall, is (3, 34).
             */
            public void processTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 33, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 34) with an int[] of ids. It shares its second number with
             * deleteArchCaseCall's (5, 34).
             */
            public void processTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 34, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * The body is tname then vals for both numbers. newValues picks 131107 when true and
             * 35 when false, and is never written itself.
             */
            public void onHoldTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, (newValues ? 131107 : 35), true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), vals);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 36) with one TWFname. There is no answer body.
             */
            public void cancelTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 36, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Mirrors onHoldTaskCall: the body is tname then vals, and newValues chooses 131109
             * over 37 without being written.
             */
            public void suspendTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, (newValues ? 131109 : 37), true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), vals);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 38) with an int[] of ids. There is no answer body.
             */
            public void cancelTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 38, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 44). origTname, newTname and authuser are written in that order, then
             * keepValues. The three names share a type token, so only their position identifies
             * them.
             */
            public void reassignTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 44, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), origTname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), newTname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), authuser);
                        data.writeBoolean(keepValues);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Sends reassignTaskCall's body under 65580 and reads one TWFTtask.
             */
            public TWFTtask reassignTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 65580, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), origTname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), newTname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), authuser);
                        data.writeBoolean(keepValues);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFTtask result = (TWFTtask)raw.readObject(true, TWFTtaskClass != null ? TWFTtaskClass : (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 47). The ids come first, then newUser before tname, then keepValues. The
             * wrapper keeps the same parameter order, so a caller that swaps the two names sends
             * them swapped.
             */
            public void reassignTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFname newUser, TWFname tname, boolean keepValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 47, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), newUser);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeBoolean(keepValues);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 48). The body is the ids, the newUsers TWFvector as one object, then
             * keepValues.
             */
            public void delegateTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 48, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                        data.writeObject(true, TWFvectorClass != null ? TWFvectorClass : (TWFvectorClass = loadClass("fr.w4.basic.TWFvector")), newUsers);
                        data.writeBoolean(keepValues);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Sends delegateTtaskCall's body under 65584 and reads one TWFTtask.
             */
            public TWFTtask delegateTtaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 65584, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(auids);
                        data.writeObject(true, TWFvectorClass != null ? TWFvectorClass : (TWFvectorClass = loadClass("fr.w4.basic.TWFvector")), newUsers);
                        data.writeBoolean(keepValues);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFTtask result = (TWFTtask)raw.readObject(true, TWFTtaskClass != null ? TWFTtaskClass : (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 46). The layout matches caseDeadlineDetectedCall's (3, 19): id as an
             * int, then two shorts.
             */
            public void taskDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 46, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, id);
                        data.writeShort(type);
                        data.writeShort(deadlinetype);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 71). The task id goes out as an int, and one TWFtask is read.
             */
            public TWFtask getTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 71, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, auid);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFtask result = (TWFtask)raw.readObject(true, TWFtaskClass != null ? TWFtaskClass : (TWFtaskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 76). The body is tname then tasktype, as two TWFname objects, and one
             * TWFtask is read.
             */
            public TWFtask getNewTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname tasktype)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 76, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tname);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tasktype);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFtask result = (TWFtask)raw.readObject(true, TWFtaskClass != null ? TWFtaskClass : (TWFtaskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 73). An int id goes in, and a bare short comes out.
             */
            public short getTaskStateCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 73, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, auid);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        // Returned inside the try, so the finally still closes the stream after
                        // the short has been read.
                        return raw.readShort();
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 74). An int id goes in, and one TWFtaskMetrics comes out.
             */
            public TWFtaskMetrics getTaskMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, int auid)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 74, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, auid);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFtaskMetrics result = (TWFtaskMetrics)raw.readObject(true, TWFtaskMetricsClass != null ? TWFtaskMetricsClass : (TWFtaskMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFtaskMetrics")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 77). The body is the id, then three arrays in the order varNames,
             * tracks, docNames. All three are TWFname[], so position alone tells the lists apart.
             */
            public TWFfullTask getFullTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid, TWFname[] varNames, TWFname[] tracks, TWFname[] docNames)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 77, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, auid);
                        data.writeArray(varNames);
                        data.writeArray(tracks);
                        data.writeArray(docNames);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFfullTask result = (TWFfullTask)raw.readObject(true, TWFfullTaskClass != null ? TWFfullTaskClass : (TWFfullTaskClass = loadClass("fr.w4.runtime.dynamic.TWFfullTask")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 67). The body is the case name then the document name, and nothing is
             * read back.
             */
            public void deleteDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname doc)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 67, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), doc);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 69). The body is a TWFworkcaseRef object, then filename as a TWFname.
             */
            public void attachDocCall(ClientHandler handler, int actorId, int loginId, int priority, TWFworkcaseRef wcid, TWFname filename)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 69, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        // Loaded by its full name in fr.w4.runtime.ref. It is the only type from
                        // this package that the network class writes.
                        data.writeObject(true, TWFworkcaseRefClass != null ? TWFworkcaseRefClass : (TWFworkcaseRefClass = loadClass("fr.w4.runtime.ref.TWFworkcaseRef")), wcid);
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), filename);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 91). An int docid goes in, and one TWFdocument comes out.
             */
            public TWFdocument getDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, int docid)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 91, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, docid);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFdocument result = (TWFdocument)raw.readObject(true, TWFdocumentClass != null ? TWFdocumentClass : (TWFdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 53). The body is the event name as one TWFname.
             */
            public void eventOccurredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 53, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), eventname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * absolute selects 131126 over 54 and is never written. The body is tcase, eventname,
             * then delay as a TWFTrawVariable.
             */
            public void waitForEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname eventname, TWFTrawVariable delay, boolean absolute)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, (absolute ? 131126 : 54), true, actorId, loginId, priority);
                    // Named rawdata like the stream in the variable setters, though here no
                    // parameter is called data.
                    TWFdataOutputStream rawdata = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), tcase);
                        rawdata.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), eventname);
                        rawdata.writeObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")), delay);
                    }
                    finally {
                        rawdata.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 55) with one TWFname and no answer body.
             */
            public void cancelEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 55, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), eventname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (3, 56). Requests (3, 53), (3, 55) and (3, 56) carry the same one-name body
             * and differ only in number.
             */
            public void eventDeadlineExpiredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(3, 56, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), eventname);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 81). An int id goes in, and one TWFevent comes out.
             */
            public TWFevent getEventCall(ClientHandler handler, int actorId, int loginId, int priority, int id)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 81, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeInt(true, id);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFevent result = (TWFevent)raw.readObject(true, TWFeventClass != null ? TWFeventClass : (TWFeventClass = loadClass("fr.w4.runtime.dynamic.TWFevent")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (5, 20) with one TWFname. The pair (3, 20) is cancelTcaseCall.
             */
            public void importCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(5, 20, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), casename);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (5, 21). The body is the name array, and no answer body is read.
             */
            public void importTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(5, 21, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeArray(tcase);
                    }
                    finally {
                        data.close();
                    }
                    cnx.receiveAnswer(req);
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 110). The body (name, onlyModified) and result type are the same as
             * getVariablesCall's, under a different second number.
             */
            public TWFTrawVariable getArchivedVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 110, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                        data.writeBoolean(onlyModified);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFTrawVariable result = (TWFTrawVariable)raw.readObject(true, TWFTrawVariableClass != null ? TWFTrawVariableClass : (TWFTrawVariableClass = loadClass("fr.w4.runtime.dynamic.TWFTrawVariable")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }

            /**
             * Request (4, 141). The name goes in, and one TWFarchivedCase is read and returned.
             */
            public TWFarchivedCase getArchivedCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws)
                throws TWFexception
            {
                NetConnection cnx = getNetConnection(handler);
                int protocol = cnx.getProtocolVersion();
                try {
                    NetRequest req = cnx.sendRequest(4, 141, true, actorId, loginId, priority);
                    TWFdataOutputStream data = req.getDataOutputStream(protocol, m_utf8);
                    try {
                        data.writeObject(true, TWFnameClass != null ? TWFnameClass : (TWFnameClass = loadClass("fr.w4.basic.TWFname")), ws);
                    }
                    finally {
                        data.close();
                    }
                    NetAnswer ans = cnx.receiveAnswer(req);
                    TWFdataInputStream raw = ans.getDataInputStream(protocol, m_utf8);
                    try {
                        TWFarchivedCase result = (TWFarchivedCase)raw.readObject(true, TWFarchivedCaseClass != null ? TWFarchivedCaseClass : (TWFarchivedCaseClass = loadClass("fr.w4.runtime.dynamic.TWFarchivedCase")));
                        return result;
                    }
                    finally {
                        raw.close();
                    }
                }
                catch (IOException ex) {
                    throw cnx.toNetException(ex);
                }
            }
        }

        /**
         * JNI transport. Every method is native, so its code comes from a loaded native library
         * and this class has no Java logic. Unlike the network class, it does not extend
         * NetPerformer and receives the handler only as an argument. A method whose native code is
         * not linked throws UnsatisfiedLinkError when called.
         */
        private class NativeClientRuntimeRefPerformer
            implements ClientRuntimeRefPerformer
        {
            /**
             * By default the JVM looks up each native symbol from the package, the nested class
             * name and the method name. Renaming or moving this class or any of its methods
             * therefore breaks the link to the library.
             */
            public native void archiveCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void exportCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void deleteArchCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void archiveTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase) throws TWFexception;
            public native void exportTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase) throws TWFexception;
            public native void deleteArchTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase) throws TWFexception;
            public native void startCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native TWFTtask startCaseGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native TWFname modifyCaseNameCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname name, TWFname newname, boolean freeze) throws TWFexception;
            public native void setCaseResponsibleCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname name) throws TWFexception;
            public native void deleteCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void deleteTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase) throws TWFexception;
            public native void pushCaseBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void cancelCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, boolean from) throws TWFexception;
            public native void cancelTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase, boolean from) throws TWFexception;
            public native void caseDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype) throws TWFexception;
            public native void setVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data) throws TWFexception;
            public native void addVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data) throws TWFexception;
            public native void removeVariableValueCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname variable, TWFdata data) throws TWFexception;
            public native TWFworkcase getCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws) throws TWFexception;
            public native TWFTrawVariable getVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified) throws TWFexception;
            public native TWFcaseData getDataCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, boolean onlyModified) throws TWFexception;
            public native TWFcaseMetrics getCaseMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws) throws TWFexception;
            public native TWFrawVariable getVariableCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname ws, TWFname var, boolean unvalued) throws TWFexception;
            public native TWFTdocument getCaseAncillaryCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase) throws TWFexception;
            public native TWFTdocument getAncillaryDocsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase) throws TWFexception;
            public native TWFTcomment getCommentsCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase) throws TWFexception;
            public native void setCaseVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFTrawVariable vals) throws TWFexception;
            public native TWFfullWorkcase getFullCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename, TWFname[] varNames, TWFname[] tracks) throws TWFexception;
            /**
             * Receives chain and newTasks as two separate booleans. The network class's choice
             * among three request numbers does not happen on this path.
             */
            public native TWFTtask endTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals, boolean chain, boolean newTasks) throws TWFexception;
            public native TWFtask endTaskGetNextCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname name, TWFTrawVariable vals) throws TWFexception;
            public native void completeTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname) throws TWFexception;
            public native TWFTtask completeTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname) throws TWFexception;
            public native void completeTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids) throws TWFexception;
            public native void pushTaskBackCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname) throws TWFexception;
            public native void processTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname) throws TWFexception;
            public native void processTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids) throws TWFexception;
            public native void onHoldTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues) throws TWFexception;
            public native void cancelTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname) throws TWFexception;
            public native void suspendTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFTrawVariable vals, boolean newValues) throws TWFexception;
            public native void cancelTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids) throws TWFexception;
            public native void reassignTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues) throws TWFexception;
            public native TWFTtask reassignTaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues) throws TWFexception;
            public native void reassignTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFname newUser, TWFname tname, boolean keepValues) throws TWFexception;
            public native void delegateTtaskCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues) throws TWFexception;
            public native TWFTtask delegateTtaskGetNewTasksCall(ClientHandler handler, int actorId, int loginId, int priority, int[] auids, TWFvector newUsers, boolean keepValues) throws TWFexception;
            public native void taskDeadlineDetectedCall(ClientHandler handler, int actorId, int loginId, int priority, int id, short type, short deadlinetype) throws TWFexception;
            public native TWFtask getTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid) throws TWFexception;
            public native TWFtask getNewTaskCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tname, TWFname tasktype) throws TWFexception;
            /**
             * Returns a Java short directly from native code, with no object wrapping.
             */
            public native short getTaskStateCall(ClientHandler handler, int actorId, int loginId, int priority, int auid) throws TWFexception;
            public native TWFtaskMetrics getTaskMetricsCall(ClientHandler handler, int actorId, int loginId, int priority, int auid) throws TWFexception;
            public native TWFfullTask getFullTaskCall(ClientHandler handler, int actorId, int loginId, int priority, int auid, TWFname[] varNames, TWFname[] tracks, TWFname[] docNames) throws TWFexception;
            public native void deleteDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname doc) throws TWFexception;
            public native void attachDocCall(ClientHandler handler, int actorId, int loginId, int priority, TWFworkcaseRef wcid, TWFname filename) throws TWFexception;
            public native TWFdocument getDocumentCall(ClientHandler handler, int actorId, int loginId, int priority, int docid) throws TWFexception;
            public native void eventOccurredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname) throws TWFexception;
            public native void waitForEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tcase, TWFname eventname, TWFTrawVariable delay, boolean absolute) throws TWFexception;
            public native void cancelEventCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname) throws TWFexception;
            public native void eventDeadlineExpiredCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname eventname) throws TWFexception;
            public native TWFevent getEventCall(ClientHandler handler, int actorId, int loginId, int priority, int id) throws TWFexception;
            public native void importCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
            public native void importTcaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname[] tcase) throws TWFexception;
            /**
             * The parameter names differ from the interface here. Java ignores parameter names
             * both for implementing interface methods and for JNI linking.
             */
            public native TWFTrawVariable getArchivedVariablesCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname tetName, boolean onlyModified) throws TWFexception;
            public native TWFarchivedCase getArchivedCaseCall(ClientHandler handler, int actorId, int loginId, int priority, TWFname casename) throws TWFexception;
        }

        /**
         * Chooses the transport once. Because clientPerformer is final, the choice holds for this
         * object's lifetime, even if what TWFnativeSession reports changes later.
         */
        protected TWFnativeRuntimeRefPerformer()
        {
            // Runs before clientPerformer is assigned, so the field is still null for as long as
            // the superclass constructor is executing.
            super();
            if (TWFnativeSession.isJNIUsed()) {
                // Both implementations are inner classes, so each instance keeps a reference to
                // the performer that created it.
                clientPerformer = new NativeClientRuntimeRefPerformer();
            }
            else {
                clientPerformer = new _NetClientRuntimeRefPerformer();
            }
        }

     /**
      * Assigned only in the constructor and read by every protected operation below. It is never
      * reassigned or null once construction completes.
      */
     private final ClientRuntimeRefPerformer clientPerformer;

     /**
      * This is the pattern every operation wrapper below repeats. It looks up the current session
      * context, resolves that session's client handler, and makes the call while holding the
      * handler's monitor. The actor id and the login id travel first, followed by
      * the session priority. That order matches the first three int parameters of every
      * ClientRuntimeRefPerformer method.
      */
     protected void archiveCase(TWFname casename)
         throws TWFexception
     {
         // Looked up on every call rather than stored, so one performer serves whatever context
         // the pool returns at the time of the call.
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         // The session handle is turned into a ClientHandler on each call. That object is both the
         // lock and the first argument to the transport.
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         // Operations in this class that resolve the same handler run one after another, because
         // each holds that handler's monitor for the whole transport call.
         synchronized (handler) {
             // Assigned inside the lock, just before delegating. The network methods pass a field
             // of this name to every stream they open.
             m_utf8 = context.isUtf8();
             // A TWFexception from the transport passes straight out. Leaving the synchronized
             // block by an exception still releases the handler's monitor.
             clientPerformer.archiveCaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 casename
             );
         }
     }

     protected native void archiveCaseImpl(
         int sessionHandle, 
         int actorId,
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;

     /**
      * Export of one case. The name is forwarded untouched, and nothing is returned.
      */
     protected void exportCase(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.exportCaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 casename
             );
         }
     }

     protected native void exportCaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;
     

     /**
      * Removes one archived case through deleteArchCaseCall. There is no result, so a normal
      * return is the only success signal.
      */
     protected void deleteArchCase(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.deleteArchCaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 casename
             );
         }
     }

     protected native void deleteArchCaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;
     

     /**
      * Archives every named case in one transport call. The array reaches the transport as given,
      * with no per-element loop here.
      */
     protected void archiveTcase(TWFname[] tcase)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.archiveTcaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 tcase
             );
         }
     }

     protected native void archiveTcaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname[] tcase)
         throws TWFexception;
     

     /**
      * Array form of exportCase. The whole array travels in one transport call.
      */
     protected void exportTcase(TWFname[] tcase)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.exportTcaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 tcase
             );
         }
     }

     protected native void exportTcaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname[] tcase)
         throws TWFexception;

     /**
      * Array form of deleteArchCase. The array is forwarded as given.
      */
     protected void deleteArchTcase(TWFname[] tcase)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.deleteArchTcaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 tcase
             );
         }
     }

     protected native void deleteArchTcaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname[] tcase)
         throws TWFexception;

     /**
      * Starts one case and returns nothing. Use startCaseGetNewTasks when the resulting tasks are
      * needed.
      */
     protected void startCase(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.startCaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 casename
             );
         }
     }

     protected native void startCaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;


     /**
      * Returns the transport's TWFTtask directly, while still inside the synchronized block. The
      * monitor is released as the value is returned.
      */
     protected TWFTtask startCaseGetNewTasks(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             return clientPerformer.startCaseGetNewTasksCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 casename
             );
         }
     }

     protected native TWFTtask startCaseGetNewTasksImpl(
         int sessionHandle, 
         int actorId,
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;

     /**
      * Returns the TWFname the transport reads back. name, newname and freeze keep their order
      * from here down to the wire.
      */
     protected TWFname modifyCaseName(TWFname name, TWFname newname, boolean freeze)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             return clientPerformer.modifyCaseNameCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 name,
                 newname, 
                 freeze
             );
         }
     }

     protected native TWFname modifyCaseNameImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname name,
         TWFname newname, 
         boolean freeze)
         throws TWFexception;


     /**
      * The first parameter, name, fills the transport's casename slot, and newname fills its name
      * slot.
      */
     protected void setCaseResponsible(TWFname name, TWFname newname)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.setCaseResponsibleCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(), 
                 name, 
                 newname
             );
         }
     }

     protected native void setCaseResponsibleImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname name, 
         TWFname newname)
         throws TWFexception;

     /**
      * Deletes one case by name. The transport returns nothing.
      */
     protected void deleteCase(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.deleteCaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(),
                 casename
             );
         }
     }

     protected native void deleteCaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname casename)
         throws TWFexception;


     /**
      * Deletes every named case in a single transport call.
      */
     protected void deleteTcase(TWFname[] tcase)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.deleteTcaseCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(),
                 tcase
             );
         }
     }

     protected native void deleteTcaseImpl(
         int sessionHandle, 
         int actorId, 
         int loginId, 
         int priority, 
         TWFname[] tcase)
         throws TWFexception;


     /**
      * Forwards one case name to pushCaseBackCall. There is no result.
      */
     protected void pushCaseBack(TWFname casename)
         throws TWFexception
     {
         TWFsessionContext context = TWFsessionPool.getSessionContext();
         ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
         synchronized (handler) {
             m_utf8 = context.isUtf8();
             clientPerformer.pushCaseBackCall(
                 handler, 
                 context.getActorId(), 
                 context.getLoginId(), 
                 context.getPriority(),
                 casename
            );
        }
     }

    protected native void pushCaseBackImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname casename)
        throws TWFexception;


    /**
     * from is forwarded unchanged and written after the name on the network path.
     */
    protected void cancelCase(TWFname casename, boolean from)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.cancelCaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                casename, 
                from
            );
        }
    }

    protected native void cancelCaseImpl(
       int sessionHandle, 
       int actorId, 
       int loginId, 
       int priority, 
       TWFname casename, 
       boolean from)
       throws TWFexception;


    /**
     * Array form of cancelCase. from applies to the whole array.
     */
    protected void cancelTcase(TWFname[] tcase, boolean from)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.cancelTcaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase, 
                from
            );
        }
    }

    protected native void cancelTcaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname[] tcase, 
        boolean from)
        throws TWFexception;


    /**
     * Forwards id, type and deadlinetype unchanged. The wrapper does not check any of them.
     */
    protected void caseDeadlineDetected(int id, short type, short deadlinetype)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.caseDeadlineDetectedCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                id, 
                type, 
                deadlinetype
            );
        }
    }

    protected native void caseDeadlineDetectedImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int id, 
        short type, 
        short deadlinetype)
        throws TWFexception;

    
    /**
     * Forwards tcase, variable and the TWFdata value in that order. addVariableValue and
     * removeVariableValue differ from this only in which transport method they call.
     */
    protected void setVariable(TWFname tcase, TWFname variable, TWFdata data)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.setVariableCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase,
                variable, 
                data
            );
        }
    }

    protected native void setVariableImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase, 
        TWFname variable, 
        TWFdata data)
        throws TWFexception;


    /**
     * Same arguments as setVariable, sent to addVariableValueCall.
     */
    protected void addVariableValue(TWFname tcase, TWFname variable, TWFdata data)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.addVariableValueCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase,
                variable, 
                data
            );
        }
    }

    protected native void addVariableValueImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase, 
        TWFname variable, 
        TWFdata data)
        throws TWFexception;

    /**
     * Same arguments as setVariable, sent to removeVariableValueCall.
     */
    protected void removeVariableValue(TWFname tcase, TWFname variable, TWFdata data)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.removeVariableValueCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase,
                variable, 
                data
            );
        }
    }

    protected native void removeVariableValueImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase, 
        TWFname variable, 
        TWFdata data)
        throws TWFexception;

    /**
     * Returns the transport's TWFworkcase as is. This class does no caching, so each call makes a
     * new request.
     */
    protected TWFworkcase getCase(TWFname ws)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getCaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws
            );
        }
    }

    protected native TWFworkcase getCaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws)
        throws TWFexception;

    /**
     * Returns the TWFTrawVariable from getVariablesCall. onlyModified is passed through without
     * being read here.
     */
    protected TWFTrawVariable getVariables(TWFname ws, boolean onlyModified)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getVariablesCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws,
                onlyModified
            );
        }
    }

    protected native TWFTrawVariable getVariablesImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws, 
        boolean onlyModified)
        throws TWFexception;

    /**
     * Same inputs as getVariables, but the result is a TWFcaseData.
     */
    protected TWFcaseData getData(TWFname ws, boolean onlyModified)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getDataCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws,
                onlyModified
            );
        }
    }

    protected native TWFcaseData getDataImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws, 
        boolean onlyModified)
        throws TWFexception;

    /**
     * Returns the case metrics the transport reads for the name.
     */
    protected TWFcaseMetrics getCaseMetrics(TWFname ws)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getCaseMetricsCall(
                handler,
                context.getActorId(),
                context.getLoginId(),
                context.getPriority(),
                ws
            );
        }
    }

    protected native TWFcaseMetrics getCaseMetricsImpl(
        int sessionHandle,
        int actorId,
        int loginId,
        int priority,
        TWFname ws)
        throws TWFexception;

    /**
     * ws, var and unvalued keep their order into the transport.
     */
    protected TWFrawVariable getVariable(TWFname ws, TWFname var, boolean unvalued)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getVariableCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws,
                var,
                unvalued
            );
        }
    }

    protected native TWFrawVariable getVariableImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws, 
        TWFname var, 
        boolean unvalued)
        throws TWFexception;

    /**
     * Returns documents only. The network answer also carries comments, which getComments returns
     * on its own.
     */
    protected TWFTdocument getCaseAncillary(TWFname tcase)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getCaseAncillaryCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase
            );
        }
    }

    protected native TWFTdocument getCaseAncillaryImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase)
        throws TWFexception;

    /**
     * Returns only the TWFTdocument from getAncillaryDocsCall.
     */
    protected TWFTdocument getAncillaryDocs(TWFname tcase)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getAncillaryDocsCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase
            );
        }
    }

    protected native TWFTdocument getAncillaryDocsImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase)
        throws TWFexception;

    /**
     * Returns only the TWFTcomment from getCommentsCall.
     */
    protected TWFTcomment getComments(TWFname tcase)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getCommentsCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase
            );
        }
    }

    protected native TWFTcomment getCommentsImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase)
        throws TWFexception;

    /**
     * Sends the whole value set for one case in a single call. There is no result.
     */
    protected void setCaseVariables(TWFname casename, TWFTrawVariable vals)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.setCaseVariablesCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                casename,
                vals
            );
        }
    }

    protected native void setCaseVariablesImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname casename, 
        TWFTrawVariable vals)
        throws TWFexception;

    /**
     * varNames and tracks keep their order into the transport, which sends them as two separate
     * arrays.
     */
    protected TWFfullWorkcase getFullCase(TWFname casename, TWFname[] varNames, TWFname[] tracks)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getFullCaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                casename,
                varNames,
                tracks
            );
        }
    }

    protected native TWFfullWorkcase getFullCaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname casename, 
        TWFname[] varNames, 
        TWFname[] tracks)
        throws TWFexception;

    /**
     * Can return null: on the network path, chain=false with newTasks=false sends request 22 and
     * returns null without reading a reply.
     */
    protected TWFTtask endTask(TWFname tname, TWFname name, TWFTrawVariable vals, boolean chain, boolean newTasks)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.endTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname,
                name,
                vals,
                chain,
                newTasks
            );
        }
    }

    protected native TWFTtask endTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname, 
        TWFname name, 
        TWFTrawVariable vals,
        boolean chain, 
        boolean newTasks)
        throws TWFexception;

    /**
     * Returns a single TWFtask, unlike endTask's TWFTtask.
     */
    protected TWFtask endTaskGetNext(TWFname tname, TWFname name, TWFTrawVariable vals)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.endTaskGetNextCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname,
                name,
                vals
            );
        }
    }

    protected native TWFtask endTaskGetNextImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname, 
        TWFname name, 
        TWFTrawVariable vals)
        throws TWFexception;

    /**
     * Completes one task by name and returns nothing.
     */
    protected void completeTask(TWFname tname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.completeTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname
            );
        }
    }

    protected native void completeTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname)
        throws TWFexception;

    /**
     * Returns the TWFTtask read after completing the task.
     */
    protected TWFTtask completeTaskGetNewTasks(TWFname tname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.completeTaskGetNewTasksCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname
            );
        }
    }

    protected native TWFTtask completeTaskGetNewTasksImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname)
        throws TWFexception;

    /**
     * Completes the tasks named by the int ids in a single transport call.
     */
    protected void completeTtask(int[] auids)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.completeTtaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids
            );
        }
    }

    protected native void completeTtaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids)
        throws TWFexception;

    /**
     * Forwards one task name to pushTaskBackCall. There is no result.
     */
    protected void pushTaskBack(TWFname tname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.pushTaskBackCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname
            );
        }
    }

    protected native void pushTaskBackImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname)
        throws TWFexception;

    /**
     * Forwards one task name to processTaskCall.
     */
    protected void processTask(TWFname tname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.processTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname
            );
        }
    }

    protected native void processTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname)
        throws TWFexception;

    /**
     * Batch form of processTask that takes int ids.
     */
    protected void processTtask(int[] auids)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.processTtaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids
            );
        }
    }

    protected native void processTtaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids)
        throws TWFexception;

    /**
     * newValues is forwarded. On the network path it changes only the request number and is not
     * written to the body.
     */
    protected void onHoldTask(TWFname tname, TWFTrawVariable vals, boolean newValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.onHoldTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname,
                vals,
                newValues
            );
        }
    }

    protected native void onHoldTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname, 
        TWFTrawVariable vals,
        boolean newValues)
        throws TWFexception;

    /**
     * Forwards one task name to cancelTaskCall.
     */
    protected void cancelTask(TWFname tname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.cancelTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname
            );
        }
    }

    protected native void cancelTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname)
        throws TWFexception;

    /**
     * Same argument pattern as onHoldTask, delegated to suspendTaskCall.
     */
    protected void suspendTask(TWFname tname, TWFTrawVariable vals, boolean newValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.suspendTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname,
                vals,
                newValues
            );
        }
    }

    protected native void suspendTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname, 
        TWFTrawVariable vals,
        boolean newValues)
        throws TWFexception;

    /**
     * Cancels the tasks with the given int ids in a single transport call.
     */
    protected void cancelTtask(int[] auids)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.cancelTtaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids
            );
        }
    }

    protected native void cancelTtaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids)
        throws TWFexception;

    /**
     * origTname, newTname, authuser and keepValues go to the transport in this order. The three
     * names are distinguished only by position.
     */
    protected void reassignTask(TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.reassignTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                origTname,
                newTname,
                authuser,
                keepValues
            );
        }
    }

    protected native void reassignTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname origTname, 
        TWFname newTname, 
        TWFname authuser,
        boolean keepValues)
        throws TWFexception;

    /**
     * Same arguments as reassignTask, and it returns the TWFTtask the transport reads.
     */
    protected TWFTtask reassignTaskGetNewTasks(TWFname origTname, TWFname newTname, TWFname authuser, boolean keepValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.reassignTaskGetNewTasksCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                origTname,
                newTname,
                authuser,
                keepValues
            );
        }
    }

    protected native TWFTtask reassignTaskGetNewTasksImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname origTname, 
        TWFname newTname, 
        TWFname authuser,
        boolean keepValues)
        throws TWFexception;

    /**
     * newUser comes before tname in both this signature and the transport call, and so on the
     * wire.
     */
    protected void reassignTtask(int[] auids, TWFname newUser, TWFname tname, boolean keepValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.reassignTtaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids,
                newUser,
                tname,
                keepValues
            );
        }
    }

    protected native void reassignTtaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids, 
        TWFname newUser, 
        TWFname tname,
        boolean keepValues)
        throws TWFexception;

    /**
     * Forwards the ids, the TWFvector of users and keepValues. There is no result.
     */
    protected void delegateTtask(int[] auids, TWFvector newUsers, boolean keepValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.delegateTtaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids,
                newUsers,
                keepValues
            );
        }
    }

    protected native void delegateTtaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids, 
        TWFvector newUsers,
        boolean keepValues)
        throws TWFexception;

    /**
     * Same arguments as delegateTtask, and it returns the transport's TWFTtask.
     */
    protected TWFTtask delegateTtaskGetNewTasks(int[] auids, TWFvector newUsers, boolean keepValues)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.delegateTtaskGetNewTasksCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auids,
                newUsers,
                keepValues
            );
        }
    }

    protected native TWFTtask delegateTtaskGetNewTasksImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int[] auids, 
        TWFvector newUsers,
        boolean keepValues)
        throws TWFexception;

    /**
     * Same shape as caseDeadlineDetected, delegated to taskDeadlineDetectedCall.
     */
    protected void taskDeadlineDetected(int id, short type, short deadlinetype)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.taskDeadlineDetectedCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                id,
                type,
                deadlinetype
            );
        }
    }

    protected native void taskDeadlineDetectedImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int id, 
        short type, 
        short deadlinetype)
        throws TWFexception;

    /**
     * Returns the TWFtask for an int id.
     */
    protected TWFtask getTask(int auid)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auid
            );
        }
    }

    protected native TWFtask getTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int auid)
        throws TWFexception;

    /**
     * tname and tasktype go to the transport in this order, and the resulting TWFtask is returned.
     */
    protected TWFtask getNewTask(TWFname tname, TWFname tasktype)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getNewTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tname,
                tasktype
            );
        }
    }

    protected native TWFtask getNewTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tname, 
        TWFname tasktype)
        throws TWFexception;

    /**
     * Returns the short from getTaskStateCall unchanged.
     */
    protected short getTaskState(int auid)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getTaskStateCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auid
            );
        }
    }

    protected native short getTaskStateImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int auid)
        throws TWFexception;

    /**
     * Returns the TWFtaskMetrics for an int id.
     */
    protected TWFtaskMetrics getTaskMetrics(int auid)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getTaskMetricsCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auid
            );
        }
    }

    protected native TWFtaskMetrics getTaskMetricsImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int auid)
        throws TWFexception;

    /**
     * The id and the three name arrays keep their order into the transport.
     */
    protected TWFfullTask getFullTask(int auid, TWFname[] varNames, TWFname[] tracks, TWFname[] docNames)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getFullTaskCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                auid,
                varNames,
                tracks,
                docNames
            );
        }
    }

    protected native TWFfullTask getFullTaskImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int auid, 
        TWFname[] varNames, 
        TWFname[] tracks, 
        TWFname[] docNames)
        throws TWFexception;

    /**
     * tcase and doc are forwarded in this order. There is no result.
     */
    protected void deleteDocument(TWFname tcase, TWFname doc)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.deleteDocumentCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase,
                doc
            );
        }
    }

    protected native void deleteDocumentImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase, 
        TWFname doc)
        throws TWFexception;

    /**
     * The refs parameter fills the transport's wcid slot.
     */
    protected void attachDoc(TWFworkcaseRef refs, TWFname filename)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.attachDocCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                refs,
                filename
            );
        }
    }

    protected native void attachDocImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFworkcaseRef refs, 
        TWFname filename)
        throws TWFexception;

    /**
     * Returns the TWFdocument for an int docid.
     */
    protected TWFdocument getDocument(int docid)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getDocumentCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                docid
            );
        }
    }

    protected native TWFdocument getDocumentImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int docid)
        throws TWFexception;

    /**
     * Forwards one event name. There is no result.
     */
    protected void eventOccurred(TWFname eventname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.eventOccurredCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                eventname
            );
        }
    }

    protected native void eventOccurredImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname eventname)
        throws TWFexception;

    /**
     * absolute is forwarded. On the network path it selects the request number and is not written
     * to the body.
     */
    protected void waitForEvent(TWFname tcase, TWFname eventname, TWFTrawVariable delay, boolean absolute)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.waitForEventCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase,
                eventname,
                delay,
                absolute
            );
        }
    }

    protected native void waitForEventImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname tcase, 
        TWFname eventname, 
        TWFTrawVariable delay,
        boolean absolute)
        throws TWFexception;

    /**
     * Forwards one event name to cancelEventCall.
     */
    protected void cancelEvent(TWFname eventname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.cancelEventCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                eventname
            );
        }
    }

    protected native void cancelEventImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname eventname)
        throws TWFexception;

    /**
     * Forwards one event name to eventDeadlineExpiredCall.
     */
    protected void eventDeadlineExpired(TWFname eventname)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.eventDeadlineExpiredCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                eventname
            );
        }
    }

    protected native void eventDeadlineExpiredImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname eventname)
        throws TWFexception;

    /**
     * Returns the TWFevent for an int id.
     */
    protected TWFevent getEvent(int id)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getEventCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                id
            );
        }
    }

    protected native TWFevent getEventImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        int id)
        throws TWFexception;

    /**
     * Import of one case. The name is forwarded untouched.
     */
    protected void importCase(TWFname casename)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.importCaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                casename
            );
        }
    }

    protected native void importCaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname casename)
        throws TWFexception;

    /**
     * Imports every named case in a single transport call.
     */
    protected void importTcase(TWFname[] tcase)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            clientPerformer.importTcaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                tcase
            );
        }
    }

    protected native void importTcaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname[] tcase)
        throws TWFexception;

    /**
     * Same inputs and result type as getVariables, routed to getArchivedVariablesCall.
     */
    protected TWFTrawVariable getArchivedVariables(TWFname ws, boolean onlyModified)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getArchivedVariablesCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws,
                onlyModified
            );
        }
    }

    protected native TWFTrawVariable getArchivedVariablesImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws, 
        boolean onlyModified)
        throws TWFexception;

    /**
     * Returns the TWFarchivedCase read for the name.
     */
    protected TWFarchivedCase getArchivedCase(TWFname ws)
        throws TWFexception
    {
        TWFsessionContext context = TWFsessionPool.getSessionContext();
        ClientHandler handler = TWFnativeSession.getClientHandler(context.getSessionHandle());
        synchronized (handler) {
            m_utf8 = context.isUtf8();
            return clientPerformer.getArchivedCaseCall(
                handler, 
                context.getActorId(), 
                context.getLoginId(), 
                context.getPriority(),
                ws
            );
        }
    }

    protected native TWFarchivedCase getArchivedCaseImpl(
        int sessionHandle, 
        int actorId, 
        int loginId, 
        int priority, 
        TWFname ws)
        throws TWFexception;

    /**
     * Each token starts null and is filled by the first network call that needs it, then shared by
     * all instances. This one is the type for every single TWFname written or read.
     */
    static Class TWFnameClass;
    /**
     * Read by the five calls that return a TWFTtask: startCaseGetNewTasks, endTask,
     * completeTaskGetNewTasks, reassignTaskGetNewTasks and delegateTtaskGetNewTasks.
     */
    static Class TWFTtaskClass;
    /**
     * Written only by setVariableCall, addVariableValueCall and removeVariableValueCall.
     */
    static Class TWFdataClass;
    /**
     * Read only by getCaseCall.
     */
    static Class TWFworkcaseClass;
    /**
     * Used for writes in setCaseVariables, endTask, endTaskGetNext, onHoldTask, suspendTask and
     * waitForEvent, and for reads in getVariables and getArchivedVariables.
     */
    static Class TWFTrawVariableClass;
    /**
     * Read only by getDataCall.
     */
    static Class TWFcaseDataClass;
    /**
     * Read only by getCaseMetricsCall.
     */
    static Class TWFcaseMetricsClass;
    /**
     * Read only by getVariableCall.
     */
    static Class TWFrawVariableClass;
    /**
     * Read by getCaseAncillaryCall and getAncillaryDocsCall.
     */
    static Class TWFTdocumentClass;
    /**
     * Read by getCaseAncillaryCall and getCommentsCall.
     */
    static Class TWFTcommentClass;
    /**
     * Read only by getFullCaseCall.
     */
    static Class TWFfullWorkcaseClass;
    /**
     * Read by endTaskGetNextCall, getTaskCall and getNewTaskCall.
     */
    static Class TWFtaskClass;
    /**
     * Written only by the two delegate calls.
     */
    static Class TWFvectorClass;
    /**
     * Read only by getTaskMetricsCall.
     */
    static Class TWFtaskMetricsClass;
    /**
     * Read only by getFullTaskCall.
     */
    static Class TWFfullTaskClass;
    /**
     * Written only by attachDocCall.
     */
    static Class TWFworkcaseRefClass;
    /**
     * Read only by getDocumentCall.
     */
    static Class TWFdocumentClass;
    /**
     * Read only by getEventCall.
     */
    static Class TWFeventClass;
    /**
     * Read only by getArchivedCaseCall.
     */
    static Class TWFarchivedCaseClass;

    /**
     * Resolves a class by its full name with the one-argument Class.forName, which uses this
     * class's defining loader and initializes the class. A missing class becomes
     * NoClassDefFoundError. Being an Error, it is not caught by the IOException handlers and
     * escapes the calling operation unconverted.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // Only ex.getMessage() is carried into the new error. The ClassNotFoundException
            // itself is not attached as a cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
