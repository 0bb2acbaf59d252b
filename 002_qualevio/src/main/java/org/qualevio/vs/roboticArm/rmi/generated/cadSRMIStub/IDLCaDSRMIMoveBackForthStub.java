/*
 * Client-side proxy for the remote back-and-forth axis. Each interface call becomes one JSON
 * request line naming the object, the function and its typed, positioned arguments. The line is
 * sent over a fresh TCP socket to the host and port taken from a name-server reply, and the int
 * result is read from the ReturnValue field of a single JSON reply line. The constructor only
 * probes that the endpoint accepts a connection. Each call then connects, writes, reads one line
 * and closes, and yields -1 when no reply line can be read or parsed.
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
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveBackForth;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class IDLCaDSRMIMoveBackForthStub implements IIDLCaDSRMIMoveBackForth, ICaDSRMIObject {
    /**
     * Sent as ObjectName in every request, so the server addresses this object by this name, which
     * has no Stub suffix, rather than by the Java class name; it also prefixes the exception
     * messages.
     */
    private final static String CLASSNAME = "IDLCaDSRMIMoveBackForth";
    /**
     * Fixed at construction from the resolve reply; every call reconnects to this same endpoint,
     * so an object that moves needs a new stub.
     */
    private final String host;
    private final int port;
    /**
     * communication client
     */
    private Socket client = null;
    /**
     * output stream to the server the socket is connected to
     */
    private PrintWriter out = null;
    /**
     * input stream from the server the socket is connected to
     */
    private BufferedReader in = null;
    /**
     * creates a connection to the server
     * @throws Exception thrown if an IOException occurs
     */
    private void doConnection() throws Exception {
        // Overwrites client, out and in together, so later reads and writes use the newest socket;
        // closing it is left to the caller.
        try {
            client = new Socket(host, port);
            // Autoflush is on, so each println pushes the request line out at once.
            out = new PrintWriter(client.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        }
        catch (IOException e) {
            // Any socket or stream IOException, including a refused connection, reaches the caller
            // as a plain Exception with this message.
            throw new Exception(CLASSNAME+" failed to initialize");
        }
    }

    /**
     * constructor
     *
     * @param obj the name server's resolve reply, holding the object's Host and Port
     * @throws Exception if an IOException occurs
     */
    public IDLCaDSRMIMoveBackForthStub(JSONObject obj) throws Exception {

        host = (String) obj.get("Host");
        // json-simple parses JSON integers as Long, so the value is unboxed as long and then
        // narrowed: a Port of 5000 becomes int 5000. A missing Port throws NullPointerException.
        port = (int)(long) obj.get("Port");
        // This is a connect-and-close probe, so construction throws when the endpoint refuses a
        // connection.
        doConnection();
        try {
            client.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            // A failure to close the probe socket ends the whole JVM with status -1.
            System.exit(-1);
        }
    }
    @Override
    public void teardown() {
        try {
            // Closes the socket opened by the last doConnection; closing an already closed Socket
            // has no effect.
            client.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized because doConnection swaps the shared client, out and in fields; two concurrent
     * calls could otherwise write to or read from each other's socket.
     */
    @Override
    public synchronized int moveBackForthToPercent(final int transactionID, final int percentage) throws Exception {
        int retVal = -1;
        JSONParser parser = new JSONParser();
        JSONObject json = new JSONObject();
        // Example: moveBackForthToPercent(7, 50) sends
        // {"Type":"Request","ObjectName":"IDLCaDSRMIMoveBackForth","FunctionName":"moveBackForthToPercent","Parameter_For_Function_0":[{"position":0,"type":"int","value":7},{"position":1,"type":"int","value":50}]},
        // with key order free because JSONObject is a HashMap.
        json.put("Type","Request");
        json.put("ObjectName",CLASSNAME);
        json.put("FunctionName","moveBackForthToPercent");
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonCurrentArray = new JSONObject();
        // "position" fixes the argument order: transactionID is 0 and percentage is 1.
        jsonCurrentArray.put("position" , 0);
        jsonCurrentArray.put("type" , "int");
        jsonCurrentArray.put("value" , transactionID);
        jsonArray.add(jsonCurrentArray);
        jsonCurrentArray = new JSONObject();
        jsonCurrentArray.put("position" , 1);
        jsonCurrentArray.put("type" , "int");
        jsonCurrentArray.put("value" , percentage);
        jsonArray.add(jsonCurrentArray);
        // The key suffix is distinct per method: 0 here, 1 for stop and 2 for the getter.
        json.put("Parameter_For_Function_0",jsonArray);
        try {
            doConnection();
        }
        catch (Exception e) {
            // Connection failures surface to the caller as an Exception, unlike read failures
            // below, which return -1.
            throw new Exception(CLASSNAME + "can not call ");
        }
        // The newline written by println delimits the message, and the reply is likewise taken as
        // exactly one line.
        out.println(json.toJSONString());
        out.flush();

        JSONObject jsonResponse = null;

        String response = null;
        try {
            // Blocks until the server sends a full line or closes the stream; a close before any
            // line yields null. The socket is closed right after, so each call uses exactly one
            // connection.
            response = in.readLine();
            client.close();
        }
        catch (IOException e) {
            // Closes the socket of the failed read and converts the IOException into the -1
            // result.
            teardown();
            return -1;
        }
        // A null reply, from a server that closed without answering, skips parsing and leaves -1.
        if (response != null) {
            try {
                jsonResponse = (JSONObject) parser.parse(response);
                // ReturnValue is read via toString, so the number 42 and the string "42" both give
                // 42. A missing key throws NullPointerException and non-integer text throws
                // NumberFormatException.
                retVal = Integer.parseInt(jsonResponse.get("ReturnValue").toString());
            }
            catch (ParseException e) {
                // A malformed reply is printed and the method still returns -1.
                e.printStackTrace();
            }
        }
        // Logs the raw reply, or "response:null" when none arrived, at DEBUG level.
        CaDSRMILogger.log(CaDSRMILogLevel.DEBUG,this.getClass().getSimpleName(), "response:" + response);
        return retVal;
    }

    /**
     * Same exchange as moveBackForthToPercent, with the single transactionID argument at position
     * 0 under Parameter_For_Function_1; returns the reply's ReturnValue, or -1.
     */
    @Override
    public synchronized int stop(final int transactionID) throws Exception {
        int retVal = -1;
        JSONParser parser = new JSONParser();
        JSONObject json = new JSONObject();
        json.put("Type","Request");
        json.put("ObjectName",CLASSNAME);
        json.put("FunctionName","stop");
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonCurrentArray = new JSONObject();
        jsonCurrentArray.put("position" , 0);
        jsonCurrentArray.put("type" , "int");
        jsonCurrentArray.put("value" , transactionID);
        jsonArray.add(jsonCurrentArray);
        json.put("Parameter_For_Function_1",jsonArray);
        try {
            doConnection();
        }
        catch (Exception e) {
            throw new Exception(CLASSNAME + "can not call ");
        }
        out.println(json.toJSONString());
        out.flush();

        JSONObject jsonResponse = null;

        String response = null;
        try {
            response = in.readLine();
            client.close();
        }
        catch (IOException e) {
            teardown();
            return -1;
        }
        if (response != null) {
            try {
                jsonResponse = (JSONObject) parser.parse(response);
                retVal = Integer.parseInt(jsonResponse.get("ReturnValue").toString());
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        CaDSRMILogger.log(CaDSRMILogLevel.DEBUG,this.getClass().getSimpleName(), "response:" + response);
        return retVal;
    }

    /**
     * The request carries an empty parameter array, and the reply's ReturnValue is returned as the
     * current back-and-forth percentage, or -1 when it cannot be read.
     */
    @Override
    public synchronized int getCurrentBackForthPercentage() throws Exception {
        int retVal = -1;
        JSONParser parser = new JSONParser();
        JSONObject json = new JSONObject();
        json.put("Type","Request");
        json.put("ObjectName",CLASSNAME);
        json.put("FunctionName","getCurrentBackForthPercentage");
        JSONArray jsonArray = new JSONArray();
        // The key is written even with no arguments, so the request always holds a
        // Parameter_For_Function_2 entry whose value is [].
        json.put("Parameter_For_Function_2",jsonArray);
        try {
            doConnection();
        }
        catch (Exception e) {
            throw new Exception(CLASSNAME + "can not call ");
        }
        out.println(json.toJSONString());
        out.flush();

        JSONObject jsonResponse = null;

        String response = null;
        try {
            response = in.readLine();
            client.close();
        }
        catch (IOException e) {
            teardown();
            return -1;
        }
        if (response != null) {
            try {
                jsonResponse = (JSONObject) parser.parse(response);
                retVal = Integer.parseInt(jsonResponse.get("ReturnValue").toString());
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        CaDSRMILogger.log(CaDSRMILogLevel.DEBUG,this.getClass().getSimpleName(), "response:" + response);
        return retVal;
    }

}
