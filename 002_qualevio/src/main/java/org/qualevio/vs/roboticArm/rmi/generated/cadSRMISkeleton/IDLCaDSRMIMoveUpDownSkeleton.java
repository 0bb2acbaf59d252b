/*
 * Exposes a move-up/down implementation over line-based JSON on TCP. The constructor binds a
 * server socket to a free port, rebind registers each of the three functions with a name server,
 * and run starts two threads that share one queue. One thread accepts connections, reads a single
 * JSON line from each and queues the socket with the parsed object; the other takes requests one
 * at a time, dispatches on "FunctionName" to the implementation and answers on the same socket.
 * Only getCurrentUpDownPercentage and rejected requests get a reply, run must come before
 * teardown, and finalize sends a "bye" for the registered name.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveUpDown;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * run only creates and starts the two worker threads and returns at once, so the caller's thread
 * is not held.
 */
public class IDLCaDSRMIMoveUpDownSkeleton implements Runnable{
	
	/**
	 * Shared by rebind and finalize, each of which replaces it with a fresh connection to the name
	 * server.
	 */
	private Socket client = null;
	private final IIDLCaDSRMIMoveUpDown impl;
	/**
	 * Unbounded, so the accept thread rarely blocks on put; it is the only hand-off between the
	 * accept thread and the service thread.
	 */
	private final BlockingQueue<SkeletonClientRequest> queue = new LinkedBlockingQueue<SkeletonClientRequest>();
	/**
	 * The locally bound port, sent to the name server as "ObjectPort" in every registration
	 * message.
	 */
	private final int skeletonPort;
	private ServerSocket svrSocket = null;
	private Thread skeleton_server = null;
	private Thread skeleton_service = null;
	private SkeletonServer skeleton_server_impl = null;
	/**
	 * nhost, port and serviceName are filled in by rebind; finalize reuses them, so before rebind
	 * they are still null, 0 and "".
	 */
	private String nhost = null;
	private int port = 0;
	private String serviceName = "";
	
	@Override
	protected void finalize() throws Throwable {
		try 
		{
			client = new Socket(this.nhost, this.port);
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			
			JSONObject jsonTeardown = new JSONObject();
			// The "bye" message carries the same "IDLCaDSRMIMoveUpDown_" plus service name as the
			// registrations, so the name server can match it.
			jsonTeardown.put("Type", "bye");
			jsonTeardown.put("ObjectName", "IDLCaDSRMIMoveUpDown_" + this.serviceName);

			out.println(jsonTeardown.toJSONString());
			out.flush();

			client.close();
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} finally {
			if (client!=null)
		    {
				try {
					client.close();
				} catch (IOException e) {
				}
		    }
		}
		
	}

	public IDLCaDSRMIMoveUpDownSkeleton(IIDLCaDSRMIMoveUpDown impl) {
		this.impl = impl;

		// Open server socket on a free port
		try {
			// Port 0 lets the operating system pick any free port; the chosen number is read back
			// below.
			svrSocket = new ServerSocket(0);
			svrSocket.setReuseAddress(true);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SocketAddress sockAddr = svrSocket.getLocalSocketAddress();
		if (!(sockAddr instanceof InetSocketAddress))
			throw new IllegalArgumentException("Proxy.address() is not an InetSocketAddress: " + sockAddr.getClass());

		InetSocketAddress socketInetAddr = (InetSocketAddress) sockAddr;
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "Rebind from " + socketInetAddr.getHostName());
		skeletonPort = socketInetAddr.getPort();
	}

	public synchronized IIDLCaDSRMIMoveUpDown getImpl() {
		return this.impl;
	}
	
	/**
	 * Blocks until all three functions are registered, one message per connection, retrying every
	 * second while the name server refuses connections.
	 */
	public void rebind(String serviceName, String nhost, int port)
	{
		this.nhost = nhost;
		this.port = port;
		this.serviceName = serviceName;
		
		int contRebind = 0;
		boolean continueRebind = false;
		do {
			try
			{
				continueRebind = false;
				client = new Socket(this.nhost, this.port);
				PrintWriter cl_out = new PrintWriter(client.getOutputStream(), true);
				// contRebind is post-incremented, so passes send function 0, 1, 2; on the fourth
				// pass cnt is 3, nothing is sent, false comes back and the loop ends.
				continueRebind = getNextRebindRequest(serviceName, cl_out, contRebind++);
				cl_out.flush();
				client.close();
			}catch (UnknownHostException e) 
			{
				e.printStackTrace();
				// An unresolvable name-server host ends the whole process instead of retrying.
				System.exit(-1);
			}catch(IOException e) 
			{
				CaDSRMILogger.log(CaDSRMILogLevel.WARNING, this.getClass().getSimpleName(), "Connection Refused - retry after short time! - Is NameServer running?");
				continueRebind = true;
				// Restart registration from the first function
				contRebind = 0;
				// Wait before retrying
				try {
	                TimeUnit.SECONDS.sleep(1);
	            }
	            catch (InterruptedException ie){}
			} finally {
				if (client!=null)
			    {
					try {
						client.close();
					} catch (IOException e) {}
			    }
			}
		}while(continueRebind == true);
 	}
	
