/*
 * Client-side broker that talks to a name server over short-lived TCP connections, each carrying
 * one JSON line out and at most one line back. The constructor probes the name server once and
 * ends the process if it cannot connect. findGripperServices asks for the service list and refills
 * mapServices. resolve asks for one object by class name and service, builds the matching stub
 * from the JSON reply, and records it in a static list. teardown then calls teardown on every stub
 * recorded so far. I/O errors in these calls end the process instead of returning.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIStub.IDLCaDSRMIMoveBackForthStub;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIStub.IDLCaDSRMIMoveGripperStub;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIStub.IDLCaDSRMIMoveLeftRightStub;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIStub.IDLCaDSRMIMoveUpDownStub;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CaDSRobotBroker
{

	/**
	 * Service names from the last findGripperServices call, each mapped to 0; callers receive this
	 * same instance, so a later refresh changes what they hold.
	 */
	private final Map<String,Integer>  mapServices      = Collections.synchronizedMap(new HashMap<>());
	private final static List<String> listOfObjects         = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Static, so stubs resolved by every broker instance collect here and one teardown call
	 * reaches them all.
	 */
	private final static List<ICaDSRMIObject> listOfInitiatedObjects  = Collections.synchronizedList(new ArrayList<>());
	
	/**
	 * Name server address; every request opens a new socket to it.
	 */
	String nhost = null;
	int    port  = 0;

	
	public CaDSRobotBroker(String nhost, int port)
	{
		this.nhost = nhost;
		this.port  = port;
		//test establish connection to name server
		try {
			Socket socket = new Socket(this.nhost, this.port);
	        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println("");
			socket.close();
		} catch (Exception e) {
			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "Broker cannot connect to nameserver..."+"\n[Note] Is nameserver running?");
			// Exits with status -1, so construction never completes without a reachable name
			// server.
			System.exit(-1);
		}	
	}

	public Map<String, Integer> findGripperServices()
	{

		JSONObject response = null;
		JSONParser parser = new JSONParser();
		JSONObject request = new JSONObject();

		Object o = null;
		String reply = null;
		int    i = 0;
		
		try {
			Socket socket = new Socket(this.nhost, this.port);
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));

			request.put("Type", "services");
			out.println(request.toJSONString());

			// Only one reply line is read and the socket is closed before parsing, so the whole
			// service list must arrive on that single line.
			reply = in.readLine();
			socket.close();
			CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, getClass().getSimpleName(), "Response: "+reply);
			try {
				response = (JSONObject) parser.parse(reply);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// services are listed under the keys "0", "1", ... until the first missing key
			mapServices.clear();
			while(true)
			{
				// An interrupted caller stops the scan early, leaving the map partly filled.
				if(Thread.currentThread().isInterrupted())
					break;
				// For a reply {"0":"armA","1":"armB"} the keys "0" and "1" are found and "2"
				// yields null, leaving two entries, each with value 0; the values must be strings
				// or the cast fails.
				o =  response.get(""+(i++)); 
				if(o == null) break;
				mapServices.put((String)o, 0);
			}

		} catch (IOException e) {
			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "Socket Exception!");
			e.printStackTrace();
			System.exit(-1);
		}

		// Returns the field itself, not a copy.
		return this.mapServices;
	}

	/**
	 * Returns the shared static list itself, so every caller sees and edits the same list.
	 */
	public List<String> findObjectsForService()
	{
		return listOfObjects;
	}
     
	/**
	 * The list is not cleared, so a second call reaches the same stubs again.
	 */
	public void teardown()
	{
		for(ICaDSRMIObject obj: listOfInitiatedObjects)
		{
			obj.teardown();
		}
	}
	
	/**
	 * The object name sent is classParameter + "_" + service, e.g. IDLCaDSRMIMoveGripper and
	 * service arm1 give IDLCaDSRMIMoveGripper_arm1, the same form the skeletons use in their
	 * rebind messages.
	 */
	public Object resolve(String service, String classParameter)
	{
	    String str    = null;
		try {
			Socket socket = new Socket(this.nhost, this.port);

			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));

			JSONObject request = new JSONObject();

			request.put("Type", "resolve");
			request.put("ObjectName", classParameter+"_"+service);
			request.put("Service", service);
			out.println(request.toJSONString());
			
			str = in.readLine();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}

		Object obj = null;
		JSONObject jsonObj = null;
		JSONParser parser = new JSONParser();

		try {
			jsonObj = (JSONObject) parser.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		// The reply must carry a State string; NOK is logged and yields null before any stub is
		// built.
		str = (String) jsonObj.get("State");
		if (str.equals("NOK"))
		{
			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "Could not resolve " + classParameter);
			return null;
		}

		// The whole reply object is passed unchanged to the chosen stub constructor; if that
		// constructor throws, null is returned and nothing is recorded.
		switch (classParameter) {
		case "IDLCaDSRMIMoveGripper":
			IDLCaDSRMIMoveGripperStub idlCaDSRMIMoveGripperStub = null;
			try {
				idlCaDSRMIMoveGripperStub = new IDLCaDSRMIMoveGripperStub(jsonObj);
			} catch (Exception e) {
				CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "IDLCaDSRMIMoveGripper could not be created!");
				return null;
			}
			
			
			// The stub is recorded only after construction succeeds, so teardown reaches only
			// stubs that were built.
			listOfInitiatedObjects.add(idlCaDSRMIMoveGripperStub);
			obj = idlCaDSRMIMoveGripperStub;
			break;
		case "IDLCaDSRMIMoveUpDown":
			IDLCaDSRMIMoveUpDownStub idlCaDSRMIMoveUpDownStub = null;
			try {
				idlCaDSRMIMoveUpDownStub = new IDLCaDSRMIMoveUpDownStub(jsonObj);
			} catch (Exception e) {
				CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "IDLCaDSRMIMoveUpDown could not be created!");
				return null;
			}
			
			listOfInitiatedObjects.add(idlCaDSRMIMoveUpDownStub);
			obj = idlCaDSRMIMoveUpDownStub;
			break;
		case "IDLCaDSRMIMoveLeftRight":
			IDLCaDSRMIMoveLeftRightStub idlCaDSRMIMoveLeftRightStub = null;
			try {
				idlCaDSRMIMoveLeftRightStub = new IDLCaDSRMIMoveLeftRightStub(jsonObj);
			} catch (Exception e) {
				CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "IDLCaDSRMIMoveLeftRight could not be created!");
				return null;
			}
			
			listOfInitiatedObjects.add(idlCaDSRMIMoveLeftRightStub);
			obj = idlCaDSRMIMoveLeftRightStub;
			break;
		case "IDLCaDSRMIMoveBackForth":
			IDLCaDSRMIMoveBackForthStub idlCaDSRMIMoveBackForthStub = null;
			try {
				idlCaDSRMIMoveBackForthStub = new IDLCaDSRMIMoveBackForthStub(jsonObj);
			} catch (Exception e) {
				CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRobotBroker.class.getSimpleName(), "IDLCaDSRMIMoveBackForth could not be created!");
				return null;
			}
			
			listOfInitiatedObjects.add(idlCaDSRMIMoveBackForthStub);
			obj = idlCaDSRMIMoveBackForthStub;
			break;
		// An unsupported class name prints a message and returns null, although the lookup request
		// was already sent.
		default:
			System.out.println("Class not supported : " + classParameter);
		}
		
        return obj;
	}

}
