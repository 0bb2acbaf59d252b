/*
 * A network skeleton for a gripper object. It registers three remotely callable functions with a
 * name server, then serves calls on a port the OS picks. The constructor binds the listening
 * socket and records its port, and `rebind` announces that port once per function, each over its
 * own short connection carrying one JSON line. `run` starts two threads that share one queue: an
 * accept thread reads and parses one JSON line per incoming connection and queues it with its
 * socket, and a service thread takes requests one at a time and dispatches them to the wrapped
 * implementation. `teardown` interrupts both threads and closes the listening socket, and
 * `finalize` sends a "bye" line to the host and port that `rebind` stored.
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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveGripper;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class IDLCaDSRMIMoveGripperSkeleton implements Runnable{
    
    private final IIDLCaDSRMIMoveGripper impl;
    /**
     * Hands parsed requests and their still-open sockets from the accept thread to the service
     * thread. The queue's capacity is `Integer.MAX_VALUE`, so `put` in practice only ends early
     * when the thread is interrupted.
     */
    private final BlockingQueue<SkeletonClientRequest> queue = new LinkedBlockingQueue<SkeletonClientRequest>();
    /**
     * The port the OS picked for the listening socket, sent as `ObjectPort` in every rebind
     * message so the name server can point callers at it.
     */
    private final int skeletonPort;
    private Socket client = null;
    private ServerSocket svrSocket = null;
    private Thread skeleton_server = null;
    private Thread skeleton_service = null;
    private SkeletonServer skeleton_server_impl = null;
    /**
     * Set by `rebind` and reused by `finalize` to reach the same name server.
     */
    private String nhost = null;
    private int port = 0;
    private String serviceName = "";

    @Override
    protected void finalize() throws Throwable {
		try{
            	// The "bye" message uses the same `ObjectName` form as the rebind messages, so it
            	// names the registered object.
            	this.client = new Socket(nhost, port);
	            final PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            
        	    final JSONObject obj = new JSONObject();
            
            	obj.put("Type", "bye");
            	obj.put("ObjectName", "IDLCaDSRMIMoveGripper"+"_"+serviceName);
            
            	out.println(obj.toJSONString());
            	out.flush();
           
           	 	// The finally block closes the socket again; `Socket.close` on an already closed
           	 	// socket has no effect.
           	 	this.client.close();
        }catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (this.client != null) {
                try {
                    this.client.close();
                } catch (final IOException e) {
                }   
            }
        }
    }
    
    public IDLCaDSRMIMoveGripperSkeleton(final IIDLCaDSRMIMoveGripper impl) {
        this.impl = impl;
	try {
            // Port 0 lets the OS choose any free port; the chosen port is read back below.
            this.svrSocket = new ServerSocket(0);
	    this.svrSocket.setReuseAddress(true);
	}catch(final SocketException e) {
		e.printStackTrace();
	}catch (final IOException e) {
		e.printStackTrace();
	}
        // The bound address yields the actual port. For example, if the OS picks 51234,
        // `skeletonPort` becomes 51234 and every rebind message advertises 51234.
        final SocketAddress address = this.svrSocket.getLocalSocketAddress();
        if ( !(address instanceof InetSocketAddress) )
            throw new IllegalArgumentException("Proxy.address() is not an InetSocketAddress: " + address.getClass());
        final InetSocketAddress inetaddr = (InetSocketAddress)address;
	CaDSRMILogger.log(CaDSRMILogLevel.INFO, getClass().getSimpleName(), "Rebind from "+inetaddr.getHostName());
	this.skeletonPort = inetaddr.getPort();
    }


    public synchronized IIDLCaDSRMIMoveGripper getImpl() {
        return this.impl;
    }
    
    /**
     * The inner loop sends steps 0, 1 and 2, which register `moveGripperToPercent`, `stop` and
     * `getCurrentGripperPercentage`. Step 3 opens a connection that sends nothing and returns
     * false, which ends the loop. An `IOException` restarts the whole sequence from step 0 after
     * one second, so functions already registered are sent again. An unknown host exits the
     * process with status -1.
     */
    public void rebind(final String service, final String nhost, final int port) {
	boolean retry = true;
	this.nhost = nhost;
	    this.port = port;
	this.serviceName = service;
	do{
		try{
		    int i = 0;
		    boolean next = false;
		    do{
			// one connection per registered function
			this.client = new Socket(nhost, port);
			final PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			next = getNextRebindRequest(service, out, i++);
			out.flush();
			this.client.close();
			// Cleared after each successful step; an `IOException` on a later step sets it back to
			// true before the outer loop tests it.
			retry = false;
		    }while(next);
        	}catch (UnknownHostException e) {
            		e.printStackTrace();
            	System.exit(-1);
        	} catch (final IOException e) {
		CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Connection Refused - retry after short time! - Is NameServer running?");
		retry = true;
		try{
			// An interrupt during the pause is swallowed, so the retry loop keeps going.
			TimeUnit.SECONDS.sleep(1);
		}catch(final InterruptedException e1){}
	} finally {
            	if (this.client != null) {
                	try {
                    		this.client.close();
                	} catch (IOException e) {
                	}
            	}
        }
	}while(retry);
    }


    /**
     * Must follow `run`, because the thread fields stay null until then. Interrupting the accept
     * thread does not unblock `accept`. Closing the server socket does, because `accept` then
     * throws and ends that thread through its `IOException` handler.
     */
    public void teardown(){
	skeleton_server.interrupt();
	skeleton_server_impl.teardown();
	skeleton_service.interrupt();
    }
    
    @Override
    public void run() {
	// `run` returns as soon as both threads are started; the threads communicate only through
	// `queue`.
	skeleton_server_impl = new SkeletonServer(svrSocket, queue);
	skeleton_server = new Thread(skeleton_server_impl);
	skeleton_server.setName ("SekeltonServer - " + getClass().getSimpleName());
	skeleton_server.start();

	skeleton_service = new Thread(new SkeletonService(queue, this));
	skeleton_service.setName ("SekeltonService - " + getClass().getSimpleName());
	skeleton_service.start();

    }

    /**
     * The step number is also the function index used in the keys `Function_<n>parameter_<k>` here
     * and `Parameter_For_Function_<n>` in dispatch. Any step outside 0 to 2 writes nothing and
     * returns false.
     */
    private boolean getNextRebindRequest(final String service, final PrintWriter out, final int step){
	boolean again = false;
			final JSONObject obj = new JSONObject();
			switch (step) {
			case 0:
                
                		obj.put("Type", "rebind");
                		obj.put("ObjectName", "IDLCaDSRMIMoveGripper_"+service);
                		obj.put("Service", service);
                		obj.put("NameServerIP", nhost);
                		obj.put("NameServerPort", port);
				obj.put("Function", "moveGripperToPercent");
				obj.put("ID", (long)0);
				obj.put("ObjectPort", skeletonPort);
				// Parameter types are declared by position: two ints, which dispatch reads as a
				// transaction id (position 0) and a percentage (position 1).
				obj.put("Function_0parameter_0", "int");
				obj.put("Function_0parameter_1", "int");
                		out.println(obj.toJSONString());
				again = true;
				break;
			case 1:
                
                		obj.put("Type", "rebind");
                		obj.put("ObjectName", "IDLCaDSRMIMoveGripper_"+service);
                		obj.put("Service", service);
                		obj.put("NameServerIP", nhost);
                		obj.put("NameServerPort", port);
				obj.put("Function", "stop");
				obj.put("ID", (long)0);
				obj.put("ObjectPort", skeletonPort);
				obj.put("Function_1parameter_0", "int");
                		out.println(obj.toJSONString());
				again = true;
				break;
			case 2:
                
                		obj.put("Type", "rebind");
                		obj.put("ObjectName", "IDLCaDSRMIMoveGripper_"+service);
                		obj.put("Service", service);
                		obj.put("NameServerIP", nhost);
                		obj.put("NameServerPort", port);
				obj.put("Function", "getCurrentGripperPercentage");
				obj.put("ID", (long)0);
				obj.put("ObjectPort", skeletonPort);
                		// No parameter keys are sent, because this function takes no arguments.
                		out.println(obj.toJSONString());
				again = true;
				break;
			}
	return again;
    }    

    /**
     * Handles exactly one request line per connection. It leaves the socket open inside the queued
     * request so the service thread can reply on it.
     */
    private class SkeletonServer implements Runnable{
        private final ServerSocket serverSocket;
        private final BlockingQueue<SkeletonClientRequest> clientRequestQueue;

        SkeletonServer(final ServerSocket serverSocket, final BlockingQueue<SkeletonClientRequest> clientRequestQueue){
            this.clientRequestQueue = clientRequestQueue;
            this.serverSocket = serverSocket;
        }

        @Override
        public void run(){
            try{
                final JSONParser parser = new JSONParser();
                while(!Thread.currentThread().isInterrupted()){
                    final Socket socket = serverSocket.accept();
                    final String line;
                    try{
                        // a client that sends no line is dropped, so it cannot stall the others
                        socket.setSoTimeout(2000);
                        line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    }catch (final IOException e) {
                        socket.close();
                        continue;
                    }
                    // A null line means the client closed the connection before sending a full
                    // line; an empty line is rejected the same way.
                    if (line == null) {
                        socket.close();
                        continue;
                    }
                    if (line.length() == 0) {
                        socket.close();
                        continue;
                    }
                    final JSONObject obj;
                    try{
                        // `ClassCastException` covers valid JSON that is not an object, such as
                        // `[1,2]` or a bare number.
                        obj = (JSONObject) parser.parse(line);
                    }catch (final ParseException | ClassCastException e) {
                        socket.close();
                        continue;
                    }
                    try{
                        // From here on, the service thread owns the socket and must close it.
                        clientRequestQueue.put(new SkeletonClientRequest(socket, obj));
                    }catch (final InterruptedException e) {
                        e.printStackTrace();
                        socket.close();
                        // Restoring the interrupt flag ends the loop at its next check.
                        Thread.currentThread().interrupt();
                    }
                }
            }catch (IOException e) {
                CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Middleware socket closed");
            }
        }

        public void teardown(){
            try{
                serverSocket.close();
            }catch (final IOException e) {
            }
        }
    }

    private class SkeletonClientRequest{
        public JSONObject json = null;
        public Socket socket = null;

        SkeletonClientRequest(final Socket socket, final JSONObject json){
            this.json = json;
            this.socket = socket;
        }
    }

    private class SkeletonService implements Runnable{
	BlockingQueue<SkeletonClientRequest> q = null;
	IDLCaDSRMIMoveGripperSkeleton skel = null;
	/**
	 * Requests must carry this bare name as `ObjectName`, while rebind registers it with "_" and
	 * the service name appended.
	 */
	static final String CLASSNAME = "IDLCaDSRMIMoveGripper";
        
        public void run(){
            doRunService();
        }

        public SkeletonService(final BlockingQueue<SkeletonClientRequest> q, final IDLCaDSRMIMoveGripperSkeleton skel){
		this.q = q;
		this.skel = skel;
	}// End of constructor

	private void closeSocket(final Socket socket){
	    try{
		socket.close();
	    }catch (final IOException e) {
	    }
	}

	/**
	 * Writes one JSON line and closes the socket; `println` on an autoflush writer flushes the
	 * line before the close.
	 */
	public void sendAnswer(final Socket socket, final JSONObject obj){
	     try{
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            	out.println(obj.toJSONString());
		socket.close();
	    }catch (IOException e) {
		e.printStackTrace();
	    }
	    
	}// end of sendanswer
    
	/**
	 * Interruption during `take` leaves `request` null; the `continue` then reaches the loop test,
	 * which sees the restored flag and stops.
	 */
	private synchronized void doRunService(){
		while(!Thread.currentThread().isInterrupted()){
                	SkeletonClientRequest request = null;
                	try{
                    		request = q.take();                
                	}catch (final InterruptedException e) {
                    		e.printStackTrace();
                    		Thread.currentThread().interrupt();
                	}
                	if (request == null) continue; 
                	try{
                	// A request for another object gets a "NOK" response naming
                	// `CaDSRMIClassNotFoundException`, and `sendAnswer` closes the socket.
                	if (!CLASSNAME.equals(request.json.get("ObjectName"))) {
                		JSONObject answer = new JSONObject();
                		answer.put("Type", "Response");
                		answer.put("State", "NOK");
                		answer.put("Exception", "CaDSRMIClassNotFoundException");
                		sendAnswer(request.socket, answer);
                		continue;
                	}else{
				switchFunktions(request);
			
			}
                	}catch (final RuntimeException e) {
                		e.printStackTrace();
                		closeSocket(request.socket);
                	}
        		}// end of while
	}// end of dorunservice

	/**
	 * Collects parameters into a map from position to value, then calls the implementation. The
	 * caller ignores the returned object. For example, `Parameter_For_Function_0 =
	 * [{"position":0,"type":"int","value":7},{"position":1,"type":"int","value":50}]` leads to
	 * `moveGripperToPercent(7,50)`.
	 */
	private synchronized JSONObject switchFunktions(final SkeletonClientRequest request){
		JSONObject answer = null;
		final JSONObject json = request.json;
		answer = new JSONObject();
		answer.put("Type", "Response");
		switch((String)json.get("FunctionName")){
			case "moveGripperToPercent":
				final Map<Long,Integer> tmp_0 = Collections.synchronizedMap(new HashMap<Long,Integer>());
				JSONArray array_0 = (JSONArray) json.get("Parameter_For_Function_0");
				@SuppressWarnings("unchecked")
				Iterator<JSONObject> iterator_0 = array_0.iterator();
				while(iterator_0.hasNext()) {
					final JSONObject parameter_0 = (JSONObject) iterator_0.next();
					final long pos = (Long) parameter_0.get("position");
					// A negative position stops reading the remaining parameters, so any later
					// entries are ignored.
					if (0 >pos) break;
					final String ptype = (String) parameter_0.get("type");

					// JSON numbers arrive as `Long` and are narrowed to int, so out-of-range
					// values wrap. For example, 4294967297 becomes 1.
					int value = (int)(long) parameter_0.get("value");

					switch (ptype){
						case "int":
							// If a position appears twice, the later entry overwrites the earlier
							// one.
							tmp_0.put(pos, value);
							break;
						default:
							System.out.println("Type not supported ");
							closeSocket(request.socket);
							// An unsupported type closes the socket with no reply.
							return answer;
					}

				}// end while
				// A missing position 0 or 1 makes `get` return null, and unboxing it throws a
				// `NullPointerException` that `doRunService` catches.
				int transactionID = tmp_0.get((long)0);
				int percentage = tmp_0.get((long)1);
				try{
                			// The socket is closed before the call, so the caller gets no reply
                			// and does not wait for the move to finish. Exceptions from the
                			// implementation are only printed.
                			request.socket.close();
                			skel.getImpl().moveGripperToPercent(transactionID,percentage);
				} catch (final Exception e) {
			    	e.printStackTrace();
				}
			break;
			case "stop":
				final Map<Long,Integer> tmp_1 = Collections.synchronizedMap(new HashMap<Long,Integer>());
				JSONArray array_1 = (JSONArray) json.get("Parameter_For_Function_1");
				@SuppressWarnings("unchecked")
				Iterator<JSONObject> iterator_1 = array_1.iterator();
				while(iterator_1.hasNext()) {
					final JSONObject parameter_1 = (JSONObject) iterator_1.next();
					final long pos = (Long) parameter_1.get("position");
					if (0 >pos) break;
					final String ptype = (String) parameter_1.get("type");

					int value = (int)(long) parameter_1.get("value");

					switch (ptype){
						case "int":
							tmp_1.put(pos, value);
							break;
						default:
							System.out.println("Type not supported ");
							closeSocket(request.socket);
							return answer;
					}

				}// end while
				// `stop` uses only position 0 as its transaction id.
				transactionID = tmp_1.get((long)0);
				try{
                			request.socket.close();
                			skel.getImpl().stop(transactionID);
				} catch (final Exception e) {
			    	e.printStackTrace();
				}
			break;
			case "getCurrentGripperPercentage":
				// Parameters are parsed but none are used. The array must still be present, or
				// `iterator` throws.
				final Map<Long,Integer> tmp_2 = Collections.synchronizedMap(new HashMap<Long,Integer>());
				JSONArray array_2 = (JSONArray) json.get("Parameter_For_Function_2");
				@SuppressWarnings("unchecked")
				Iterator<JSONObject> iterator_2 = array_2.iterator();
				while(iterator_2.hasNext()) {
					final JSONObject parameter_2 = (JSONObject) iterator_2.next();
					final long pos = (Long) parameter_2.get("position");
					if (0 >pos) break;
					final String ptype = (String) parameter_2.get("type");

					int value = (int)(long) parameter_2.get("value");

					switch (ptype){
						case "int":
							tmp_2.put(pos, value);
							break;
						default:
							System.out.println("Type not supported ");
							closeSocket(request.socket);
							return answer;
					}

				}// end while
				try{
				final int getCurrentGripperPercentage_result = skel.getImpl().getCurrentGripperPercentage();
				// The result is sent as a string, for example "50" rather than the number 50.
				answer.put("ReturnValue", ""+getCurrentGripperPercentage_result);
                			sendAnswer(request.socket, answer);
				} catch (final Exception e) {
			    	e.printStackTrace();
			    	// If the call fails, the socket is closed without a response.
			    	closeSocket(request.socket);
				}
			break;
			default:
			// An unknown function name closes the socket without any reply.
			System.err.println("[ERROR] Function not supported ");
			closeSocket(request.socket);
			break;
		} // end of switch
	return answer;
	}// end of switchfunktions
    }// end of SkeletonService

} // end of outer class