	/**
	 * Requires run to have been called, since all three fields are created there. Closing the
	 * server socket is what unblocks accept; the interrupt alone does not.
	 */
	public void teardown() {
		skeleton_server.interrupt();
		skeleton_server_impl.teardown();
		skeleton_service.interrupt();
	}
	
	/**
	 * @category Skeleton class requirements
	 */
	@Override
	public void run() 
	{
		// Both threads receive the same queue instance; the service thread also gets this skeleton
		// to reach the implementation through getImpl.
		this.skeleton_server_impl = new SkeletonServer(svrSocket, queue);
		this.skeleton_server = new Thread(skeleton_server_impl);
		this.skeleton_server.setName("SekeltonServer - " + this.getClass().getSimpleName());
		this.skeleton_server.start();
		
		this.skeleton_service = new Thread(new SkeletonService(
				queue, this));
		this.skeleton_service.setName("SekeltonService - " + this.getClass().getSimpleName());
		this.skeleton_service.start();
	}

	/**
	 * @category Skeleton class service
	 */
	private class SkeletonServer implements Runnable {
		private final ServerSocket serverSocket;
		private final BlockingQueue<SkeletonClientRequest> clientRequestQueue;

		SkeletonServer(ServerSocket serverSocket, BlockingQueue<SkeletonClientRequest> clientRequestQueue) {
			this.clientRequestQueue = clientRequestQueue;
			this.serverSocket = serverSocket;
		}

		@Override
		public void run() {
			try {
				JSONParser parser = new JSONParser();
				while (!Thread.currentThread().isInterrupted()) {
					// Blocks until a client connects; once teardown closes the socket, accept
					// throws and the catch below ends this loop.
					Socket socket = serverSocket.accept();
					String inString;
					try {
						// a client that sends no line is dropped, so it cannot stall the others
						socket.setSoTimeout(2000);
						BufferedReader textInputIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						inString = textInputIn.readLine();
					} catch (IOException e) {
						socket.close();
						continue;
					}
					// null means the client closed the connection without sending a line.
					if(inString == null){
						socket.close();
						continue;
					}
					if(inString.length() == 0){
						socket.close();
						continue;
					}
					JSONObject json;
					try {
						Object parsed = parser.parse(inString);
						// The parser can also return arrays or plain values; only objects are
						// queued, others are dropped silently.
						if (!(parsed instanceof JSONObject)) {
							socket.close();
							continue;
						}
						json = (JSONObject) parsed;
					} catch (ParseException e) {
						CaDSRMILogger.log(CaDSRMILogLevel.WARNING, this.getClass().getSimpleName(), "Malformed request received");
						socket.close();
						continue;
					}
					try {
						// The socket stays open here; from now on the service thread owns it and
						// closes it after answering or calling.
						this.clientRequestQueue.put(new SkeletonClientRequest(socket, json));
					} catch (InterruptedException e) {
						e.printStackTrace();
						socket.close();
						// Restores the interrupt flag so the while condition ends the loop.
						Thread.currentThread().interrupt();
					}
				}
			}catch (IOException e) {
				CaDSRMILogger.log(CaDSRMILogLevel.WARNING, this.getClass().getSimpleName(), "Middleware socket closed");
			}
		}

		public void teardown(){
			try {
				this.serverSocket.close();
			} catch (IOException e) {}
		}
	}
	
	/**
	 * @category Skeleton class helper
	 */
	private class SkeletonClientRequest 
	{
		/**
		 * Mutable pair of the open client socket and its parsed request line.
		 */
		public JSONObject json = null;
		public Socket socket = null;
		SkeletonClientRequest(Socket socket, JSONObject json) 
		{
			this.json = json;
			this.socket = socket;
		}
	}

	/**
	 * @category Skeleton class service
	 */
	private class SkeletonService implements Runnable {
		BlockingQueue<SkeletonClientRequest> q = null;
		IDLCaDSRMIMoveUpDownSkeleton skel = null;
		/**
		 * Requests must carry exactly this ObjectName, without the "_" plus service name suffix
		 * that rebind registers.
		 */
		final static String CLASSNAME = "IDLCaDSRMIMoveUpDown";

		@Override
		public void run() {
			doRunService();
		}

		public SkeletonService(BlockingQueue<SkeletonClientRequest> q, IDLCaDSRMIMoveUpDownSkeleton skel) {
			this.q = q;
			this.skel = skel;
		}
		
