/*
 * Reads one server answer from the connection stream. receive parses the fixed-size binary header,
 * keeping the data length, session id, answer type and protocol version, and returns the return
 * code. getDataInputStream then exposes the data blocks that follow through a NetInputStream, so
 * receive must run first, and header and data share the same stream.
 */
package fr.w4.net;

import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;

import java.io.DataInputStream;
import java.io.IOException;

public class NetAnswer extends NetMessage {
	private static final byte[] headerBuffer = new byte[28];

	private final TWFdataManager dataManager;
	private final DataInputStream input;

	private int dataLength;
	private int sessionId;
	private int answerType;
	private int protocolVersion;

	NetAnswer(final TWFdataManager dataManager, final DataInputStream input) {
		this.dataManager = dataManager;
		this.input = input;
	}

	public TWFdataInputStream getDataInputStream(final int negotiatedVersion, final boolean unicode) throws IOException, NetException {
		// A zero data length means the answer carries no data blocks; the exception reports the
		// answer type.
		if (dataLength == NetManager.NO_MORE_DATA) { throw new NetException(answerType); }

		final NetInputStream inputStream = new NetInputStream(input);

		return new TWFdataInputStream(dataManager, inputStream, negotiatedVersion, unicode);
	}

	int getSessionId() {
		return sessionId;
	}

	int getAnswerType() {
		return answerType;
	}

	int getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * Consumes 96 header bytes in big-endian order; unnamed fields are read and dropped so the
	 * stream stays aligned on the data that follows.
	 */
	int receive() throws IOException {
		readHeaderBytes(8);
		
		dataLength = input.readInt();
		sessionId = input.readInt();

		input.readInt();
		input.readInt();

		input.readInt();
		input.readShort();

		answerType = input.readInt();
		input.readInt();


		final int returnCode = input.readInt(); 	; // return code


		input.readInt();
		input.readInt();

		readHeaderBytes(28);
		input.readInt();
		protocolVersion = input.readInt();
	
		input.readInt();
		input.readInt();

		readHeaderBytes(2);
		return returnCode;

	}

	private void readHeaderBytes(final int amount) throws IOException {
		input.readFully(headerBuffer, 0, amount);
	}
}
