/*
 * Holds the byte-size constants that message subclasses use when writing headers.
 */
package fr.w4.net;

class NetMessage {
  static final int IPC_HEADER_SIZE = 8;
  static final int TRAILING_GARBAGE_SIZE = 2;
  static final int WF_MSGFILENAMESIZE = 28;
}
