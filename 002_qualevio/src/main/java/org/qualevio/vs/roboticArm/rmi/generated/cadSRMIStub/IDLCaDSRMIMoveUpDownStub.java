/*
 * Client-side proxy that turns calls to move up or down, stop and read the current up/down
 * percentage into single-line JSON requests over TCP, then reads back an integer result. The
 * constructor takes host and port from a JSON config and opens and closes one connection. Each
 * later call opens a fresh socket through doConnection, writes one request line, reads one reply
 * line, closes the socket and takes the integer from the reply's "ReturnValue". The call methods
 * are synchronized because they share the client, out and in fields.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIStub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.consumer.ICaDSRMIObject;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveUpDown;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class IDLCaDSRMIMoveUpDownStub implements IIDLCaDSRMIMoveUpDown, ICaDSRMIObject {


	/**
	 * Sent as "ObjectName" in every request and also used in the exception messages.
	 */
	private static final String CLASSNAME = "IDLCaDSRMIMoveUpDown";

	private final String nhost;
	private final int port;
	
	//primitive Connection stuff
	private Socket client = null;
	/**
	 * Replaced on each doConnection call and shared by all request methods, so only one call may
	 * use them at a time.
	 */
	private PrintWriter out = null;
	private BufferedReader in = null;
		
	/**
	 * Opens a new socket each time it is called; the writer auto-flushes on println. An
	 * IOException becomes a plain Exception carrying only a message, so its cause is lost.
	 */
	private void doConnection() throws Exception{
		try{
			client = new Socket(nhost, port);
			out = new PrintWriter(client.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(client.getInputStream()));
		} catch (IOException e) {
			throw new Exception(CLASSNAME + " failed to initialize");
		}
	}
	
	/**
	 * Expects "Host" as a String and "Port" as a Long, which is how json-simple parses whole
	 * numbers; other types fail the casts. The connection is opened once and closed at once, and a
	 * failed close ends the JVM with -1.
	 */
	public IDLCaDSRMIMoveUpDownStub(JSONObject obj) throws Exception {
		nhost = (String) obj.get("Host");
		port = ((Long) obj.get("Port")).intValue();
		doConnection();
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Closes the current socket; the call methods use it when reading the reply fails.
	 */
	@Override
	public void teardown(){
		try{
			client.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Example request for transactionID 7 and percentage 50: Type "Request", ObjectName
	 * "IDLCaDSRMIMoveUpDown", FunctionName "moveUpDownToPercent", and "Parameter_For_Function_0"
	 * holding [{position 0, type int, value 7}, {position 1, type int, value 50}].
	 */
	@Override
	public synchronized int moveUpDownToPercent(int transactionID,int percentage) throws Exception {
		
		
		// Stays -1 when reading fails, when the server closes without a reply line, or when the
		// reply is not valid JSON.
		int returnValue = -1;
		
		JSONParser parser = new JSONParser(); 
		JSONObject obj = new JSONObject();
				obj.put("Type", "Request");
				obj.put("ObjectName", CLASSNAME);
				obj.put("FunctionName", "moveUpDownToPercent");
				
		JSONArray argsObject = new JSONArray();
		
		JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("position", 0);
				jsonObject1.put("type", "int");
				jsonObject1.put("value", transactionID);
				
		argsObject.add(jsonObject1);
		
		JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("position", 1);
				jsonObject2.put("type", "int");
				jsonObject2.put("value", percentage);
				
		argsObject.add(jsonObject2);
		
		
		// The suffix is fixed per method: 0 here, 1 in stop and 2 in getCurrentUpDownPercentage.
		obj.put("Parameter_For_Function_" + 0, argsObject);
		
		try{//establish comminication to server
			doConnection();
		}catch(Exception e){
			// A failed connection reaches the caller as an exception, not as -1.
			throw new Exception(CLASSNAME + "can not call ");
		}
		
		out.println(obj.toJSONString());
		out.flush();
		String response = null;
		
		try {
			// Blocks until a full line arrives; null means the stream ended with no reply.
			response = in.readLine();
			client.close();
		} catch (IOException e) {
			teardown();
			return -1;
		}
		if(response != null){
			JSONObject rply = null;
			try {
				rply = (JSONObject) parser.parse(response);
				// Going through toString accepts both a JSON number and a quoted string, so 42 and
				// "42" both give 42.
				returnValue = Integer.parseInt(rply.get("ReturnValue").toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
			return returnValue;
		}
		CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
		return returnValue;
	}
	
	
	/**
	 * Same connect, send, read and close cycle as moveUpDownToPercent, with the single
	 * transactionID parameter.
	 */
	@Override
	public synchronized int stop(int transactionID) throws Exception {
		
		
		int returnValue = -1;
		
		JSONParser parser = new JSONParser(); 
		JSONObject obj = new JSONObject();
				obj.put("Type", "Request");
				obj.put("ObjectName", CLASSNAME);
				obj.put("FunctionName", "stop");
				
		JSONArray argsObject = new JSONArray();
		JSONObject jsonObject = new JSONObject();
				jsonObject.put("position", 0);
				jsonObject.put("type", "int");
				jsonObject.put("value", transactionID);
				
		argsObject.add(jsonObject);
		
		obj.put("Parameter_For_Function_" + 1, argsObject);
		
		try{//establish comminication
			doConnection();
		}catch(Exception e){
			throw new Exception(CLASSNAME + "can not call ");
		}
		
		
		
		
		
		
		out.println(obj.toJSONString());
		out.flush();
		String response = null;
		try {
			response = in.readLine();
			client.close();
		} catch (IOException e1) {
			teardown();
			return -1;
		}
		if(response != null){
			JSONObject rply = null;
			try {
				rply = (JSONObject) parser.parse(response);
				returnValue = Integer.parseInt(rply.get("ReturnValue").toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
			return returnValue;
		}
		CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
		
		return returnValue;
	}
	
	
	/**
	 * Sends an empty parameter array, since the query takes no arguments.
	 */
	@Override
	public synchronized int getCurrentUpDownPercentage() throws Exception {
		
		
		int returnValue = -1;
		
		JSONParser parser = new JSONParser(); 
		JSONObject obj = new JSONObject();
				obj.put("Type", "Request");
				obj.put("ObjectName", CLASSNAME);
				obj.put("FunctionName", "getCurrentUpDownPercentage");
				
		JSONArray argsObject = new JSONArray();
		
		
		obj.put("Parameter_For_Function_" + 2, argsObject);
		
		try{//establish comminication
			doConnection();
		}catch(Exception e){
			throw new Exception(CLASSNAME + "can not call ");
		}
		
		
		
		
		
		
		out.println(obj.toJSONString());
		out.flush();
		String response = null;
		try {
			response = in.readLine();
			client.close();
		} catch (IOException e1) {
			teardown();
			return -1;
		}
		if(response != null){
			JSONObject rply = null;
			try {
				rply = (JSONObject) parser.parse(response);
				returnValue = Integer.parseInt(rply.get("ReturnValue").toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
			return returnValue;
		}
		CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "response:" + response);
		
		return returnValue;
	}
	
	
}
