/*
 * Saves one sensor record to the "Sensors" collection of the "devices" database on a MongoDB
 * server at localhost:27017, with all work done in the constructor. Each construction opens a
 * client, builds a document from the five strings plus a timestamp, inserts it and closes the
 * client.
 */
package org.lanlelio.test;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;

public class MongoDBJDBC {
	/**
	 * Set when the object is created, just before the constructor body runs; it is saved as
	 * Date.toString() text, not as a BSON date.
	 */
	private Date currenttime = new Date();
	
	public MongoDBJDBC(String sensorName, String sensorID, String sensorType, String sensorLocation, String sensorLink) {
		// Try-with-resources closes the client whether the insert succeeds or throws.
		try (MongoClient mongoClient = new MongoClient( "localhost" , 27017 )) {
			MongoDatabase mongoDatabase = mongoClient.getDatabase("devices");
			System.out.println("Connect to database successfully"); 
			
            //select a collection
			  MongoCollection<Document> collection = mongoDatabase.getCollection("Sensors");

         //insert an info to collection
         Document document = new Document("Sensor Name", sensorName).
                 append("Sensor ID", sensorID).
                 append("Sensor Type", sensorType).
                 append("Sensor Location", sensorLocation).
                 append("Sensor Link",sensorLink).
                 append("Sensor UpdateTime", currenttime.toString());
         // The single document is wrapped in a list so it can be sent with insertMany.
         List<Document> documents = new ArrayList<Document>();
         documents.add(document);
         collection.insertMany(documents);
		}catch(Exception e){
	         // Any failure, including connection or insert errors, is printed and thrown again.
	         System.err.println( e.getClass().getName() + ": " + e.getMessage());
	         throw e;
	      }
		
	}
}
