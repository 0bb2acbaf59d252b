/*
 * Shows the simulated arm in a Swing window and keeps each axis position as an int, which is also
 * the value its progress bar displays. startGUI builds the window on the event dispatch thread and
 * publishes it through a volatile static field that getGUI reads, so getGUI returns null until
 * startGUI has run. Each step method moves one axis by one under the object's lock. It clamps the
 * result to 0..100, stores it and schedules the bar update on the dispatch thread.
 */
package org.qualevio.vs.roboticArm.hal.simulation;

import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The simulated arm's window: one labelled progress bar per axis, showing that axis's position
 * from 0 to 100. Each step moves an axis by one percent and never leaves 0..100.
 */
public class CaDSRoboticArmGUI extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * volatile so that threads other than the event dispatch thread see the window as soon as
	 * invokeAndWait has assigned it.
	 */
	private static volatile CaDSRoboticArmGUI gui = null;

	private final JProgressBar upDownBar = new JProgressBar();
	private final JProgressBar leftRightBar = new JProgressBar();
	private final JProgressBar backForthBar = new JProgressBar();
	private final JProgressBar openCloseBar = new JProgressBar();

	private int upDownStatus = 0;
	private int leftRightStatus = 0;
	private int backForthStatus = 0;
	private int openCloseStatus = 0;

	/**
	 * Builds the window on the event dispatch thread and returns once it exists.
	 */
	public static void startGUI(String[] args) {
		try {
			// invokeAndWait blocks the caller until the window is built and assigned, unless the
			// wait is interrupted or the constructor throws.
			SwingUtilities.invokeAndWait(() -> {
				CaDSRoboticArmGUI window = new CaDSRoboticArmGUI();
				window.setVisible(true);
				gui = window;
			});
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until startGUI has built the window.
	 */
	public static CaDSRoboticArmGUI getGUI() {
		return gui;
	}

	private CaDSRoboticArmGUI() {
		setTitle("CaDS Robotic Arm Simulation");
		// Closing the window ends the whole JVM, not just the simulation.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Four rows, each holding a label and a bar, in the order of the addAxis calls below.
		getContentPane().setLayout(new GridLayout(4, 2, 10, 10));
		addAxis("Up/Down", upDownBar);
		addAxis("Left/Right", leftRightBar);
		addAxis("Back/Forth", backForthBar);
		addAxis("Open/Close", openCloseBar);
		setBounds(100, 100, 400, 200);
	}

	private void addAxis(String name, JProgressBar bar) {
		bar.setStringPainted(true);
		getContentPane().add(new JLabel(name));
		getContentPane().add(bar);
	}

	private static int show(final JProgressBar bar, int percentage) {
		// Clamps before storing. For example, a step down from 0 asks for -1, and the method shows
		// and returns 0; a step up from 100 stays at 100.
		final int shown = Math.max(0, Math.min(100, percentage));
		// The bar is changed on the dispatch thread because Swing components must be touched
		// there. The returned value takes effect at once, while the bar may lag behind it.
		SwingUtilities.invokeLater(() -> bar.setValue(shown));
		return shown;
	}

	/**
	 * Reads and steps share this object's lock, so a getter called from any thread sees the last
	 * completed step.
	 */
	public synchronized int getUpDownStatus() {
		return upDownStatus;
	}

	public synchronized int getLeftRightStatus() {
		return leftRightStatus;
	}

	public synchronized int getBackForthStatus() {
		return backForthStatus;
	}

	public synchronized int getOpenCloseStatus() {
		return openCloseStatus;
	}

	public synchronized void doStepUp() {
		upDownStatus = show(upDownBar, upDownStatus + 1);
	}

	public synchronized void doStepDown() {
		upDownStatus = show(upDownBar, upDownStatus - 1);
	}

	public synchronized void doStepRight() {
		leftRightStatus = show(leftRightBar, leftRightStatus + 1);
	}

	public synchronized void doStepLeft() {
		leftRightStatus = show(leftRightBar, leftRightStatus - 1);
	}

	public synchronized void doStepForth() {
		backForthStatus = show(backForthBar, backForthStatus + 1);
	}

	public synchronized void doStepBack() {
		backForthStatus = show(backForthBar, backForthStatus - 1);
	}

	public synchronized void doStepOpen() {
		openCloseStatus = show(openCloseBar, openCloseStatus + 1);
	}

	public synchronized void doStepClose() {
		openCloseStatus = show(openCloseBar, openCloseStatus - 1);
	}

}
