/*
 * Server side for one IIDLCaDSRMIMoveBackForth implementation: it binds an ephemeral port,
 * announces each remote function to a name server, and turns incoming JSON requests into calls on
 * impl. The constructor opens the ServerSocket. rebind then registers that port under
 * IDLCaDSRMIMoveBackForth_<service>. run starts two threads that share a blocking queue:
 * SkeletonServer accepts connections and reads one JSON line from each, and SkeletonService takes
 * requests in order and dispatches them by FunctionName. teardown interrupts both threads and
 * closes the server socket, and finalize sends a bye message for the same object name.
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
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveBackForth;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class IDLCaDSRMIMoveBackForthSkeleton implements Runnable {


private final IIDLCaDSRMIMoveBackForth impl;

/**
 * Hand-off from the accepting thread to the dispatching thread; it is unbounded, so put does not
 * wait on slow dispatch.
 */
private final BlockingQueue<SkeletonClientRequest> queue = new LinkedBlockingQueue<SkeletonClientRequest>(); 

/**
 * Port the OS chose for svrSocket, sent as ObjectPort in every rebind message.
 */
private final int skeletonPort;

/**
 * Reused by rebind and finalize for their short connections to the name server.
 */
private Socket 		   client    = null;
private ServerSocket   svrSocket = null;
private Thread         skeleton_server = null;
private Thread         skeleton_service = null;

private SkeletonServer	skeleton_server_impl = null;

/**
 * Set by rebind and read again by finalize to address the bye message.
 */
private String nhost = null;
private int    port  = 0;
private String serviceName = "";

/**
 * Runs when the garbage collector finalizes this object. It opens a fresh connection to send the
 * bye message, and errors are only printed.
 */
protected void finalize() throws Throwable
{
	try
	{
		client = new Socket(this.nhost, this.port);

		PrintWriter out = new PrintWriter(client.getOutputStream(), true);

		JSONObject message = new JSONObject();

		// tell the name server that this object is going away
		message.put("Type", "bye");
		message.put("ObjectName", "IDLCaDSRMIMoveBackForth_"+this.serviceName);

		out.println(message.toJSONString());
		out.flush();
		client.close();
	}
	catch (UnknownHostException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}finally{
		// On success the socket is already closed; closing it again has no effect, and this also
		// covers the exception paths.
		if(client != null)
			try {
				client.close();
			} catch (IOException e) {
			}
	}
}

public IDLCaDSRMIMoveBackForthSkeleton(IIDLCaDSRMIMoveBackForth impl) 
{
	this.impl = impl;

	SocketAddress sockAddr  = null;

	try{
		// Port 0 lets the OS pick any free port, which is read back below into skeletonPort.
		svrSocket = new ServerSocket(0);
		svrSocket.setReuseAddress(true);
	}
	catch(SocketException e)
	{
		e.printStackTrace();
	}
	catch(IOException e)
	{
		e.printStackTrace();
	}

	sockAddr = svrSocket.getLocalSocketAddress();
	if( !(sockAddr instanceof InetSocketAddress))
	{
		 throw new IllegalArgumentException("Proxy.address() is not " +
                 "an InetSocketAddress: " + sockAddr.getClass());

	}

	InetSocketAddress tmpSockAddr = (InetSocketAddress)sockAddr;
	CaDSRMILogger.log(CaDSRMILogLevel.INFO, getClass().getSimpleName(), "Rebind from " + tmpSockAddr.getHostName());

	this.skeletonPort = tmpSockAddr.getPort();
}
	
public synchronized IIDLCaDSRMIMoveBackForth getImpl() {
	return this.impl;
}

/**
 * Sends one rebind message per remote function, three in all, each on its own connection. After
 * any IOException it sleeps one second and starts again from the first message. It returns only
 * when all three are sent, and exits the process on an unknown host. The fourth pass opens a
 * connection before getNextRebindRequest returns false; the finally block closes it.
 */
public void rebind(String service, String nhost, int port)
{
		int retryFlag=0;
		
		do {
			this.nhost = nhost;
			this.port = port;
			this.serviceName = service;
			

			try {

				int i = 0;

				// one rebind message per remote function, each on its own connection
				do {
					this.client = new Socket(this.nhost, this.port);

					PrintWriter out = new PrintWriter(this.client.getOutputStream(), true);

					if (getNextRebindRequest(service, out, i++) == false)
						break;
					out.flush();
					this.client.close();

					// Cleared after each message that is sent, so a retry pass that gets through
					// ends the outer loop.
					retryFlag = 0;
				} while (true);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				System.exit(-1);
			} catch (IOException e) {
				CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Connection Refused - retry after short time! - Is NameServer running?");
				retryFlag = 1;
				try {
					// An interrupt during the pause is swallowed and the retry goes ahead.
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e1) {
				}
			} finally {
				if (this.client != null)
					try {
						this.client.close();
					} catch (IOException e) {
						
					}
			}
		} while (retryFlag != 0);
}

