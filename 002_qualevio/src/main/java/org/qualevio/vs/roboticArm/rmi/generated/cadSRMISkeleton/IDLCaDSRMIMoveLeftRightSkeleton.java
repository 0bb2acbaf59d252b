/*
 * Exposes an IIDLCaDSRMIMoveLeftRight implementation over TCP, with one JSON line per connection.
 * The constructor binds a server socket on a port the OS picks. rebind then registers the three
 * functions with a name server, one connection per function. run starts two threads that share a
 * blocking queue. The server thread accepts a connection, reads and parses one line, and enqueues
 * it with its socket; the service thread takes each request, checks ObjectName, dispatches on
 * FunctionName to the implementation and closes the socket. teardown uses the thread fields that
 * run sets, so it needs run to have been called first.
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
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveLeftRight;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class IDLCaDSRMIMoveLeftRightSkeleton implements Runnable {

    private final IIDLCaDSRMIMoveLeftRight impl;
    /**
     * Shared by SkeletonServer, which puts, and SkeletonService, which takes; put blocks only once
     * the queue holds Integer.MAX_VALUE entries.
     */
    private final BlockingQueue<SkeletonClientRequest> queue = new LinkedBlockingQueue<>();
    /**
     * Port that the OS assigned to svrSocket, sent as ObjectPort in every rebind message so the
     * name server knows where to reach this skeleton.
     */
    private final int skeletonPort;
    /**
     * Holds whichever short-lived name server connection rebind or finalize opened most recently.
     */
    private Socket client = null;
    private ServerSocket svrSocket = null;
    private Thread serverThread = null;
    private Thread serviceThread = null;
    private SkeletonServer serverImpl = null;
    /**
     * The name server address; rebind sets it and finalize reuses it, so before any rebind it is
     * null and 0.
     */
    private String nhost = null;
    private int port = 0;
    private String serviceName = "";

    /**
     * Runs when the garbage collector finalizes this object: it opens a fresh connection to the
     * name server and sends one "bye" line with the same ObjectName that rebind registered.
     */
    protected void finalize() throws Throwable {
        try {
            client = new Socket(this.nhost, this.port);
            PrintWriter outToMiddleware = new PrintWriter(this.client.getOutputStream(), true);
            JSONObject message = new JSONObject();
            message.put("Type", "bye");
            message.put("ObjectName", "IDLCaDSRMIMoveLeftRight_" + this.serviceName);
            outToMiddleware.println(message.toJSONString());
            outToMiddleware.flush();
            client.close();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Covers the case where an exception struck after the socket opened but before the
            // close in the try block.
            if (client != null) {
                try {
                    client.close();
                } catch (IOException e) {
                    //If fails there is literally no way to react.
                }
            }
        }
    }

    public IDLCaDSRMIMoveLeftRightSkeleton(IIDLCaDSRMIMoveLeftRight impl) {
        this.impl = impl;
        try {
            // Port 0 asks the OS for any free port; the chosen port is read back below.
            this.svrSocket = new ServerSocket(0);
            this.svrSocket.setReuseAddress(true);
        } catch (SocketException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        SocketAddress address = this.svrSocket.getLocalSocketAddress();
        if (!(address instanceof InetSocketAddress)) {
            throw new IllegalArgumentException("Proxy.address() is not an InetSocketAddress: " + address.getClass());
        }
        InetSocketAddress inetAddress = (InetSocketAddress) address;
        // getHostName may trigger a reverse lookup of the bound local address.
        CaDSRMILogger.log(CaDSRMILogLevel.INFO, getClass().getSimpleName(), "Rebind from " + inetAddress.getHostName());
        this.skeletonPort = inetAddress.getPort();
    }

    /**
     * Locks on the skeleton instance, the monitor that doRunService and switchFunktions also hold,
     * because they are synchronized methods of SkeletonService, whose this is its own instance,
     * not the skeleton.
     */
    public synchronized IIDLCaDSRMIMoveLeftRight getImpl() {
        return this.impl;
    }

    /**
     * Registers each function with the name server and blocks until registration succeeds. Ids 0,
     * 1 and 2 each send one message on their own connection. Id 3 matches no case, so a fourth
     * connection is opened and closed with nothing written, and the loop ends.
     */
    public void rebind (String name, String host, int port) {
        int rebindCallId = 0;
        this.nhost = host;
        this.port = port;
        this.serviceName = name;
        boolean rebind = false;
        do {
            try {
                // Reset on each retry, so after an IOException the whole sequence starts again
                // from the first function, and functions already sent are registered again.
                rebindCallId = 0;
                boolean nextRequest;
                // Register each remote function in turn until no request is left.
                do {
                    client = new Socket(this.nhost, this.port);
                    PrintWriter outToMiddleware = new PrintWriter(client.getOutputStream(), true);
                    nextRequest = getNextRebindRequest(name, outToMiddleware, rebindCallId++);
                    outToMiddleware.flush();
                    client.close();
                    // Cleared after each successful round trip; an IOException later in the
                    // sequence sets it back to true.
                    rebind= false;
                } while (nextRequest);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // An unresolvable host ends the whole JVM with status -1 instead of retrying.
                System.exit(-1);
            } catch (IOException e) {
                // Any other I/O failure, such as a refused connection, retries the outer loop
                // after a one second pause, with no limit on attempts.
                rebind = true;
                CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Connection Refused - retry after short time! - Is NameServer running?");
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ie) {
                    //If sleep fails, there is literally no way to react.
                }
            } finally {
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        //If fails there is literally no way to react.
                    }
                }
            }
        } while(rebind);
    }

    /**
     * Interrupting the server thread does not wake a blocked accept. Closing the server socket
     * through serverImpl.teardown makes accept throw, which ends that thread. The interrupt on the
     * service thread wakes its blocking take.
     */
    public void teardown() {
        serverThread.interrupt();
        serverImpl.teardown();
        serviceThread.interrupt();
    }

    @Override
    public void run() {
        // Returns at once after starting both threads; neither thread is joined here.
        this.serverImpl = new SkeletonServer(this.svrSocket, this.queue);
        this.serverThread = new Thread(serverImpl);
        this.serverThread.setName("SekeltonServer - " + getClass().getSimpleName());
        this.serverThread.start();
        this.serviceThread = new Thread(new SkeletonService(this.queue, this));
        this.serviceThread.setName("SekeltonService - " + getClass().getSimpleName());
        this.serviceThread.start();
    }

    /**
     * Writes the registration for the function whose index equals rebindCallId and returns true,
     * or writes nothing and returns false for any other id. Parameter type keys follow
     * "Function_<index>parameter_<n>". The getter has none, and ID is always 0L.
     */
    private boolean getNextRebindRequest (String name, PrintWriter outToMiddleware, int rebindCallId) {
        JSONObject message = null;
        boolean rebind = false;
        switch(rebindCallId) {
                case 0:
                    message = new JSONObject();
                    message.put("Type", "rebind");
                    message.put("ObjectName", "IDLCaDSRMIMoveLeftRight_" + name);
                    message.put("Service",name);
                    message.put("NameServerIP", this.nhost);
                    message.put("NameServerPort", this.port);
                    message.put("Function", "moveLeftRightToPercent");
                    message.put("ID", 0L);
                    message.put("ObjectPort", this.skeletonPort);
                    message.put("Function_0parameter_0", "int");
                    message.put("Function_0parameter_1", "int");
                    outToMiddleware.println(message.toJSONString());
                    rebind = true;
                    break;
                case 1:
                    message = new JSONObject();
                    message.put("Type", "rebind");
                    message.put("ObjectName", "IDLCaDSRMIMoveLeftRight_" + name);
                    message.put("Service",name);
                    message.put("NameServerIP", this.nhost);
                    message.put("NameServerPort", this.port);
                    message.put("Function", "stop");
                    message.put("ID", 0L);
                    message.put("ObjectPort", this.skeletonPort);
                    message.put("Function_1parameter_0", "int");
                    outToMiddleware.println(message.toJSONString());
                    rebind = true;
                    break;
                case 2:
                    message = new JSONObject();
                    message.put("Type", "rebind");
                    message.put("ObjectName", "IDLCaDSRMIMoveLeftRight_" + name);
                    message.put("Service",name);
                    message.put("NameServerIP", this.nhost);
                    message.put("NameServerPort", this.port);
                    message.put("Function", "getCurrentLeftRightPercentage");
                    message.put("ID", 0L);
                    message.put("ObjectPort", this.skeletonPort);
                    outToMiddleware.println(message.toJSONString());
                    rebind = true;
                    break;
        }
        return rebind;
    }

    /**
     * Producer side: turns each accepted connection into at most one queued request and keeps the
     * socket open for the reply.
     */
    private class SkeletonServer implements Runnable {

        private final BlockingQueue<SkeletonClientRequest> clientRequestQueue;
        private final ServerSocket serverSocket;

        SkeletonServer(ServerSocket serverSocket, BlockingQueue<SkeletonClientRequest> clientRequestQueue) {
            this.clientRequestQueue = clientRequestQueue;
            this.serverSocket = serverSocket;
        }

        @Override
        public void run() {

            JSONParser parser = new JSONParser();
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // Blocks until a client connects; once teardown closes the server socket this
                    // throws, and the catch at the end of run stops the thread.
                    Socket socket = this.serverSocket.accept();
                    String inputLine;
                    try {
                        // a client that sends no line is dropped, so it cannot stall the others
                        socket.setSoTimeout(2000);
                        inputLine = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    } catch (IOException e) {
                        socket.close();
                        continue;
                    }

                    // null means the client closed its side before sending a full line.
                    if (inputLine == null) {
                        socket.close();
                        continue;
                    }

                    if (inputLine.length() == 0) {
                        socket.close();
                        continue;
                    }

                    JSONObject receivedMessage;
                    try {
                        // The ClassCastException branch rejects input that is valid JSON but not
                        // an object, such as an array or a bare number.
                        receivedMessage = (JSONObject) parser.parse(inputLine);
                    } catch (ParseException | ClassCastException e) {
                        CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Malformed request ignored");
                        socket.close();
                        continue;
                    }
                    try {
                        // Ownership of the socket passes to the service thread, which replies on
                        // it or closes it.
                        this.clientRequestQueue.put(new SkeletonClientRequest(socket, receivedMessage));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        socket.close();
                        // Restores the interrupt flag that the exception cleared, so the while
                        // condition ends the loop.
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (IOException e) {
                CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Middleware socket closed");
            }
        }
        public void teardown() {
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                //If fails there is literally no way to react.
            }
        }
    }

    /**
     * Pairs a parsed message with the socket it arrived on, because any reply must go back on that
     * same connection.
     */
    private class SkeletonClientRequest {
        public JSONObject json = null;
        public Socket socket = null;

        SkeletonClientRequest(Socket socket, JSONObject json) {
            this.json = json;
            this.socket = socket;
        }
    }

    /**
     * Consumer side: handles queued requests one at a time in arrival order on a single thread.
     */
    private class SkeletonService implements Runnable {

        BlockingQueue<SkeletonClientRequest> queue = null;
        IDLCaDSRMIMoveLeftRightSkeleton skeleton = null;
        /**
         * Incoming ObjectName must equal this exact string; anything else, including a missing
         * key, gets a NOK reply.
         */
        final static String CLASSNAME = "IDLCaDSRMIMoveLeftRight";

        public void run() {
            doRunService();
        }

        public SkeletonService(BlockingQueue<SkeletonClientRequest> queue, IDLCaDSRMIMoveLeftRightSkeleton skeleton) {
            this.queue = queue;
            this.skeleton = skeleton;
        }

        /**
         * Writes the answer as one JSON line and closes the socket; an IOException is only
         * printed.
         */
        public void sendAnswer (Socket socket, JSONObject answer) {
            try {
                PrintWriter outToMiddleware = new PrintWriter(socket.getOutputStream(), true);
                outToMiddleware.println(answer.toJSONString());
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * take blocks while the queue is empty. On interrupt, request stays null, the flag is set
         * again, and the loop exits at its next check.
         */
        private synchronized void doRunService() {
            while (!Thread.currentThread().isInterrupted()) {
                SkeletonClientRequest request = null;
                try {
                    request = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                if (request == null)
                    continue;
                boolean failed = false;
                // equals on a null ObjectName also yields false, so a request without that key is
                // treated as a class mismatch.
                if (!CLASSNAME.equals(request.json.get("ObjectName"))) {
                  failed = true;
                } else {
                  failed = false;
                }
                JSONObject answer;
                if (failed) {
                  answer = new JSONObject();
                  answer.put("Type", "Response");
                  answer.put("State", "NOK");
                  answer.put("Exception", "CaDSRMIClassNotFoundException");
                  sendAnswer(request.socket, answer);
                } else {
                  try {
                    // The returned answer is ignored, because replies are sent inside
                    // switchFunktions. Missing keys, wrong JSON types, unsupported parameter types
                    // and unknown functions surface as RuntimeExceptions, and the socket is then
                    // closed without any reply.
                    switchFunktions(request);
                  } catch (RuntimeException e) {
                    CaDSRMILogger.log(CaDSRMILogLevel.WARNING, getClass().getSimpleName(), "Request rejected: " + e);
                    try {
                      request.socket.close();
                    } catch (IOException ioe) {
                      //If fails there is literally no way to react.
                    }
                  }
                }
            }
        }

        /**
         * Collects each call's parameters into a map keyed by position. For example,
         * Parameter_For_Function_0 of
         * [{"position":0,"type":"int","value":7},{"position":1,"type":"int","value":50}] gives
         * {0=7, 1=50}, so transactionID is 7 and percentage is 50. A missing position makes get
         * return null, and unboxing that throws a NullPointerException, which doRunService
         * catches.
         */
        private synchronized JSONObject switchFunktions(SkeletonClientRequest request) {
            JSONObject myJson = request.json;
            JSONObject answer = new JSONObject();
            answer.put("Type", "Response");
            String funktion = (String)myJson.get("FunctionName");
            // A missing FunctionName makes this switch on null throw a NullPointerException, which
            // is handled like an unsupported function.
            switch (funktion){
                case "moveLeftRightToPercent":
                    /**
                    * Prepare parameters
                    */
                    Map<Long, Integer> int_parameters = Collections.synchronizedMap(new HashMap<Long, Integer>());
                    for (Iterator iterator = ((JSONArray) myJson.get("Parameter_For_Function_0")).iterator(); iterator.hasNext();) {
                        JSONObject parameter = (JSONObject) iterator.next();
                        // The cast to long relies on json-simple parsing integer literals as Long;
                        // a decimal value would throw ClassCastException.
                        long position = (long) parameter.get("position");
                        // A negative position stops reading, so any parameters after it are
                        // ignored, not just skipped.
                        if (position < 0) {
                          break;
                        }
                        String type = (String) parameter.get("type");
                        // intValue keeps only the low 32 bits, so 4294967297 becomes 1.
                        int value = ((Long) parameter.get("value")).intValue();
                        switch (type){
                          case "int":
                              // A repeated position overwrites the earlier value.
                              int_parameters.put(position, value);
                              break;
                          default:
                              throw new IllegalArgumentException("Type not supported: " + type);
                        }
                    }
                    int transactionID = int_parameters.get(0L);
                    int percentage = int_parameters.get(1L);
                    try {
                        /**
                        * Close client socket before invoking the implementation
                        */
                        request.socket.close();
                        skeleton.getImpl().moveLeftRightToPercent(transactionID, percentage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "stop":
                    /**
                    * Prepare parameters
                    */
                    Map<Long, Integer> int_parameters2 = Collections.synchronizedMap(new HashMap<Long, Integer>());
                    for (Iterator iterator = ((JSONArray) myJson.get("Parameter_For_Function_1")).iterator(); iterator.hasNext();) {
                        JSONObject parameter = (JSONObject) iterator.next();
                        long position = (long) parameter.get("position");
                        if (position < 0) {
                          break;
                        }
                        String type = (String) parameter.get("type");
                        int value = ((Long) parameter.get("value")).intValue();
                        switch (type){
                          case "int":
                              int_parameters2.put(position, value);
                              break;
                          default:
                              throw new IllegalArgumentException("Type not supported: " + type);
                        }
                    }
                    // Reuses the transactionID variable declared in the first case, since all
                    // cases share the switch block's scope.
                    transactionID = int_parameters2.get(0L);
                    try {
                        /**
                        * Close client socket before invoking the implementation
                        */
                        request.socket.close();
                        skeleton.getImpl().stop(transactionID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Parameters are parsed and type-checked but unused, since the getter takes no
                // arguments.
                case "getCurrentLeftRightPercentage":
                    /**
                    * Prepare parameters
                    */
                    Map<Long, Integer> int_parameters3 = Collections.synchronizedMap(new HashMap<Long, Integer>());
                    for (Iterator iterator = ((JSONArray) myJson.get("Parameter_For_Function_2")).iterator(); iterator.hasNext();) {
                        JSONObject parameter = (JSONObject) iterator.next();
                        long position = (long) parameter.get("position");
                        if (position < 0) {
                          break;
                        }
                        String type = (String) parameter.get("type");
                        int value = ((Long) parameter.get("value")).intValue();
                        switch (type){
                          case "int":
                              int_parameters3.put(position, value);
                              break;
                          default:
                              throw new IllegalArgumentException("Type not supported: " + type);
                        }
                    }
                    try {
                        int value = skeleton.getImpl().getCurrentLeftRightPercentage();
                        // The result is sent as a string, e.g. 42 goes out as "ReturnValue":"42".
                        answer.put("ReturnValue", "" + value);
                        sendAnswer(request.socket, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the implementation throws, the client's connection is closed with no
                        // answer sent.
                        try {
                            request.socket.close();
                        } catch (IOException ioe) {
                            //If fails there is literally no way to react.
                        }
                    }
                    break;
                default:
                  throw new IllegalArgumentException("Function not supported: " + funktion);
            }
            return answer;
        }
    }
}