		/**
		 * The writer auto-flushes on println, so the line is sent before the socket is closed.
		 */
		public void sendAnswer(Socket socket, JSONObject responseObj){
			PrintWriter cl_out;
			try 
			{
				cl_out = new PrintWriter(socket.getOutputStream(), true);
				cl_out.println(responseObj.toJSONString());
				socket.close();	
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			
		}

		/**
		 * Marks the given response with State "NOK", sends it and returns it to the caller.
		 */
		private JSONObject rejectRequest(Socket socket, JSONObject jsonResponse) {
			jsonResponse.put("State", "NOK");
			sendAnswer(socket, jsonResponse);
			return jsonResponse;
		}

		/**
		 * Runs on the single service thread, so requests are handled strictly one at a time in
		 * queue order.
		 */
		private synchronized void doRunService() 
		{
			while (!Thread.currentThread().isInterrupted()) {
				SkeletonClientRequest request = null;
				try {
					request = q.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The restored flag makes the while condition fail; request stays null, so the
					// continue skips handling.
					Thread.currentThread().interrupt();
				}
				if (request == null)
					continue; // No request to handle - Take again

				JSONObject jsonResponse = null;
				JSONObject json = request.json;

				// A wrong or missing ObjectName is answered with NOK and the exception name
				// "CaDSRMIClassNotFoundException".
				if (!CLASSNAME.equals(json.get("ObjectName"))) {
					jsonResponse = new JSONObject();
					jsonResponse.put("Type", "Response");
					jsonResponse.put("State", "NOK");
					jsonResponse.put("Exception", "CaDSRMIClassNotFoundException");
					sendAnswer(request.socket, jsonResponse);
				} else {
					try {
						switchFunktions(request);
					} catch (RuntimeException e) {
						e.printStackTrace();
						try {
							request.socket.close();
						} catch (IOException ioe) {}
					}
				}
			}
		}

		/**
		 * Each function reads its parameters from "Parameter_For_Function_<n>", where n is the
		 * index it was registered under in getNextRebindRequest.
		 */
		private synchronized JSONObject switchFunktions(SkeletonClientRequest request) {
			JSONObject json = request.json;
			JSONObject jsonResponse = new JSONObject();
				jsonResponse.put("Type", "Response");
			String functionName = (String)json.get("FunctionName");
			switch(functionName)
			{

				case "moveUpDownToPercent":
				{
					long key = 0;
					// Parameters are stored by their "position" field, so the order inside the
					// array does not matter.
					Map<Long,Object> paraMap = Collections.synchronizedMap(new HashMap<Long,Object>());
					JSONArray paramArrayIn = (JSONArray) json.get("Parameter_For_Function_0");
					//parse parameter-objects from array and put them into the map
					for (Object oarg : paramArrayIn) {
						JSONObject parameter = (JSONObject) oarg;
						// The JSON parser yields integer numbers as Long, hence the cast to long
						// before any narrowing.
						key = (long) parameter.get("position");
						// A negative position stops reading the rest of the array; parameters
						// already read are kept.
						if(key < 0) break;
						String type = (String) parameter.get("type");
						Object value = null;
						switch(type)
						{
							case "int":
							{
								// Narrowing keeps the low 32 bits; a value of 50 arrives as Long
								// 50 and becomes int 50.
								value = (int)((long) parameter.get("value"));
								break;
							}
							default:
								System.out.println("Type not supported ");
								// Any type other than "int" rejects the whole call with NOK before
								// the implementation is reached.
								return rejectRequest(request.socket, jsonResponse);
						}
						
						paraMap.put(key, value);
					}
					
					int transactionID;
					int percentage;
					
					// Position 0 is the transaction ID and position 1 the percentage; if either is
					// absent, unboxing null throws and doRunService closes the socket.
					transactionID = (int) paraMap.get((long) 0);
					percentage = (int) paraMap.get((long) 1);
					
					try 
					{
						// Closing first means the caller gets no reply and does not wait for the
						// movement; implementation exceptions are only printed.
						request.socket.close();
						skel.getImpl().moveUpDownToPercent(transactionID,percentage);
					}catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				case "stop":
				{
					long key = 0;
					Map<Long,Object> paraMap = Collections.synchronizedMap(new HashMap<Long,Object>());
					JSONArray paramArrayIn = (JSONArray) json.get("Parameter_For_Function_1");
					//parse parameter-objects from array and put them into the map
					for (Object oarg : paramArrayIn) {
						JSONObject parameter = (JSONObject) oarg;
						key = (long) parameter.get("position");
						if(key < 0) break;
						String type = (String) parameter.get("type");
						Object value = null;
						switch(type)
						{
							case "int":
							{
								value = (int)((long) parameter.get("value"));
								break;
							}
							default:
								System.out.println("Type not supported ");
								return rejectRequest(request.socket, jsonResponse);
						}
						
						paraMap.put(key, value);
					}
					
					int transactionID;
					
					// stop needs only the transaction ID at position 0; other positions are parsed
					// but ignored.
					transactionID = (int) paraMap.get((long) 0);
					
					try 
					{
						request.socket.close();
						skel.getImpl().stop(transactionID);
					}catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				case "getCurrentUpDownPercentage":
				{
					long key = 0;
					Map<Long,Object> paraMap = Collections.synchronizedMap(new HashMap<Long,Object>());
					// Parameters are parsed only to enforce the "int" type rule; none are passed
					// to the implementation.
					JSONArray paramArrayIn = (JSONArray) json.get("Parameter_For_Function_2");
					//parse parameter-objects from array and put them into the map
					for (Object oarg : paramArrayIn) {
						JSONObject parameter = (JSONObject) oarg;
						key = (long) parameter.get("position");
						if(key < 0) break;
						String type = (String) parameter.get("type");
						Object value = null;
						switch(type)
						{
							case "int":
							{
								value = (int)((long) parameter.get("value"));
								break;
							}
							default:
								System.out.println("Type not supported ");
								return rejectRequest(request.socket, jsonResponse);
						}
						
						paraMap.put(key, value);
					}
					
					int _retVal = 0;
					try 
					{
						_retVal = skel.getImpl().getCurrentUpDownPercentage();
							// The result is sent as a decimal string, so a percentage of 42 goes
							// out as "42".
							jsonResponse.put("ReturnValue", _retVal + "");
						sendAnswer(request.socket, jsonResponse);
					}catch (Exception e) {
						e.printStackTrace();
						// If the implementation throws, the socket is closed and the caller gets
						// no answer.
						try {
							request.socket.close();
						} catch (IOException ioe) {}
					}

					break;
				}
				default:
					// An unknown FunctionName is answered with NOK.
					System.err.println("[ERROR] Function not supported ");
					return rejectRequest(request.socket, jsonResponse);
			}
			return jsonResponse;
		}
	}
	
	/**
	 * Writes the registration line for function index cnt and returns true; any other cnt writes
	 * nothing and returns false, which stops the rebind loop.
	 */
	private boolean getNextRebindRequest(String serviceName, PrintWriter cl_out, int cnt)
	{
		boolean next = false;
		JSONObject jsonRegisterObject = new JSONObject();
		switch(cnt)
			{
				case 0:
				{
					jsonRegisterObject.put("Type", "rebind");
					jsonRegisterObject.put("ObjectName", "IDLCaDSRMIMoveUpDown_" + serviceName );
					jsonRegisterObject.put("Service", serviceName);
					jsonRegisterObject.put("NameServerIP", nhost);
					jsonRegisterObject.put("NameServerPort", port);
					jsonRegisterObject.put("Function", "moveUpDownToPercent");
					// ID is always 0 here, for each of the three functions.
					jsonRegisterObject.put("ID", (long)0 );
					jsonRegisterObject.put("ObjectPort", skeletonPort);
					// Parameter types are announced as "Function_<index>parameter_<position>",
					// matching the positions the service reads.
					jsonRegisterObject.put("Function_0parameter_0", "int");
	jsonRegisterObject.put("Function_0parameter_1", "int");
					
					cl_out.println(jsonRegisterObject.toJSONString());
					next = true;
					break;
				}
				case 1:
				{
					jsonRegisterObject.put("Type", "rebind");
					jsonRegisterObject.put("ObjectName", "IDLCaDSRMIMoveUpDown_" + serviceName );
					jsonRegisterObject.put("Service", serviceName);
					jsonRegisterObject.put("NameServerIP", nhost);
					jsonRegisterObject.put("NameServerPort", port);
					jsonRegisterObject.put("Function", "stop");
					jsonRegisterObject.put("ID", (long)0 );
					jsonRegisterObject.put("ObjectPort", skeletonPort);
					jsonRegisterObject.put("Function_1parameter_0", "int");
					
					cl_out.println(jsonRegisterObject.toJSONString());
					next = true;
					break;
				}
				case 2:
				{
					jsonRegisterObject.put("Type", "rebind");
					jsonRegisterObject.put("ObjectName", "IDLCaDSRMIMoveUpDown_" + serviceName );
					jsonRegisterObject.put("Service", serviceName);
					jsonRegisterObject.put("NameServerIP", nhost);
					jsonRegisterObject.put("NameServerPort", port);
					jsonRegisterObject.put("Function", "getCurrentUpDownPercentage");
					jsonRegisterObject.put("ID", (long)0 );
					jsonRegisterObject.put("ObjectPort", skeletonPort);
					// getCurrentUpDownPercentage registers without parameter keys.
					cl_out.println(jsonRegisterObject.toJSONString());
					next = true;
					break;
				}
			}
		return next;
	}
}
