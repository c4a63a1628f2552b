package com.midano.uek;

import com.midano.stub.UekServer;
import com.midano.stub.UekStore;

/**
 * Tests' way to the backend stand-in (stubs/server): started once per JVM, answering, back at its seed data.
 */
public final class StubServer {

	private StubServer() {
	}

	public static UekStore fresh() {
		UekServer.start();
		UekServer.answer(true);
		UekServer.store().reset();
		return UekServer.store();
	}
}