/**
 * Must come after run, because the thread fields stay null until run sets them.
 */
public void teardown()
{

	this.skeleton_server.interrupt();
	this.skeleton_server_impl.teardown(); // interrupt alone has not sufficient effect to close accept()
	this.skeleton_service.interrupt();
}
	
/**
 * Starts the accept and dispatch threads and returns at once.
 */
public void run()
{
	
	this.skeleton_server_impl     = new SkeletonServer(this.svrSocket, queue);
	
	this.skeleton_server  = new Thread(this.skeleton_server_impl);
	
	this.skeleton_server.setName( "SekeltonServer - "+this.getClass().getSimpleName() );
	this.skeleton_server.start();
	
	this.skeleton_service = new Thread(new SkeletonService(queue, this));
	
	
	this.skeleton_service.setName( "SekeltonService - "+this.getClass().getSimpleName() );
	this.skeleton_service.start();		
}
	

/**
 * Writes the rebind message for function number positionOfRequest (0 moveBackForthToPercent, 1
 * stop, 2 getCurrentBackForthPercentage) and returns true. Any other position writes nothing and
 * returns false, which ends rebind's loop. Parameter keys take the form Function_<n>parameter_<k>
 * with the type name as value; the same n appears in the Parameter_For_Function_<n> keys that
 * switchFunktions reads.
 */
private boolean getNextRebindRequest(String service, PrintWriter out, final int positionOfRequest)
{
	
	boolean status = false;
	JSONObject message = new JSONObject();
	
	    switch(positionOfRequest)
	    {	      
		case 0:
			message.put("Type", "rebind");
			message.put("ObjectName", "IDLCaDSRMIMoveBackForth_"+service);
			message.put("Service", service);
			message.put("NameServerIP", this.nhost);
			message.put("NameServerPort", this.port);
			message.put("Function", "moveBackForthToPercent");
			message.put("ID", 0L);
			message.put("ObjectPort", this.skeletonPort);
			message.put("Function_0parameter_0", "int"); 
			message.put("Function_0parameter_1", "int");
			
			out.println(message.toJSONString());
			
			status = true;
			break;
			
		case 1:

			message.put("Type", "rebind");
			message.put("ObjectName", "IDLCaDSRMIMoveBackForth_"+service);
			message.put("Service", service);
			message.put("NameServerIP", this.nhost);
			message.put("NameServerPort", this.port);
			message.put("Function", "stop");
			message.put("ID", 0L);
			message.put("ObjectPort", this.skeletonPort);
			message.put("Function_1parameter_0", "int"); 
			
			out.println(message.toJSONString());

			status = true;
			break;
			
		case 2:
			message.put("Type", "rebind");
			message.put("ObjectName", "IDLCaDSRMIMoveBackForth_"+service);
			message.put("Service", service);
			message.put("NameServerIP", this.nhost);
			message.put("NameServerPort", this.port);
			message.put("Function", "getCurrentBackForthPercentage");
			message.put("ID", 0L);
			message.put("ObjectPort", this.skeletonPort);
			
			out.println(message.toJSONString());
			
			status = true;
			break;
			
	    
		default: // no more requests
			status = false;
			break;
	    }
	return status;
}

/**
 * Pairs the parsed request with its still-open socket, so the service thread can reply on the same
 * connection.
 */
private class SkeletonClientRequest
{
	public JSONObject json   = null;
	public Socket    socket  = null;
	SkeletonClientRequest(Socket socket, JSONObject json)
	{
		this.json   = json;
		this.socket = socket;
	}
}

  	
private class SkeletonServer implements Runnable 
{
	
