/*
 * Bridges the control GUI and the consumer in both directions. Commands, position reads and
 * service switches coming from the GUI are forwarded unchanged to the consumer, which returns the
 * remote results. Calls from the consumer that list services, mark the chosen one, set progress
 * bars, refresh or tear down are forwarded to the GUI. initializeGUI must run before any GUI-side
 * method, since those dereference the static gui field it sets.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

import org.qualevio.vs.roboticArm.gui.CaDSRoboticArmControlGUI;
import org.qualevio.vs.roboticArm.gui.ICaDSRoboticArmControlGUIManipulator;
import org.qualevio.vs.roboticArm.gui.ICaDSRoboticArmControlGUIOutput;
import org.qualevio.vs.roboticArm.gui.ICaDSRoboticArmControlGUIRefresh;

public class CaDSRMIConsumerGUIAdapter implements ICaDSRoboticArmControlGUIOutput, ICaDSRoboticArmControlGUIRefresh, ICaDSRoboticArmControlGUIManipulator
{
    /**
     * Target of all GUI output and refresh calls; fixed at construction.
     */
    private final CaDSRMIConsumer consumer;
    /**
     * Static, so every adapter instance shares the GUI from the latest initializeGUI call; it is
     * null until then.
     */
    private static ICaDSRoboticArmControlGUIManipulator gui;
    
    public CaDSRMIConsumerGUIAdapter(final CaDSRMIConsumer consumer)
    {
        this.consumer = consumer;
    }
    
    /**
     * Initializes the Swing GUI
     */
    public boolean initializeGUI(final int refreshRate)
    {
        // The adapter is passed twice, so the GUI sends both commands and refresh reads back into
        // this object.
        gui = new CaDSRoboticArmControlGUI(this, this);
        // A rate of zero or less, such as the consumer's default -1, leaves periodic refresh off.
        if(refreshRate>0)
            gui.startGUIRefresh(refreshRate);
        return true;
    }
    
    /*************************************************************************
     * GUI OUTPUT IMPLEMENTATION
     ************************************************************************/
    
    @Override
    public int setNewUpDownPercentage(final int transactionID, final int percentage)
    {
        // Returns whatever the consumer returns, including -1 when the remote call failed.
        return consumer.moveUpDownToPercent(transactionID,percentage);
    }
    
    @Override
    public int setNewLeftRightPercentage(final int transactionID, final int percentage)
    {
        return consumer.moveLeftRightToPercent(transactionID,percentage);
    }
    
    @Override
    public int setNewBackForthPercentage(final int transactionID, final int percentage)
    {
        return consumer.moveBackForthToPercent(transactionID,percentage);
    }
    
    @Override
    public int setNewGripperPercentage(final int transactionID, final int percentage)
    {
        return consumer.moveGripperToPercent(transactionID,percentage);
    }

    
    @Override
    public void update(final String serviceId){
        // The consumer re-resolves its proxies for the new ID and then calls setChoosenService
        // here, so the GUI selection follows the switch.
        consumer.update(serviceId);
    }
    
    @Override
    public int getCurrentUpDownPercentage()
    {
        return consumer.getCurrentUpDownPercentage();
    }
    
    @Override
    public int getCurrentLeftRightPercentage()
    {
        return consumer.getCurrentLeftRightPercentage();
    }
    
    @Override
    public int getCurrentBackForthPercentage()
    {
        return consumer.getCurrentBackForthPercentage();
    }
    
    @Override
    public int getCurrentGripperPercentage()
    {
        return consumer.getCurrentGripperPercentage();
    }
    
    /*************************************************************************
     * MANIPULATOR IMPLEMENTATION
     ************************************************************************/
    
    @Override
    public void addService(final String serviceId)
    {
        // Called by register once for each offered service ID.
        gui.addService(serviceId);
    }
    
    @Override
    public void removeService(final String serviceId)
    {
        gui.removeService(serviceId);
    }
    
    @Override
    public void setChoosenService(final String serviceId)
    {
        gui.setChoosenService(serviceId);
    }
    
    @Override
    public void setChoosenService(final String serviceId, final int leftRightPercent, final int upDownPercent, final int backForthPercent, final int gripperPercent)
    {
        gui.setChoosenService(serviceId, leftRightPercent, upDownPercent, backForthPercent, gripperPercent);
    }
    
    @Override
    public void setOpenCloseProgressbar(final int percent)
    {
        gui.setOpenCloseProgressbar(percent);
    }
    
    @Override
    public void setBackForthProgressbar(final int percent)
    {
        gui.setBackForthProgressbar(percent);
    }
    
    @Override
    public void setUpDownProgressbar(final int percent)
    {
        gui.setUpDownProgressbar(percent);
    }
    
    @Override
    public void setLeftRightProgressbar(final int percent)
    {
        gui.setLeftRightProgressbar(percent);
    }
    
    @Override
    public void teardown()
    {
        gui.teardown();
    }

    @Override
    public synchronized void startGUIRefresh(final int millis)
    {
        // Synchronized on this adapter, as is stopGUIRefresh, so starting and stopping refresh do
        // not interleave.
        gui.startGUIRefresh(millis);
    }

    @Override
    public synchronized void stopGUIRefresh(){
        gui.stopGUIRefresh();
    }
}
