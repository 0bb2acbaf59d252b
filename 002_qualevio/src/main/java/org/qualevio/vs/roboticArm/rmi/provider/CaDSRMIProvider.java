/*
 * Starts a provider process. main parses flag/value pairs, then the constructor picks a simulated
 * or a networked robotic arm and wraps that single arm in four axis implementations: gripper,
 * up/down, left/right and back/forth. Each implementation builds its own skeleton, registers it
 * with the name server under the given ID, and runs it on its own thread. The four fields only
 * keep references to those objects.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import org.qualevio.vs.roboticArm.hal.CaDSRoboticArmType;
import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;
import org.qualevio.vs.roboticArm.hal.real.CaDSRoboticArmReal;
import org.qualevio.vs.roboticArm.hal.simulation.CaDSRoboticArmSimulation;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.consumer.CaDSRMIConsumer;

public class CaDSRMIProvider {
    private ICaDSRoboticArm roboticArm = null;

    private final MyRobotMiddlewareImplementationMoveGripper gripper;
    private final MyRobotMiddlewareImplementationMoveUpDown upDown;
    private final MyRobotMiddlewareImplementationMoveLeftRight leftRight;
    private final MyRobotMiddlewareImplementationMoveBackForth backForth;

    /**
     * Uses the same pair parsing as the name server. No arguments, "-help" first, or an odd count
     * prints help and exits with status 1. Otherwise every flag must be followed by its value.
     */
    public static void main(String[] args) {
        //Parameter for the server execution
        CaDSRoboticArmType eType = CaDSRoboticArmType.REAL;
        CaDSRMILogger.init(CaDSRMILogLevel.INFO, false, "CaDSRoboticArm_provider_log.txt");
        String ID = "Default";
    	String nshost = "localhost";
        int nsport = 4096;
    	int idx = 0;
    	//Parameter robot
    	String roboticArmHost = "localhost";
    	int roboticArmPort = 16000;
        try {
        	//Definition of CMD Parameter
        	
        	if(args.length == 0 || args[0].equals("-help") || args.length%2 == 1){
        		if(args.length%2 == 1){
        			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, CaDSRMIConsumer.class.getSimpleName(), "Invalid parameter set!");
        			System.out.println("");
        		}
        		System.out.println("Help:");
        		System.out.println("-h - Set the hostname for nameserver <default: \"localhost\">");
        		System.out.println("-p - Set the port for nameserver <default: \"4096\">");
        		System.out.println("-ID - Set the ID/Name of Server <default: \"Default\">");
        		System.out.println("-S - Set kind of instance:  true=Simulation  <default: \"false\">");
        		System.out.println("-Rh - Set the hostname for robotic arm <default: \"localhost\">");
        		System.out.println("-Rp - Set the port for robotic arm <default: \"16000\">");
        		System.out.println("");
        		System.out.println("Set -Rh and -Rp only if the simulation is not used.");
        		System.exit(1);
        	}
        	
        	 //Parsing CMD Parameter
        	idx = 0;
        	do{
        		switch(args[idx])
        		{
        		case "-h":
        			nshost = args[idx+1];
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use host " + nshost);
        			break;
        		case "-p":
        			nsport = Integer.valueOf(args[idx+1]);
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use port " + nsport);
        			break;
        		case "-Rh":
        			roboticArmHost = args[idx+1];
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use Robotic Arm host " + roboticArmHost);
        			break;
        		case "-Rp":
        			roboticArmPort = Integer.valueOf(args[idx+1]);
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use Robotic Arm port " + roboticArmPort);
        			break;
        		case "-S":
        			// Boolean.valueOf returns true only for "true", ignoring case, so any other
        			// value keeps the real arm.
        			if(Boolean.valueOf(args[idx+1]))
        				eType = CaDSRoboticArmType.SIMULATION;
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Run in simulation mode");
        			break;
        		case "-ID":
        			ID = args[idx+1];
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Use ID " + ID);
        			break;
        		case "-L":
        			CaDSRMILogLevel newLvl = CaDSRMILogLevel.valueOf(args[idx+1].toUpperCase());
        			CaDSRMILogger.init(newLvl, false, "CaDSRoboticArm_provider_log.txt");
        			CaDSRMILogger.log(CaDSRMILogLevel.INFO, "New LogLevel Set: " + newLvl);
        			break;
        		default:
        			CaDSRMILogger.log(CaDSRMILogLevel.ERROR, " Unknow Parameter: " + args[idx] + " " + args[idx+1]);
        			break;
        		}
        		idx +=2;
        	}while(idx != args.length);
        	// The provider object is not kept. Any exception from parsing or construction, such as
        	// a NumberFormatException for -p, is printed and main ends.
        	new CaDSRMIProvider(ID,eType, nshost, nsport, roboticArmHost, roboticArmPort);
        	CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSRMIProvider.class.getSimpleName(), "CaDS RMI Provider created.");
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    

    /**
     * roboticArmHost and roboticArmPort are used only for the real arm. The arm must exist before
     * the four implementations are built, because each one rebinds with the name server as soon as
     * it is constructed. All four share the same arm instance and register under the same ID at
     * nshost:nsport.
     */
    public CaDSRMIProvider(String ID, CaDSRoboticArmType eType, String nshost, int nsport, String roboticArmHost, int roboticArmPort) {
    	CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSRMIProvider.class.getSimpleName(), "Provider Constructor");
    	System.out.print("[INFO] Wait for robot");

      if (eType == CaDSRoboticArmType.SIMULATION) {
    	  CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSRMIProvider.class.getSimpleName(), "Provider Constructor - Simulation is used");
        roboticArm = new CaDSRoboticArmSimulation();
      } else {
    	  CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, CaDSRMIProvider.class.getSimpleName(), "Provider Constructor - Real is used");
        roboticArm = new CaDSRoboticArmReal(roboticArmHost, roboticArmPort);
      }
      System.out.print("\n");
      
      gripper = new MyRobotMiddlewareImplementationMoveGripper(roboticArm, ID, nshost, nsport);
      upDown = new MyRobotMiddlewareImplementationMoveUpDown(roboticArm, ID, nshost, nsport);
      leftRight = new MyRobotMiddlewareImplementationMoveLeftRight(roboticArm, ID, nshost, nsport);
      backForth = new MyRobotMiddlewareImplementationMoveBackForth(roboticArm, ID, nshost, nsport);
    }

}
