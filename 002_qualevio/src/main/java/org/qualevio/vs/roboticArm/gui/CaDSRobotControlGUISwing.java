/*
 * Swing window for remote control of a robotic arm: a combo box picks a robot ID, four sliders
 * send target percentages for the up/down, back/forth, left/right and gripper axes, and four
 * progress bars show the current values. A slider release sends its value with a new transaction
 * ID through the static control object, and choosing an ID sends that ID through update. Package
 * code feeds state back through the package-private setters, which queue their widget changes on
 * the event dispatch thread, and keeps the ID list current with addService and removeService.
 */
package org.qualevio.vs.roboticArm.gui;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingConstants;

public class CaDSRobotControlGUISwing extends JFrame{

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every frame shares one controller and the latest constructor or setControl call
	 * wins; the combo listener skips the update while it is null.
	 */
	private static ICaDSRoboticArmControlGUIOutput control = null;
	/**
	 * Builds on the event dispatch thread, and constructs CaDSRoboticArmControlGUI with two null
	 * arguments rather than this frame directly.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new CaDSRoboticArmControlGUI(null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Replaces the shared static controller, affecting every instance, not only this one.
	 */
	public void setControl(ICaDSRoboticArmControlGUIOutput c) {
		control = c;
	}

	private boolean closed = true;
	private final JSlider gripperSlider;
	private final JSlider upDownSlider;
	private final JSlider backForthSlider;
	private final JSlider leftRightSlider;

	private final JProgressBar gripperProgressbar;
	private final JProgressBar upDownProgressbar;
	private final JProgressBar backForthProgressbar;
	private final JProgressBar leftRightProgressbar;
	
	/**
	 * Same combo box whose model mutableCombobox edits; addService and removeService change the
	 * list, setChoosenService changes the selection.
	 */
	private final JComboBox<String> robotComboBox;	
	private final ItemListener comboBox_listener;
	private final MutableComboBoxModel<String> mutableCombobox ;


	/**
	 * Stores the controller before any listener is attached, then lays out every widget on one
	 * GridBagLayout.
	 */
	public CaDSRobotControlGUISwing(ICaDSRoboticArmControlGUIOutput controlT) {
		control = controlT;
		setTitle("CaDS Robotic Arm Remote Control");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(400, 400, 740, 600);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five real columns plus a trailing zero-width one. Its weight of Double.MIN_VALUE is the
		// only non-zero weight, so extra window space goes there rather than stretching the used
		// columns.
		gridBagLayout.columnWidths = new int[]{102, 78, 374, 102, 78, 0};
		// Row 4 is held at least 282 px tall; it carries the logo and both pairs of vertical
		// slider and progress bar.
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 282, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);

		// Loaded as a classpath resource relative to this class, so the image must be packaged
		// under /images.
		String filename = "/images/CADS_Logo_Quadrat_300x300_RGB_72dpi.jpg";
		Image image = Toolkit.getDefaultToolkit().getImage(
				CaDSRobotControlGUISwing.class.getResource(filename));
		JLabel lbl_picture = new JLabel(new ImageIcon(image));
		GridBagConstraints gbc_lbl_picture = new GridBagConstraints();
		// Insets are top, left, bottom, right, so this leaves 5 px below the logo.
		gbc_lbl_picture.insets = new Insets(0, 0, 5, 0);
		gbc_lbl_picture.gridx = 2;
		gbc_lbl_picture.gridy = 4;
		getContentPane().add(lbl_picture, gbc_lbl_picture);



		JLabel lblService = new JLabel("Robot ID:");
		GridBagConstraints gbc_lblService = new GridBagConstraints();
		gbc_lblService.insets = new Insets(0, 0, 5, 5);
		gbc_lblService.gridx = 0;
		gbc_lblService.gridy = 0;
		getContentPane().add(lblService, gbc_lblService);

		JComboBox<String> comboBox_robot_choose = new JComboBox<>();
		robotComboBox = comboBox_robot_choose;

