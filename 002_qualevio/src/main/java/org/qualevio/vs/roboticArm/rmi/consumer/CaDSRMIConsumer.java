/*
 * Runs a Swing client that drives a remote robotic arm. main parses flag/value pairs, then on the
 * Swing event thread builds the consumer, its GUI adapter and the GUI, and calls register.
 * register asks the broker for gripper services, lists each one in the GUI, keeps the requested ID
 * or falls back to another, and resolves the four movement proxies. Every move, get and stop call
 * first waits on a latch that the first proxy resolution opens, then forwards to the matching
 * proxy. On an exception, a move or get re-resolves that proxy and returns -1. The static
 * consumer, guiAdapter and refreshRate are shared by main, the GUI runnable and register.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveBackForth;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveGripper;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveLeftRight;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveUpDown;

/**
 * Consumer that forwards robotic arm commands to the remote services resolved via the broker.
 *
 */
public class CaDSRMIConsumer implements IIDLCaDSRMIMoveGripper, IIDLCaDSRMIMoveBackForth, IIDLCaDSRMIMoveUpDown, IIDLCaDSRMIMoveLeftRight {

    /**
     * Remote proxies for the currently chosen service, replaced by callGripperComponents and by
     * the failure paths below; volatile so a reference swapped on one thread is seen by callers on
     * another.
     */
    private volatile IIDLCaDSRMIMoveGripper gripper = null;
    private volatile IIDLCaDSRMIMoveBackForth backForth = null;
    private volatile IIDLCaDSRMIMoveUpDown upDown = null;
    private volatile IIDLCaDSRMIMoveLeftRight leftRight = null;
    /**
     * Resolves a service ID plus interface name to a proxy and lists the gripper services; created
     * once per consumer from the nameserver host and port.
     */
    private CaDSRobotBroker aBroker = null;
    /**
     * ID of the service whose proxies are in use; starts as the requested ID and is changed by
     * register's fallback and by update.
     */
    private String aID;
    /**
     * Has a count of one and is released by the first callGripperComponents; it holds back every
     * remote call until the proxies have been resolved at least once, and after that it stays
     * open.
     */
    private final CountDownLatch latch;

    /**
     * Set inside the GUI runnable; register reaches the GUI through guiAdapter, so guiAdapter must
     * be assigned before register runs.
     */
    private static CaDSRMIConsumer consumer;
    private static CaDSRMIConsumerGUIAdapter guiAdapter;
    /**
     * GUI refresh period in milliseconds from -Gr; the default -1 leaves refresh off because
     * initializeGUI only starts it for values above zero.
     */
    private static int refreshRate = -1;
    
