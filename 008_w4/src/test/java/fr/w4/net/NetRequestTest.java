/*
 * Checks the bytes a NetRequest writes into memory: a 96-byte header after send, then the payload.
 * The test reads the header back field by field and decodes the payload with a TWFdataInputStream
 * over a NetInputStream on the same bytes.
 */
package fr.w4.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class NetRequestTest
{
	@Test
	void aRequestIsAHeaderOf96BytesThenItsPayloadInBlocks() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		NetRequest request = new NetRequest(TWFdataManager.getDataManager(), true, 3, 22,
				new DataOutputStream(bytes));
		request.setDataSize(1);
		request.setDescription("data follows");
		request.send(4242, 7, 5);
		// The payload is not yet opened here, so these 96 bytes are the header alone.
		assertEquals(96, bytes.size());
		TWFdataOutputStream payload = request.getDataOutputStream(9986, false);
		payload.writeInt(12);
		payload.writeString("case");
		payload.close();
		// Asserted value: 500 more than the header's request code 3022.
		assertEquals(3522, request.getAnswerType());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(0L, in.readLong());
		assertEquals(1, in.readInt()); // data size
		in.readInt();
		in.readInt();
		assertEquals(4242, in.readInt()); // message id (login id)
		assertEquals(7, in.readInt()); // requester (actor id)
		assertEquals(1, in.readShort()); // request flag
		// With module 3 and request 22: 1000 * 3 + 22 = 3022.
		assertEquals(3022, in.readInt()); // 1000 * module + request
		assertEquals(5, in.readInt()); // application id
		in.readInt();
		in.readInt();
		assertEquals(3, in.readInt()); // module
		byte[] description = new byte[28];
		in.readFully(description);
		assertEquals("data follows", new String(description).trim());
		assertEquals(0x5018, in.readInt());
		// Fields read so far take 82 bytes, so skipping 14 more lands on byte 96, where the
		// payload starts.
		in.skipBytes(3 * 4 + 2);

		// Decodes with the same 9986 and false the writer was given.
		TWFdataInputStream data = new TWFdataInputStream(TWFdataManager.getDataManager(),
				new NetInputStream(in), 9986, false);
		assertEquals(12, data.readInt());
		assertEquals("case", data.readString());
		// A zero short follows the blocks, and nothing follows it.
		assertEquals(0, in.readShort()); // end of the payload blocks
		assertEquals(-1, in.read());
	}
}
