/*
 * Tests for MongoDBJDBC, which the assertions show should write one document per sensor into the
 * "Sensors" collection of the "devices" database. One test runs against an in-memory server on the
 * default port; the other has no server and checks the error that is printed and thrown.
 */
package org.lanlelio.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;

import org.bson.Document;
import org.junit.Test;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;

import de.bwaldvogel.mongo.InMemoryMongoServer;

public class MongoDBJDBCTest {
	@Test
	public void storesOneDocumentPerSensor() {
		InMemoryMongoServer server = new InMemoryMongoServer();
		// The other test assumes nothing listens here, so this server must stop before it runs.
		server.bind("localhost", 27017);
		try {
			new MongoDBJDBC("Thermometer", "T-1", "temperature", "Lab 2", "http://lab/t1");
			long now = System.currentTimeMillis();
			new MongoDBJDBC("Barometer", "B-7", "pressure", "Roof", "http://lab/b7");
			// "cluster-" may appear at most once among live thread names; two hits split into
			// three pieces and fail.
			assertTrue(Thread.getAllStackTraces().keySet().toString().split("cluster-").length < 3);
			MongoCollection<Document> sensors = new MongoClient("localhost", 27017)
					.getDatabase("devices").getCollection("Sensors");
			assertEquals(2, sensors.countDocuments());
			Document found = sensors.find(new Document("Sensor ID", "B-7")).first();
			assertEquals("Barometer", found.get("Sensor Name"));
			assertEquals("pressure", found.get("Sensor Type"));
			assertEquals("Roof", found.get("Sensor Location"));
			assertEquals("http://lab/b7", found.get("Sensor Link"));
			// Date.toString has one-second resolution, so the time may fall in the captured second
			// or the next.
			assertTrue(Arrays.asList(new Date(now).toString(), new Date(now + 1000).toString())
					.contains(found.get("Sensor UpdateTime")));
		} finally {
			server.shutdownNow();
		}
	}

	@Test(expected = com.mongodb.MongoTimeoutException.class)
	public void printsFailureWithoutServer() {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			new MongoDBJDBC("Thermometer", "T-1", "temperature", "Lab 2", "http://lab/t1");
		} finally {
			System.setErr(err);
			// This runs in the finally block, so System.err is restored and the output checked
			// before the expected exception propagates.
			assertTrue(captured.toString().contains("com.mongodb.MongoTimeoutException"));
		}
	}
}