    public static void main(final String args[]) {

        String id = "Default", host = "localhost";
        int port = 4096,i=0;
        // Logging starts at INFO before parsing so the parse steps are logged; -L later
        // re-initializes it with the same file name.
        CaDSRMILogger.init(CaDSRMILogLevel.INFO, false, "CaDSRoboticArm_consumer_log.txt");
        //parse arguments
        if(args.length == 0 || args[0].equals("-help") || (args.length%2) ==1){
        	// Reached for no arguments, -help or an odd count; only the odd count, where a flag
        	// lacks its value, is logged as invalid. Every case prints the help and exits with 1,
        	// so the loop below never runs on an empty array.
        	if((args.length%2) ==1){
        		CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL,CaDSRMIConsumer.class.getSimpleName(), "Invalid parameter set!");
        		System.out.println("");
        	}
        	System.out.println("Help:");
            System.out.println("-h - Set the hostname for nameserver <default: \"localhost\">");
            System.out.println("-p - Set the port for nameserver <default: \"4096\">");
            System.out.println("-ID - Set the default ID  <default: \"Default\">");
            System.out.println("-Gr - Enable the GUI refresh and set the refresh rate in milli seconds. <default: off>");
            System.exit(1);
        }
        // Walks the pairs two at a time; since the count is even here, i reaches args.length
        // exactly and the loop ends. Example: -h srv -p 5000 sets host srv at i=0 and port 5000 at
        // i=2, then stops at i=4. A repeated flag overwrites the earlier value.
        do{
        	switch(args[i]){
        		case "-h":
        			host = args[i+1];
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "Use host "+host);
        			break;
        		case "-p":
        			// Integer.valueOf throws NumberFormatException on a non-numeric value, which
        			// is not caught and ends main.
        			port = Integer.valueOf(args[i+1]);
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "Use port "+port);
        			break;
        		case "-Gr":
        			refreshRate = Integer.valueOf(args[i+1]);
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "GUI refresh rate "+refreshRate);
        			break;
        		case "-ID":
        			id = args[i+1];
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "Use ID "+id);
        			break;
        		case "-L":
        			// Upper-casing lets a value such as debug match the enum constant; a name that
        			// matches no constant makes valueOf throw IllegalArgumentException.
        			CaDSRMILogLevel level = CaDSRMILogLevel.valueOf(args[i+1].toUpperCase());
        			CaDSRMILogger.init(level,false,"CaDSRoboticArm_consumer_log.txt");
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO,"New LogLevel Set: "+level);
        			break;
        		default:
        			// An unknown flag is only reported; its value is skipped along with it and
        			// parsing goes on.
        			CaDSRMILogger.log(CaDSRMILogLevel.ERROR,CaDSRMIConsumer.class.getSimpleName(), "Unknown Parameter: "+args[i]+" "+args[i+1]);
        			System.err.println("[ERROR] Unknow Parameter"+args[i]+args[i+1]);
        			break;
    		}
            i+=2;
        }while(i!=args.length);
       CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "Start CaDS RMI Consumer");

        // Runs on the Swing event thread so the GUI is built there. It creates the consumer and
        // the adapter, builds the GUI, then registers, in that order because register writes
        // service entries into the GUI through guiAdapter.
        class SwingGUI implements Runnable{
            String aID = "Default",nhost="localhost";
            int port = 4096;
            SwingGUI(final String aID, final String nhost, final int port){
                this.aID=aID;
                this.nhost=nhost;
                this.port=port;
            }

            @Override
            public void run(){
                try {
                    consumer = new CaDSRMIConsumer(aID,nhost,port);
                    guiAdapter = new CaDSRMIConsumerGUIAdapter(consumer);
                    guiAdapter.initializeGUI(refreshRate);
                    consumer.register();
                    try{
                        Thread.currentThread().notifyAll();  
                    }catch(IllegalMonitorStateException e){}
                    Thread.currentThread().interrupt();
                    if(guiAdapter!=null)
                        guiAdapter.teardown();
                } catch (Exception e) {
                    // Any failure during setup, including one from register, is only printed; main
                    // is not told.
                    e.printStackTrace();
                }
            }
        }

        //Start GUI
        SwingUtilities.invokeLater(new SwingGUI(id,host,port));
        //wait until the swing thread is completely initialized
        try {TimeUnit.SECONDS.sleep(5);
        } catch (InterruptedException e) {}

       // main does not wait for a signal; it sleeps a fixed five seconds after queuing the
       // runnable and then logs the end.
       CaDSRMILogger.log(CaDSRMILogLevel.INFO,CaDSRMIConsumer.class.getSimpleName(), "End CaDS RMI Consumer");
   }

    /**
     * Only stores the broker and ID and arms the latch; no remote lookup happens until register or
     * update.
     */
    public CaDSRMIConsumer(final String aID, final String host, final int port) {
       
       this.aBroker = new CaDSRobotBroker(host,port);
       this.aID = aID;
        latch = new CountDownLatch(1);
    }

    public void register(){

        // Keys of the returned map are the offered service IDs; the integer values are not used
        // here.
        final Map<String,Integer> map = aBroker.findGripperServices();

        String foundId=null;
        String lastId=null;
        // With no service there is nothing to control, so the process exits with -1.
        if(map.isEmpty()){
        	CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL,CaDSRMIConsumer.class.getSimpleName(), "No Provider found. System shutdown!");
			System.exit(-1);
		}
        // Every ID is added to the GUI list; the requested ID is remembered when seen, and lastId
        // ends as the final key in the map's iteration order.
        for (final Map.Entry<String, Integer> entry : map.entrySet()) {
            CaDSRMILogger.log(CaDSRMILogLevel.DEBUG,this.getClass().getSimpleName(), "register: service -"+entry.getKey());
            if(aID.equals(entry.getKey()))
                foundId = entry.getKey();
            lastId = entry.getKey();
            guiAdapter.addService(entry.getKey());
        }
        
        // If the requested ID is not offered, the consumer switches to lastId. Example: ID Default
        // with services A and B selects whichever of A or B the map yields last.
        if(foundId==null){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,CaDSRMIConsumer.class.getSimpleName(), "Found not default service");
            if(lastId!=null)
                aID=lastId;
        }

        // Resolves the proxies for the chosen ID and opens the latch, so waiting calls proceed.
        callGripperComponents();
    }

    /**
     * Switches to another service: stores the ID, re-resolves all four proxies and marks the ID as
     * chosen in the GUI. It is synchronized with callGripperComponents and stop, so a stop does
     * not run while proxies are being swapped.
     */
    public synchronized void update(final String aID){

        this.aID = aID;

        callGripperComponents();

        guiAdapter.setChoosenService(this.aID);
    }

    public synchronized void callGripperComponents(){
        // Each proxy is looked up by service ID plus interface name and cast to its interface; the
        // cast throws ClassCastException if the broker returns another type.
        this.gripper = (IIDLCaDSRMIMoveGripper) aBroker.resolve(this.aID, "IDLCaDSRMIMoveGripper");
        this.upDown = (IIDLCaDSRMIMoveUpDown) aBroker.resolve(this.aID, "IDLCaDSRMIMoveUpDown");
        this.leftRight = (IIDLCaDSRMIMoveLeftRight) aBroker.resolve(this.aID, "IDLCaDSRMIMoveLeftRight");
        this.backForth = (IIDLCaDSRMIMoveBackForth) aBroker.resolve(this.aID, "IDLCaDSRMIMoveBackForth");

        // The first call opens the latch; later calls find it already at zero, where countDown has
        // no further effect.
        this.latch.countDown();

        guiAdapter.setChoosenService(aID);
    }

    /**
     * Only sets the interrupt flag of the calling thread.
     */
    public void teardown() {
        Thread.currentThread().interrupt();
    }

    @Override
    public int moveGripperToPercent(int transactionID, int percentage) {
        // Waits until the proxies exist. An interrupt is logged and the call goes on, so a
        // still-null proxy raises an exception that the catch below handles.
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return gripper.moveGripperToPercent(transactionID, percentage);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            // The failed command is not resent: the proxy is looked up again for the next call,
            // and -1 is returned to signal the failure.
            gripper = (IIDLCaDSRMIMoveGripper) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveGripper");
        }
        return -1;
    }

    @Override
    public int moveUpDownToPercent(int transactionID, int percentage) {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return upDown.moveUpDownToPercent(transactionID, percentage);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            upDown = (IIDLCaDSRMIMoveUpDown) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveUpDown");
        }
        return -1;
    }

    @Override
    public int moveBackForthToPercent(int transactionID, int percentage) {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return backForth.moveBackForthToPercent(transactionID, percentage);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            backForth = (IIDLCaDSRMIMoveBackForth) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveBackForth");
        }
        return -1;
    }

    @Override
    public int moveLeftRightToPercent(int transactionID, int percentage) {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return leftRight.moveLeftRightToPercent(transactionID, percentage);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            leftRight = (IIDLCaDSRMIMoveLeftRight) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveLeftRight");
        }
        return -1;
    }
   
    @Override
    public synchronized int stop(int transactionID) {
        // stop waits like the other calls but prints an interrupt instead of logging it.
        try {
            latch.await();
        } catch (InterruptedException e1) {e1.printStackTrace();}
        try{
            // Stops all four axes in turn. A failure on one re-resolves only that proxy and moves
            // on to the next, so one dead proxy does not keep the others from being stopped.
            gripper.stop(transactionID);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            gripper = (IIDLCaDSRMIMoveGripper) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveGripper");
        }
        try{
            upDown.stop(transactionID);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            upDown = (IIDLCaDSRMIMoveUpDown) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveUpDown");
        }
        try{
            backForth.stop(transactionID);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            backForth = (IIDLCaDSRMIMoveBackForth) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveBackForth");
        }
        try{
            // Only the left/right result is returned and the first three are dropped; -1 means
            // this last stop failed.
            return leftRight.stop(transactionID);
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            leftRight = (IIDLCaDSRMIMoveLeftRight) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveLeftRight");
        }
        return -1;
    }

    @Override
    public int getCurrentGripperPercentage() {
        // Getters follow the move pattern: the remote value on success, or -1 after a failure,
        // with the proxy re-resolved for the next read.
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return gripper.getCurrentGripperPercentage();
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            gripper = (IIDLCaDSRMIMoveGripper) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveGripper");
        }
        return -1;
    }

    @Override
    public int getCurrentUpDownPercentage() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return upDown.getCurrentUpDownPercentage();
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            upDown = (IIDLCaDSRMIMoveUpDown) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveUpDown");
        }
        return -1;
    }

    @Override
    public int getCurrentBackForthPercentage() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return backForth.getCurrentBackForthPercentage();
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            backForth = (IIDLCaDSRMIMoveBackForth) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveBackForth");
        }
        return -1;
    }

    @Override
    public int getCurrentLeftRightPercentage() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" wait failed");
        }
        try{
            return leftRight.getCurrentLeftRightPercentage();
        }catch(Exception e){
        	CaDSRMILogger.log(CaDSRMILogLevel.ERROR,this.getClass().getSimpleName(), "Object is not anymore available "+IIDLCaDSRMIMoveUpDown.class.getSimpleName()+" .. retry resolve");
            leftRight = (IIDLCaDSRMIMoveLeftRight) this.aBroker.resolve(this.aID, "IDLCaDSRMIMoveLeftRight");
        }
        return -1;
    }
}