		// Swing fires DESELECTED for the old item and then SELECTED for the new one. Returning
		// early on the first means update is sent once per change, with the new ID.
		comboBox_listener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				String id = null;
				int state = itemEvent.getStateChange();
				System.out.println((state == ItemEvent.SELECTED) ? "Selected"
						: "Deselected");
				if (state != ItemEvent.SELECTED) {
					return;
				}
				System.out.println("Item: " + itemEvent.getItem());
				ItemSelectable is = itemEvent.getItemSelectable();
				Object[] selected = is.getSelectedObjects();
				// With nothing selected, the literal string "null" is sent rather than a null
				// reference.
				if (selected.length == 0) {
					id = "null";
				} else {
					id = (String) selected[0];
				}

				if ( control != null ) {
					control.update(id);
				}
			}
		};
		comboBox_robot_choose.addItemListener(comboBox_listener);
		// The cast holds because a JComboBox built with no model uses DefaultComboBoxModel, which
		// implements MutableComboBoxModel.
		mutableCombobox =  (MutableComboBoxModel<String>) robotComboBox.getModel();
		GridBagConstraints gbc_comboBox_robot_choose = new GridBagConstraints();
		// Spans columns 1 and 2, so the combo box stretches across to the width of the logo
		// column.
		gbc_comboBox_robot_choose.gridwidth = 2;
		gbc_comboBox_robot_choose.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox_robot_choose.fill = GridBagConstraints.BOTH;
		gbc_comboBox_robot_choose.gridx = 1;
		gbc_comboBox_robot_choose.gridy = 0;
		getContentPane().add(comboBox_robot_choose, gbc_comboBox_robot_choose);

		JLabel lbl_upDown = new JLabel("Up/Down");
		GridBagConstraints gbc_lbl_upDown = new GridBagConstraints();
		gbc_lbl_upDown.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_upDown.gridx = 0;
		gbc_lbl_upDown.gridy = 2;
		getContentPane().add(lbl_upDown, gbc_lbl_upDown);

		JLabel lbl_upDown_current = new JLabel("Current");
		GridBagConstraints gbc_lbl_upDown_current = new GridBagConstraints();
		gbc_lbl_upDown_current.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_upDown_current.gridx = 0;
		gbc_lbl_upDown_current.gridy = 3;
		getContentPane().add(lbl_upDown_current, gbc_lbl_upDown_current);

		JLabel lbl_upDown_new = new JLabel("New");
		GridBagConstraints gbc_lbl_upDown_new = new GridBagConstraints();
		gbc_lbl_upDown_new.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_upDown_new.gridx = 1;
		gbc_lbl_upDown_new.gridy = 3;
		getContentPane().add(lbl_upDown_new, gbc_lbl_upDown_new);

		JProgressBar progressBar_upDown = new JProgressBar();
		upDownProgressbar = progressBar_upDown;
		// Shows the value as percentage text; the default range 0 to 100 matches the sliders.
		progressBar_upDown.setStringPainted(true);
		progressBar_upDown.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_progressBar_upDown = new GridBagConstraints();
		gbc_progressBar_upDown.fill = GridBagConstraints.VERTICAL;
		gbc_progressBar_upDown.insets = new Insets(0, 0, 5, 5);
		gbc_progressBar_upDown.gridx = 0;
		gbc_progressBar_upDown.gridy = 4;
		getContentPane().add(progressBar_upDown, gbc_progressBar_upDown);

		JSlider slider_upDown = new JSlider();
		upDownSlider = slider_upDown;
		// JSlider defaults to range 0 to 100 with value 50; this starts the knob at 0.
		slider_upDown.setValue(0);
		// Fires only when the mouse button is released, so dragging sends a single command with
		// the final value, and keyboard changes send none.
		slider_upDown.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				JSlider source = (JSlider) e.getSource();
				try {
					// Each send draws a fresh transaction ID. A failure in the controller is
					// printed and does not leave the listener.
					control.setNewUpDownPercentage(getTransactionID(), source.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});
		// Minor ticks every 25 and labelled major ticks every 50 give labels at 0, 50 and 100.
		slider_upDown.setMinorTickSpacing(25);
		slider_upDown.setPaintTicks(true);
		slider_upDown.setPaintLabels(true);
		slider_upDown.setMajorTickSpacing(50);
		slider_upDown.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_slider_upDown = new GridBagConstraints();
		gbc_slider_upDown.fill = GridBagConstraints.VERTICAL;
		gbc_slider_upDown.insets = new Insets(0, 0, 5, 5);
		gbc_slider_upDown.gridx = 1;
		gbc_slider_upDown.gridy = 4;
		getContentPane().add(slider_upDown, gbc_slider_upDown);

		JLabel lbl_BackForth = new JLabel("Back/Forth");
		GridBagConstraints gbc_lbl_BackForth = new GridBagConstraints();
		gbc_lbl_BackForth.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_BackForth.gridx = 3;
		gbc_lbl_BackForth.gridy = 2;
		getContentPane().add(lbl_BackForth, gbc_lbl_BackForth);

		JLabel lbl_BackForth_current = new JLabel("Current");
		GridBagConstraints gbc_lbl_BackForth_current = new GridBagConstraints();
		gbc_lbl_BackForth_current.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_BackForth_current.gridx = 3;
		gbc_lbl_BackForth_current.gridy = 3;
		getContentPane().add(lbl_BackForth_current, gbc_lbl_BackForth_current);

		JLabel lbl_BackForth_new = new JLabel("New");
		GridBagConstraints gbc_lbl_BackForth_new = new GridBagConstraints();
		gbc_lbl_BackForth_new.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_BackForth_new.gridx = 4;
		gbc_lbl_BackForth_new.gridy = 3;
		getContentPane().add(lbl_BackForth_new, gbc_lbl_BackForth_new);

		// Right-hand pair in columns 3 and 4 mirrors the up/down pair in columns 0 and 1.
		JProgressBar progressBar_BackForth = new JProgressBar();
		backForthProgressbar = progressBar_BackForth;
		progressBar_BackForth.setStringPainted(true);
		progressBar_BackForth.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_progressBar_BackForth = new GridBagConstraints();
		gbc_progressBar_BackForth.fill = GridBagConstraints.VERTICAL;
		gbc_progressBar_BackForth.insets = new Insets(0, 0, 5, 5);
		gbc_progressBar_BackForth.gridx = 3;
		gbc_progressBar_BackForth.gridy = 4;
		getContentPane().add(progressBar_BackForth, gbc_progressBar_BackForth);

		JSlider slider_BackForth = new JSlider();
		backForthSlider = slider_BackForth;
		slider_BackForth.setValue(0);
		slider_BackForth.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				JSlider source = (JSlider) e.getSource();
				try {
					// Same pattern as the up/down slider, sending the back/forth target instead.
					control.setNewBackForthPercentage(getTransactionID(), source.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});
		slider_BackForth.setMinorTickSpacing(25);
		slider_BackForth.setPaintTicks(true);
		slider_BackForth.setPaintLabels(true);
		slider_BackForth.setMajorTickSpacing(50);
		slider_BackForth.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_slider_BackForth = new GridBagConstraints();
		gbc_slider_BackForth.fill = GridBagConstraints.VERTICAL;
		gbc_slider_BackForth.insets = new Insets(0, 0, 5, 5);
		gbc_slider_BackForth.gridx = 4;
		gbc_slider_BackForth.gridy = 4;
		getContentPane().add(slider_BackForth, gbc_slider_BackForth);

		JLabel lbl_LeftRight = new JLabel("Left/Right");
		GridBagConstraints gbc_lbl_LeftRight = new GridBagConstraints();
		gbc_lbl_LeftRight.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_LeftRight.gridx = 0;
		gbc_lbl_LeftRight.gridy = 6;
		getContentPane().add(lbl_LeftRight, gbc_lbl_LeftRight);

		JLabel label_LeftRight_new = new JLabel("New");
		GridBagConstraints gbc_label_LeftRight_new = new GridBagConstraints();
		gbc_label_LeftRight_new.insets = new Insets(0, 0, 5, 5);
		gbc_label_LeftRight_new.gridx = 1;
		gbc_label_LeftRight_new.gridy = 6;
		getContentPane().add(label_LeftRight_new, gbc_label_LeftRight_new);

		// Left/right and gripper sliders are horizontal and sit in the wide middle column, rows 6
		// and 9, with their progress bars one row below.
		JSlider slider_LeftRight = new JSlider();
		leftRightSlider = slider_LeftRight;
		slider_LeftRight.setValue(0);
		slider_LeftRight.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				JSlider source = (JSlider) e.getSource();
				try {
					// Sends the left/right target with its own transaction ID.
					control.setNewLeftRightPercentage(getTransactionID(), source.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});
		slider_LeftRight.setMinorTickSpacing(25);
		slider_LeftRight.setPaintTicks(true);
		slider_LeftRight.setPaintLabels(true);
		slider_LeftRight.setMajorTickSpacing(50);
		slider_LeftRight.setOrientation(SwingConstants.HORIZONTAL);
		GridBagConstraints gbc_slider_LeftRight = new GridBagConstraints();
		gbc_slider_LeftRight.fill = GridBagConstraints.HORIZONTAL;
		gbc_slider_LeftRight.insets = new Insets(0, 0, 5, 0);
		gbc_slider_LeftRight.gridx = 2;
		gbc_slider_LeftRight.gridy = 6;
		getContentPane().add(slider_LeftRight, gbc_slider_LeftRight);

		JLabel label_LeftRight_current = new JLabel("Current");
		GridBagConstraints gbc_label_LeftRight_current = new GridBagConstraints();
		gbc_label_LeftRight_current.insets = new Insets(0, 0, 5, 5);
		gbc_label_LeftRight_current.gridx = 1;
		gbc_label_LeftRight_current.gridy = 7;
		getContentPane().add(label_LeftRight_current, gbc_label_LeftRight_current);

		JProgressBar progressBar_LeftRight = new JProgressBar();
		leftRightProgressbar = progressBar_LeftRight;
		progressBar_LeftRight.setStringPainted(true);
		GridBagConstraints gbc_progressBar_LeftRight = new GridBagConstraints();
		gbc_progressBar_LeftRight.fill = GridBagConstraints.HORIZONTAL;
		gbc_progressBar_LeftRight.insets = new Insets(0, 0, 5, 0);
		gbc_progressBar_LeftRight.gridx = 2;
		gbc_progressBar_LeftRight.gridy = 7;
		getContentPane().add(progressBar_LeftRight, gbc_progressBar_LeftRight);

		JLabel lbl_gripper = new JLabel(" Gripper");
		GridBagConstraints gbc_lbl_gripper = new GridBagConstraints();
		gbc_lbl_gripper.insets = new Insets(0, 0, 0, 5);
		gbc_lbl_gripper.gridx = 0;
		gbc_lbl_gripper.gridy = 9;
		getContentPane().add(lbl_gripper, gbc_lbl_gripper);

		JLabel label_Gripper_new = new JLabel("New");
		GridBagConstraints gbc_label_Gripper_new = new GridBagConstraints();
		gbc_label_Gripper_new.insets = new Insets(0, 0, 5, 5);
		gbc_label_Gripper_new.gridx = 1;
		gbc_label_Gripper_new.gridy = 9;
		getContentPane().add(label_Gripper_new, gbc_label_Gripper_new);

		JSlider slider_Gripper = new JSlider();
		gripperSlider = slider_Gripper;
		slider_Gripper.setValue(0);
		slider_Gripper.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				JSlider source = (JSlider) e.getSource();
				try {
					// Sends the gripper target with its own transaction ID.
					control.setNewGripperPercentage(getTransactionID(), source.getValue());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});
		slider_Gripper.setMinorTickSpacing(25);
		slider_Gripper.setPaintTicks(true);
		slider_Gripper.setPaintLabels(true);
		slider_Gripper.setMajorTickSpacing(50);
		slider_Gripper.setOrientation(SwingConstants.HORIZONTAL);
		GridBagConstraints gbc_slider_Gripper = new GridBagConstraints();
		gbc_slider_Gripper.fill = GridBagConstraints.HORIZONTAL;
		gbc_slider_Gripper.insets = new Insets(0, 0, 5, 0);
		gbc_slider_Gripper.gridx = 2;
		gbc_slider_Gripper.gridy = 9;
		getContentPane().add(slider_Gripper, gbc_slider_Gripper);

		JLabel label_Gripper_current = new JLabel("Current");
		GridBagConstraints gbc_label_Gripper_current = new GridBagConstraints();
		gbc_label_Gripper_current.insets = new Insets(0, 0, 5, 5);
		gbc_label_Gripper_current.gridx = 1;
		gbc_label_Gripper_current.gridy = 10;
		getContentPane().add(label_Gripper_current, gbc_label_Gripper_current);

		JProgressBar progressBar_Gripper = new JProgressBar();
		gripperProgressbar = progressBar_Gripper;
		progressBar_Gripper.setStringPainted(true);
		GridBagConstraints gbc_progressBar_Gripper = new GridBagConstraints();
		gbc_progressBar_Gripper.fill = GridBagConstraints.HORIZONTAL;
		gbc_progressBar_Gripper.insets = new Insets(0, 0, 5, 0);
		gbc_progressBar_Gripper.gridx = 2;
		gbc_progressBar_Gripper.gridy = 10;
		getContentPane().add(progressBar_Gripper, gbc_progressBar_Gripper);
	}
	/**
	 * Callable from any thread: the change is queued on the event dispatch thread and the method
	 * returns at once. The default bounded model clamps the value, so 150 shows as 100 and -5 as
	 * 0.
	 */
	void setGripperProgressbar(final int newValue) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					gripperProgressbar.setValue(newValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	void setUpDownProgressbar(final int newValue) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					upDownProgressbar.setValue(newValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	void setBackForthProgressbar(final int newValue) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					backForthProgressbar.setValue(newValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	void setLeftRightProgressbar(final int newValue) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					leftRightProgressbar.setValue(newValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Queues a task that sets the interrupt status of the event dispatch thread itself; the frame
	 * stays open.
	 */
	void teardown() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * DefaultComboBoxModel auto-selects the first element added to an empty list, which fires
	 * SELECTED and so sends that ID through update.
	 */
	void addService(String service) {
		mutableCombobox.addElement(service);
	}

	/**
	 * Looks for the first element equal to service; removeElement then drops only that first
	 * occurrence, so a duplicate ID needs another call. An unknown ID leaves the list unchanged.
	 */
	void removeService(String service) {
		for ( int i = 0; i <mutableCombobox.getSize() ; i++ ) {
			if ( mutableCombobox.getElementAt(i).equals(service) ) {
				mutableCombobox.removeElement(service);
				break;
			}
		}
	}
	/**
	 * Reselects a robot while keeping the sliders where they are, by passing their current values
	 * back in.
	 */
	void setChoosenService(String id) {
		setChoosenService(id, leftRightSlider.getValue(), upDownSlider.getValue(), backForthSlider.getValue(), gripperSlider.getValue());
	}
	/**
	 * If the ID is listed, it is selected, which sends update when the selection changes, and the
	 * sliders are moved to the given values.
	 */
	void setChoosenService(String id, int newLeftRightValue, int newUpDownValue, int newBackForthValue, int newGripperValue) {
		for (int i = 0; i < robotComboBox.getItemCount(); i++ ) {
			if ( robotComboBox.getItemAt(i).equals(id)) {
				robotComboBox.setSelectedIndex(i);
				setGUIValues(newLeftRightValue, newUpDownValue, newBackForthValue, newGripperValue);
				return;
			}
		}
		// An unknown ID falls back to the first entry without touching the sliders. On an empty
		// list setSelectedIndex(0) throws IllegalArgumentException, which is caught and printed.
		try {
			robotComboBox.setSelectedIndex(0);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Queued on the event dispatch thread. Moving a slider in code fires no mouse event, so no new
	 * commands are sent to the controller.
	 */
	private void setGUIValues(final int newLeftRightValue, final int newUpDownValue, final int newBackForthValue, final int newGripperValue) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				backForthSlider.setValue(newBackForthValue);
				upDownSlider.setValue(newUpDownValue);
				leftRightSlider.setValue(newLeftRightValue);
				gripperSlider.setValue(newGripperValue);
			}
		});
	}



	/**
	 * Static counter shared by all frames. It starts at Integer.MIN_VALUE so IDs run -2147483648,
	 * -2147483647 and so on, and it wraps back after 2^32 calls.
	 */
	static int transactionID = Integer.MIN_VALUE;
	/**
	 * Post-increment returns the current value and then advances the counter; its only callers are
	 * the slider listeners on the event dispatch thread.
	 */
	private int getTransactionID() {
		return transactionID++;
	}





}
