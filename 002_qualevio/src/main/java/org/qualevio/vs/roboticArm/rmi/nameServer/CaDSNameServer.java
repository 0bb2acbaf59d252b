/*
 * Runs a name service that handles one TCP connection at a time. Each connection carries one JSON
 * line whose "Type" selects rebind, resolve, services or bye, and any reply goes back as one JSON
 * line before the socket is closed. Registrations live in the static objectMap, keyed by object
 * name. Each entry holds the registering peer's host, the announced port and service, and the
 * function parameter lists that doRebind fills and that doResolve, getAllServices and doRemove
 * read or delete. main parses flag/value pairs and then blocks in start.
 */
package org.qualevio.vs.roboticArm.rmi.nameServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.consumer.CaDSRMIConsumer;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CaDSNameServer{
	/**
	 * Static, so every CaDSNameServer instance in the JVM shares the same registrations.
	 */
	private static Map<String, RMIEntry> objectMap = Collections.synchronizedMap(new HashMap<String, RMIEntry>());
	private int nameServicePort = 0;

	/**
	 * One bound object: the host comes from the rebinding socket, the port and service come from
	 * the message, and functionMap maps each function name to its parameters keyed by position 0,
	 * 1, 2 and so on.
	 */
	private class RMIEntry {
		public String objectRemoteHost;
		public int objectRemotePort;
		public String service;

		public Map<String, Map<Integer, String>> functionMap = Collections
				.synchronizedMap(new HashMap<String, Map<Integer, String>>());

		@SuppressWarnings("unused")
		private RMIEntry() {

		}

		public RMIEntry(String objectRemoteHost, int objectRemotePort, String service) {
			
			this.objectRemoteHost = objectRemoteHost;
			this.objectRemotePort = objectRemotePort;
			this.service = service;
		}
	}

	public CaDSNameServer(int nameServicePort) {
		this.nameServicePort = nameServicePort;
	}

	/**
	 * On a hit, the reply carries Host, Port and every parameter flattened as
	 * "Function_<i>parameter_<n>". Here i counts functions in map iteration order, not the ID sent
	 * at rebind. For example, functions with two and one parameters give Function_0parameter_0,
	 * Function_0parameter_1 and Function_1parameter_0. Function names are not included. On a miss
	 * the reply is State NOK with a description.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject doResolve(JSONObject in){
		JSONObject out = new JSONObject();
		out.put("Type", "rply");
		String objectName = (String) in.get("ObjectName");
		RMIEntry entry = objectMap.get(objectName);
		if(entry != null){
			out.put("Host", entry.objectRemoteHost);
			out.put("Port", entry.objectRemotePort);
			
			int idx = 0;
			Iterator<Map.Entry<String, Map<Integer, String>>> it = entry.functionMap.entrySet().iterator();
			while(it.hasNext()){
				@SuppressWarnings("rawtypes")
				Map.Entry function = (Map.Entry)it.next();
				Iterator<Map.Entry<Integer, String>> it2 = ((Map<Integer, String>)function.getValue()).entrySet().iterator();
				while(it2.hasNext()){
					@SuppressWarnings("rawtypes")
					Map.Entry parameter = (Map.Entry)it2.next();
					out.put("Function_"+idx+"parameter_"+((Integer)parameter.getKey()).toString(), parameter.getValue());
				}
				idx++;
			}
			
			out.put("State", "OK");
		}else{
			out.put("State", "NOK");
			out.put("Error Description", "Object and function not bound...");
		}
		return out;
	}
	
	/**
	 * Binds one function of one object per message and always replies State OK. If the message has
	 * no "Function" key, nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject doRebind(JSONObject in, Socket s){
		int idx = 0;
		JSONObject out = new JSONObject();
		out.put("Type", "rply");
    	SocketAddress remoteAddress = s.getRemoteSocketAddress();
		if (!(remoteAddress instanceof InetSocketAddress)) {
			throw new IllegalArgumentException("Proxy.address() is not an InetSocketAddress: " + remoteAddress.getClass());
		}
		InetSocketAddress inetAddress = (InetSocketAddress) remoteAddress;
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "Rebind from " + inetAddress.getHostName()
        	+ " Port: " + inetAddress.getPort());
		
		String objectName = (String)in.get("ObjectName");
		// JSON Simple parses integers as Long, so the value is unboxed to long and then narrowed
		// to int.
		int objectPort = (int)((long)in.get("ObjectPort"));
		String service = (String)in.get("Service");
		if(!Thread.currentThread().isInterrupted()){
			String functionName = (String)in.get("Function");
			if(functionName != null){
				// The ID only selects which parameter keys are read below; it is not stored.
				long id = (long)in.get("ID");
				CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(),
				"Object: " + objectName + " with function " + functionName + ", we will be rebound");
				Map<Integer, String> parameter = Collections
						.synchronizedMap(new HashMap<Integer, String>());
				RMIEntry entry = null;
				if(objectMap.get(objectName) == null){
					entry = new RMIEntry(inetAddress.getHostName(), objectPort, service);
				}else{
					entry = objectMap.get(objectName);
					// Rebinding a function that is already known replaces the whole entry, so all
					// other functions bound for that object are dropped. A new function name keeps
					// the old entry along with its old host and port.
					if(entry.functionMap.containsKey(functionName)){
						entry.functionMap.remove(functionName);
						CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(),
								"Function known!!!! Clean complete Object: " + objectName);
						entry = new RMIEntry(inetAddress.getHostName(), objectPort, service);
					}
					// The object is taken out of the map here and put back with the updated entry
					// once its parameters are collected.
					objectMap.remove(objectName);
				}
				// collect parameters "Function_<ID>parameter_<n>" until the first missing index
				idx = 0;
				while(!Thread.currentThread().isInterrupted()){
					// With ID 3, keys Function_3parameter_0 and Function_3parameter_1 give
					// parameters {0, 1}. If index 1 is missing, collection stops at index 0 even
					// when index 2 exists.
					String value = (String)in.get("Function_"+id+"parameter_"+idx);
					if(value == null)
						break;
					parameter.put(idx, value);
					idx++;
				}
				entry.functionMap.put(functionName, parameter);
				objectMap.put(objectName, entry);
			}
		}
		out.put("State", "OK");
		return out;
	}
	
	/**
	 * The reply has keys "0", "1" and so on, one per bound object in map iteration order, each
	 * mapped to that entry's service string. The reply has no State field, and the request is not
	 * read.
	 */
	@SuppressWarnings("unchecked")
	private synchronized JSONObject getAllServices(JSONObject in){
		JSONObject out = new JSONObject();
		out.put("Type", "rply");
		int idx = 0;
		Iterator<Map.Entry<String, RMIEntry>> it = objectMap.entrySet().iterator();
		while(it.hasNext()){
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry)it.next();
			out.put(String.valueOf(idx++), ((RMIEntry)entry.getValue()).service);
		}
		return out;
	}
	
	/**
	 * Deletes the entry whose key equals ObjectName; an unknown name matches nothing. No reply is
	 * built, so a "bye" connection is closed without an answer.
	 */
	private synchronized void doRemove(JSONObject in){
		String objectName = (String)in.get("ObjectName");
		Iterator<Map.Entry<String, RMIEntry>> it = objectMap.entrySet().iterator();
		while(it.hasNext()){
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry)it.next();
			if(entry.getKey().equals(objectName))
				it.remove();
		}
	}
	
    /**
     * Serves until the thread is interrupted. Each connection is read, dispatched and closed
     * before the next accept, so the 2-second read timeout bounds how long one client can hold the
     * loop.
     */
    @SuppressWarnings("unchecked")
	public void start() throws UnknownHostException, IOException {
    	JSONObject in = null;
    	JSONObject out = null;
    	JSONParser jsonParser = new JSONParser();
    	Socket s = null;
    	String msg = null;
    	String type = null;
        ServerSocket serverSocket = new ServerSocket();
        // Set before bind, so a restarted server can reuse the port while old connections are
        // still in TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(nameServicePort));
        while (!Thread.currentThread().isInterrupted()) {
        	s = serverSocket.accept();
        	try {
        		// a client that resets or sends no line is dropped, the server goes on
        		s.setSoTimeout(2000);
        		BufferedReader reader = new BufferedReader( new InputStreamReader(s.getInputStream()));
        		msg = reader.readLine();
        	} catch (IOException e) {
        		s.close();
        		continue;
        	}
        	if(msg == null){
        		s.close();
        		continue;
        	}else if(msg.isEmpty()){
        		s.close();
        		continue;
        	}else{
        		try {
					in = (JSONObject) jsonParser.parse(msg);
					// A message of just "{}" is dropped without a reply.
					if(in.isEmpty()){
						s.close();
						continue;
					}
					type = (String)in.get("Type");
				} catch (ParseException | ClassCastException e) {
					e.printStackTrace();
					s.close();
					continue;
				}
        	}
        	CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "CaDSNameServer: in: "+in.toJSONString());
        	switch(type){
        	case "rebind":
        		out = doRebind(in, s);
        		break;
        	case "resolve":
        		out = doResolve(in);
        		break;
        	case "services":
        		out = getAllServices(in);
        		break;
        	case "bye":
        		doRemove(in);
        		break;
        	default:
        		CaDSRMILogger.log(CaDSRMILogLevel.ERROR, this.getClass().getSimpleName(), "Message type not supported");
        		break;
        	}
			// Only rebind, resolve and services produce a reply. out is reset to null so a
			// previous reply is never resent on a later connection.
			if(out != null){
	            PrintWriter writer = new PrintWriter(s.getOutputStream(), true);// autoflush
				writer.println(out.toJSONString());
				CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, this.getClass().getSimpleName(), "CaDSNameServer: out: "+out.toJSONString());
				out = null;
			}
			s.close();
        }
        serverSocket.close();
    }

	/**
	 * Arguments must come as flag/value pairs. No arguments, "-help" first, or an odd count prints
	 * help and exits with status 1, so the default port 4096 applies only when other flags such as
	 * "-L INFO" are given. -L re-initialises the logger at the named level. Unknown flags are
	 * logged and skipped along with their value.
	 */
	public static void main(String[] args) {
		CaDSRMILogger.init(CaDSRMILogLevel.INFO, false, "");
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, CaDSNameServer.class.getSimpleName(), "Start CaDS myRMI Middleware Nameservice (CaCMMNa)");
		
		int idx = 0;
		int port = 4096;
		//Definition of CMD Parameter
		if(args.length == 0 || args[0].equals("-help") || args.length%2 == 1){
    		if(args.length%2 == 1){
    			CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL, CaDSRMIConsumer.class.getSimpleName(), "Invalid parameter set!");
    			System.out.println("");
    		}
    		System.out.println("Help:");
    		System.out.println("-p Set the port for nameserver <default: \"4096\">");
    		System.out.println("");
    		System.exit(1);
    	}
		//Parsing CMD Parameter
		idx = 0;
    	do{
    		switch(args[idx])
    		{
    		case "-p":
    			port = Integer.valueOf(args[idx+1]);
    			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use port " + port);
    			break;
    		case "-L":
    			CaDSRMILogLevel newLvl = CaDSRMILogLevel.valueOf(args[idx+1].toUpperCase());
    			CaDSRMILogger.init(newLvl, false, "CaDSRoboticArm_provider_log.txt");
    			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "New LogLevel Set: " + newLvl);
    			break;
    		default:
    			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, "Unknow Parameter: " + args[idx] + " " + args[idx+1]);
    			break;
    		}
    		idx +=2;
    	}while(idx != args.length);
		
		try {
			new CaDSNameServer(port).start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