	private final ServerSocket                 serverSocket;
	private final BlockingQueue<SkeletonClientRequest> clientRequestQueue;
	
	
	SkeletonServer(ServerSocket serverSocket, BlockingQueue<SkeletonClientRequest> clientRequestQueue)
	{ 
		this.clientRequestQueue = clientRequestQueue;
		this.serverSocket       = serverSocket;
	}
	
	
    public void run() 
    {            
        try 
        {
        	Socket clientSocket = null;       
        	BufferedReader in = null;
        
            JSONParser parser = new JSONParser();
            String jsonString = null;
        	 
        	while(true)
        	{
        		if(Thread.currentThread().isInterrupted())
        			break;
        		
        		// Blocks until a client connects. When teardown closes serverSocket this throws,
        		// and the outer catch ends the loop.
        		clientSocket = this.serverSocket.accept();        		        		
				JSONObject jsonObj = null;
				try {
					// a client that sends no line is dropped, so it cannot stall the others
					clientSocket.setSoTimeout(2000);
					in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
					
					jsonString = in.readLine();
					// An immediate end of stream and an empty line both close the connection
					// without queuing anything.
					if(jsonString == null) { clientSocket.close(); continue; } 
					if(jsonString.length()==0) { clientSocket.close(); continue; }
					
					jsonObj = (JSONObject) parser.parse(jsonString);
				} catch (IOException | ParseException | ClassCastException e) {
					clientSocket.close();
					continue;
				}
        		

				try {
					// The socket stays open here; whichever reply or error path handles the
					// request closes it.
					clientRequestQueue.put(new SkeletonClientRequest(clientSocket, jsonObj));
				} catch (InterruptedException e) {
					e.printStackTrace();
					clientSocket.close();
					// Restores the interrupt flag so the check at the top of the loop stops
					// accepting.
					Thread.currentThread().interrupt();
				}
        	}
        }
        catch (IOException e)
        {
        	CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Middleware socket closed");
        }
        
        
    }

