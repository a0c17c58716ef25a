/*
 * Writes one request message onto a DataOutputStream. send emits an 8-byte zero prefix, an IPC
 * header carrying size and ids, a flow header with the combined code, application id and module, a
 * 28-byte description field and file fields. setDataSize and setDescription affect a message only
 * when called before send, which reads them. getDataOutputStream wraps the same output in a
 * chunked NetOutputStream, but only for answerable requests.
 */
package fr.w4.net;

import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;

public class NetRequest extends NetMessage {
  private static final short requestType = 0x01;
  private static final int shortAnswerOffset = 50;
  private static final int longAnswerOffset = 500;
  private static final int answerThreshold = 200;
  private static final int codeBase = 1000;
  private static final byte[] namePadding = new byte[WF_MSGFILENAMESIZE];
  
  private final TWFdataManager dataManager;
  private final boolean answerable;
  private final int module, code;
  private final DataOutputStream output;
  private int dataSize;
  private String description;
  
  NetRequest(TWFdataManager dataManager, boolean answerable, int module, int requestCode, DataOutputStream output) {
    this.dataManager = dataManager;
    this.answerable = answerable;
    this.module = module;
    // For example, module 2 with request code 5 gives code 2005; send writes this combined code,
    // and getAnswerType derives from it.
    this.code = codeBase*module+requestCode;
    this.output = output;
  }
  
  public TWFdataOutputStream getDataOutputStream(int langCode, boolean isUtf8) throws NetException {
    if(!answerable)
      throw new NetException(code);
    return new TWFdataOutputStream(dataManager, new NetOutputStream(output), langCode, isUtf8);
  }
  
  void setDataSize(int dataSize) {
    this.dataSize = dataSize;
  }

  void setDescription(String description) {
    this.description = description;
  }

  void send(int msgId, int requesterId, int applicationId) throws IOException {
    // IPC header
    writePadding(IPC_HEADER_SIZE);
    output.writeInt(dataSize);
    output.writeInt(0); // currentSize
    output.writeInt(0); // encodingCode
    output.writeInt(msgId);
    output.writeInt(requesterId);
    output.writeShort(requestType); // the request flag    
    // Flow header
    output.writeInt(code);
    output.writeInt(applicationId);
    output.writeInt(0);
    output.writeInt(0);
    output.writeInt(module);
    // description, padded or truncated to WF_MSGFILENAMESIZE bytes
    if(description == null) {
      writePadding(WF_MSGFILENAMESIZE);
    } else {
      byte[] b = description.getBytes();
      int size = b.length;
      boolean hasPad = size < WF_MSGFILENAMESIZE;
      // Uses the platform default charset; longer descriptions are cut to 28 bytes, and shorter
      // ones are followed by zero bytes up to 28.
      writeBytes(b, hasPad ? size : WF_MSGFILENAMESIZE);
      if(hasPad) {
        writePadding(WF_MSGFILENAMESIZE-size);
      }
    }
    // sent files
    output.writeInt(0x5018);  // msgFlags
    output.writeInt(0);       // msgNbFiles
    output.writeInt(0);       // currentFile
    output.writeInt(0);       // nextFile
    // gcQuestionMsg
    writePadding(2);
    output.flush();
  }
  
  int getAnswerType() {
    // Codes below 200 add 50 and others add 500: code 150 gives 200, and code 2005 gives 2505.
    int offset = (code<answerThreshold) ? shortAnswerOffset : longAnswerOffset;
    return code+offset;
  }

  /**
   * count must not exceed the 28-byte namePadding array.
   */
  private void writePadding(int count) throws IOException {
    writeBytes(namePadding, count);
  }

  private void writeBytes(byte[] b, int size) throws IOException {
    output.write(b, 0, size);
  }
}