	/**
	 * Closing the socket is what unblocks accept; errors are ignored.
	 */
	public void teardown() {
		try {
			this.serverSocket.close();
		} catch (IOException e) {
			
		}
	}
}
	
	/**
	 * Takes one request at a time from the queue, so remote calls run one after another in arrival
	 * order.
	 */
	private class SkeletonService implements Runnable
	{
		BlockingQueue<SkeletonClientRequest> q = null;
		IDLCaDSRMIMoveBackForthSkeleton skel = null;
		
		/**
		 * A request whose ObjectName differs from this value gets a NOK reply carrying
		 * CaDSRMIClassNotFoundException.
		 */
		static final String CLASSNAME = "IDLCaDSRMIMoveBackForth";
		
		public void run()
		{
		 this.doRunService();
		}
	
		public SkeletonService(BlockingQueue<SkeletonClientRequest> q, IDLCaDSRMIMoveBackForthSkeleton skel)
		{
			this.q   = q;
			this.skel = skel;
		}
		
		private void closeSocket(Socket socket)
		{
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		
		/**
		 * Writes one JSON line and then closes the socket, so the connection carries a single
		 * reply.
		 */
		public void sendAnswer(Socket socket, JSONObject json)
		{
			try {

				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				out.println(json.toJSONString());
				socket.close();			
				
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}		
		
		
		synchronized private void doRunService()
		{
			while(true)
			{

			
				if(Thread.currentThread().isInterrupted())
					break;
			
				SkeletonClientRequest nextRequest = null; 
				try {
					// An interrupt while blocked here makes take throw; the handler restores the
					// flag, and the top of the loop then exits.
					nextRequest = q.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
				}
				// Null only after an interrupt, and the restored flag then ends the loop.
				if(nextRequest == null) continue;
				
				
				Object className = nextRequest.json.get("ObjectName");
				if( CLASSNAME.equals(className) )
				{
					try {
					    this.switchFunktions(nextRequest);
					} catch (RuntimeException e) {
						closeSocket(nextRequest.socket);
					}
					
					continue;
				}
				else
				{
					JSONObject returnJSON = new JSONObject();
					returnJSON.put("Type", "Response");
					returnJSON.put("State", "NOK");
					returnJSON.put("Exception", "CaDSRMIClassNotFoundException");
					sendAnswer(nextRequest.socket, returnJSON);
					
					continue;
				}
			}
		
		}
		
		
		/**
		 * Dispatches on FunctionName. Each case reads Parameter_For_Function_<n>, where n is the
		 * function's index in rebind order, into a map keyed by position. For
		 * moveBackForthToPercent, the list
		 * [{position:0,type:int,value:7},{position:1,type:int,value:40}] gives transactionID 7 and
		 * percentage 40. doRunService ignores the returned object.
		 */
		synchronized private JSONObject switchFunktions(SkeletonClientRequest skelReq)
		{
			final String functionName    = (String)skelReq.json.get("FunctionName");
			
			JSONObject returnJSON = new JSONObject();
			returnJSON.put("Type", "Response");		
			
			JSONArray parameterForFunction_JSONArray = null;
			
			switch(functionName)
			{	      
			case "moveBackForthToPercent":
				parameterForFunction_JSONArray = (JSONArray) skelReq.json.get("Parameter_For_Function_0");
				
				Map<Long, Object> objectParameters = Collections.synchronizedMap(new HashMap<>());

				for(Object obj: parameterForFunction_JSONArray)
				{
					JSONObject functionObj = (JSONObject)obj;
					
				   long   position      =  -1; 
				   String typeParameter = null;
	               int    intParameter  =  0;
				       
				   // A negative position ends the scan, so any entries after it are ignored.
				   if((position = (long)functionObj.get("position"))<0) break;   

				   typeParameter = (String) functionObj.get("type");
				   // json-simple parses integers as Long, hence the two-step cast; values outside
				   // int range wrap.
				   intParameter  = (int) ((long)functionObj.get("value"));
					switch (typeParameter) {
					case "int":
						objectParameters.put(position, intParameter);
						break;
					default:
						System.out.println("Type not supported ");
						throw new IllegalArgumentException("Type not supported ");
					}
				}
				
				// If position 0 is missing, get returns null and unboxing throws
				// NullPointerException, which doRunService handles by closing the socket.
				int transactionID = (int)objectParameters.get(0L);
				int percentage    = (int)objectParameters.get(1L);
				
			       try{
			    	    // The socket is closed before the call, so the client gets neither a reply
			    	    // nor a return value; exceptions from impl are only printed.
			    	    skelReq.socket.close();
			        	skel.getImpl().moveBackForthToPercent(transactionID, percentage); 
			        } catch (Exception e) {
				     e.printStackTrace();
			        } 

				break;
			case "stop":
				parameterForFunction_JSONArray = (JSONArray) skelReq.json.get("Parameter_For_Function_1");
				
				objectParameters = Collections.synchronizedMap(new HashMap<>());

				for(Object obj: parameterForFunction_JSONArray)
				{
					JSONObject functionObj = (JSONObject)obj;
					
				   long   position      =  -1; 
				   String typeParameter = null;
	               int    intParameter  =  0;
				       
				   if((position = (long)functionObj.get("position"))<0) break;   

				   typeParameter = (String) functionObj.get("type");
				   intParameter  = (int) ((long)functionObj.get("value"));
					switch (typeParameter) {
					case "int":
						objectParameters.put(position, intParameter);
						break;
					default:
						System.out.println("Type not supported ");
						throw new IllegalArgumentException("Type not supported ");
					}
				}
				
				transactionID = (int)objectParameters.get(0L);
				
			       try{
			    	    // Same one-way pattern as moveBackForthToPercent: the socket closes first,
			    	    // then the call runs.
			    	    skelReq.socket.close();
			        	skel.getImpl().stop(transactionID); 
			        } catch (Exception e) {
				     e.printStackTrace();
			        } 

				break;
				case "getCurrentBackForthPercentage":
				
				// The request must still carry this array, possibly empty, because the loop walks
				// it before the call.
				parameterForFunction_JSONArray = (JSONArray) skelReq.json.get("Parameter_For_Function_2");
				
				objectParameters = Collections.synchronizedMap(new HashMap<>());

				for(Object obj: parameterForFunction_JSONArray)
				{
					JSONObject functionObj = (JSONObject)obj;
					
				   long   position      =  -1; 
				   String typeParameter = null;
	               int    intParameter  =  0;
				       
				   if((position = (long)functionObj.get("position"))<0) break;   

				   typeParameter = (String) functionObj.get("type");
				   intParameter  = (int) ((long)functionObj.get("value"));
					switch (typeParameter) {
					case "int":
						objectParameters.put(position, intParameter);
						break;
					default:
						System.out.println("Type not supported ");
						throw new IllegalArgumentException("Type not supported ");
					}
				}
					
					try{
						int value = skel.getImpl().getCurrentBackForthPercentage();
						// the return value is sent as a string
						returnJSON.put("ReturnValue", ""+value );
						// This is the only case that replies with data: the reply is
						// {"Type":"Response","ReturnValue":"55"} when the position is 55.
						this.sendAnswer(skelReq.socket, returnJSON);
					} catch (Exception e) {
						e.printStackTrace();
						closeSocket(skelReq.socket);
					} 
					
				return returnJSON;
			// An unknown function name closes the connection without a reply; the stderr line is
			// the only trace.
			default:
				System.err.println("[ERROR] Function not supported ");
				closeSocket(skelReq.socket);
				return returnJSON;
					
			} //end switch switchFunction
			return returnJSON;
		}
	
	} //end sub-class SkeletonService
	
 
} //end class
