/*
 * Builds and runs a window that isn't resizable, where a user picks two FLV input files and an
 * output path and then merges them through Merge.concatenate. Each control is created lazily by
 * its own getter, which stores it in a field, so initComponents and the event handlers share one
 * instance per control. Select buttons open file choosers that write the chosen absolute path into
 * the matching text field. Merge reads those fields on a worker thread, shows the wait animation
 * while it runs and reports the result in a dialog, while the banner and link buttons open fixed
 * web pages in the system browser.
 */
package com.zenravio.youtubevideomerger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * <p>Main UI for merging YouTube FLV video files into one.</p>
 * 
 */
public class ZenravioYouTubeVideoMergerFrame extends JFrame {


	private static final long serialVersionUID = 1L;

	/**
	 * Each component field stays null until its getter first runs; after that the getter returns
	 * this same object, so code should always go through the getter rather than the field.
	 */
	private JButton btnTopBanner;	
	private JButton btnFacebook;
	private JButton btnTechnimi;
	private JButton btnTwitter;
	private JPanel panelLinks;
	private JLabel lblInputFile1;
	private JTextField txtInputFile1;
	private JButton btnInputFile1;
	private JButton btnOutputFile;
	private JTextField txtOutputFile;
	private JButton btnMerge;
	private JButton btnHelp;
	private JButton btnMoreDownloads;
	private JLabel lblMergedFile;
	private JTextField txtInputFile2;
	private JButton btnInputFile2;
	private JLabel lblInputFile2;
	private JLabel lblWait;

	// Specify the look and feel to use
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	/**
	 * <p>Instantiates the UI. <p/>
	 */
	public ZenravioYouTubeVideoMergerFrame() {
		// All controls are built and placed here, so the frame is complete before main sizes,
		// packs and shows it.
		initComponents();
	}

	/**
	 * Positions every control with absolute bounds, so moving or resizing one control means
	 * checking its neighbours by hand.
	 */
	private void initComponents() {
		setTitle("Zentrix YouTube Video Merger 1.0");
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ZenravioYouTubeVideoMergerIcon.png")));
		setResizable(false);
		// JFrame passes this to its content pane, so no layout manager runs and each setBounds
		// call below is final.
		setLayout(null);
		add(getBtnTopBanner());
		add(getPanelLinks());
		
		// Input File 1
		add(getLblInputFile1());
		// The three rows step down by 35 pixels: input 1 at y 116, input 2 at y 151 and the merged
		// file at y 186.
		add(getTxtInputFile1());
		add(getBtnInputFile1());
		
		// Merge file
		add(getLblMergedFile());
		add(getTxtOutputFile());
		add(getBtnOutputFile());
		
		// Input File 2
		add(getTxtInputFile2());
		add(getBtnInputFile2());
		add(getLblInputFile2());
		
		// Merge button
		add(getBtnHelp());
		add(getBtnMerge());
		
		// Wait message
		add(getLblWait());
				
		// Matches the bounds used above: the banner fills y 0 to 100 at width 500, and the link
		// panel starts at y 324 with height 76, so it ends at 400.
		setSize(500, 400);
	}

	/**
	 * The wait label sits at x 144 to 358, in the gap between the Merge button (ending at 129) and
	 * the Help button (starting at 372), on the same rows.
	 */
	private JLabel getLblWait() {
		if (lblWait == null) {
			lblWait = new JLabel();
			lblWait.setHorizontalAlignment(JLabel.CENTER);
			lblWait.setIcon(new ImageIcon(getClass().getResource("/wait2.gif")));
			// Starts hidden; only showWait makes it visible, and hideWait hides it again.
			lblWait.setVisible(false);
			lblWait.setFocusable(false);
			lblWait.setIconTextGap(0);
			lblWait.setBounds(144, 242, 214, 66);
		}
		return lblWait;
	}

	private JLabel getLblInputFile2() {
		if (lblInputFile2 == null) {
			lblInputFile2 = new JLabel();
			lblInputFile2.setText("Input File 2:");
			lblInputFile2.setBounds(12, 153, 67, 24);
		}
		return lblInputFile2;
	}

	private JButton getBtnInputFile2() {
		if (btnInputFile2 == null) {
			btnInputFile2 = new JButton();
			btnInputFile2.setText("Select");
			btnInputFile2.setBounds(419, 148, 72, 24);
			btnInputFile2.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnInputFile2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnInputFile2ActionActionPerformed(evt);
				}
			});
		}
		return btnInputFile2;
	}

	private JTextField getTxtInputFile2() {
		if (txtInputFile2 == null) {
			txtInputFile2 = new JTextField();
			txtInputFile2.setText("");
			// The text field ends at x 408 (88 plus 320), leaving room for its Select button at x
			// 419 to 491 inside the 500-pixel width.
			txtInputFile2.setBounds(88, 151, 320, 20);
		}
		return txtInputFile2;
	}

	private JLabel getLblMergedFile() {
		if (lblMergedFile == null) {
			lblMergedFile = new JLabel();
			
			lblMergedFile.setText("Merged File:");
			lblMergedFile.setBounds(13, 187, 71, 24);
		}
		return lblMergedFile;
	}

	private JButton getBtnMoreDownloads() {
		if (btnMoreDownloads == null) {
			btnMoreDownloads = new JButton();
			btnMoreDownloads.setIcon(new ImageIcon(getClass().getResource("/more_downloads_small.png")));
			btnMoreDownloads.setToolTipText("More downloands from Zentrix.");
			btnMoreDownloads.setBorderPainted(false);
			btnMoreDownloads.setOpaque(false);
			btnMoreDownloads.setBorder(null);
			btnMoreDownloads.setContentAreaFilled(false);
			btnMoreDownloads.setRolloverIcon(new ImageIcon(getClass().getResource("/more_downloads_small_glow.png")));
			btnMoreDownloads.setIconTextGap(0);
			btnMoreDownloads.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnMoreDownloads.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnMoreDownloadsActionActionPerformed(evt);
				}
			});
		}
		return btnMoreDownloads;
	}

	private JButton getBtnHelp() {
		if (btnHelp == null) {
			btnHelp = new JButton();
			// Help and Merge share the same 120 by 36 size and font so they line up on one row at
			// y 255.
			btnHelp.setFont(new Font("Tahoma", Font.PLAIN, 18));
			btnHelp.setForeground(Color.red);
			btnHelp.setText("Help");
			btnHelp.setBounds(372, 255, 120, 36);
			btnHelp.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnHelp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnHelpActionActionPerformed(evt);
				}
			});
		}
		return btnHelp;
	}

	private JButton getBtnMerge() {
		if (btnMerge == null) {
			btnMerge = new JButton();
			btnMerge.setFont(new Font("Tahoma", Font.PLAIN, 18));
			btnMerge.setForeground(Color.black);
			btnMerge.setText("Merge");
			btnMerge.setBounds(9, 255, 120, 36);
			btnMerge.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnMerge.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnMergeActionActionPerformed(evt);
				}
			});
		}
		return btnMerge;
	}

	private JTextField getTxtOutputFile() {
		if (txtOutputFile == null) {
			txtOutputFile = new JTextField();
			txtOutputFile.setBounds(87, 186, 320, 20);
		}
		return txtOutputFile;
	}

	private JTextField getTxtInputFile1() {
		if (txtInputFile1 == null) {
			txtInputFile1 = new JTextField();
			txtInputFile1.setBounds(88, 116, 320, 20);
		}
		return txtInputFile1;
	}

	private JButton getBtnOutputFile() {
		if (btnOutputFile == null) {
			btnOutputFile = new JButton();
			btnOutputFile.setText("Select");
			btnOutputFile.setBounds(420, 183, 72, 24);
			btnOutputFile.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnOutputFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnOutputFileActionActionPerformed(evt);
				}
			});
		}
		return btnOutputFile;
	}

	private JButton getBtnInputFile1() {
		if (btnInputFile1 == null) {
			btnInputFile1 = new JButton();
			btnInputFile1.setText("Select");
			btnInputFile1.setBounds(418, 113, 72, 24);
			btnInputFile1.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnInputFile1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnInputFile1ActionActionPerformed(evt);
				}
			});
		}
		return btnInputFile1;
	}

	private JLabel getLblInputFile1() {
		if (lblInputFile1 == null) {
			lblInputFile1 = new JLabel();
			lblInputFile1.setText("Input File 1:");
			lblInputFile1.setBounds(14, 115, 66, 24);
		}
		return lblInputFile1;
	}

	/**
	 * Holds the four link buttons along the bottom of the window, below all the file controls.
	 */
	private JPanel getPanelLinks() {
		if (panelLinks == null) {
			panelLinks = new JPanel();
			panelLinks.setBackground(new Color(255,254,215));
			panelLinks.setBounds(0, 324, 500, 76);
			// With the row count fixed at 1, GridLayout works out the number of columns from the
			// component count, so all four buttons added below sit side by side in one row.
			panelLinks.setLayout(new GridLayout(1,3));
			panelLinks.add(getBtnFacebook());
			panelLinks.add(getBtnTechnimi());
			panelLinks.add(getBtnTwitter());
			panelLinks.add(getBtnMoreDownloads());
		}
		return panelLinks;
	}

	private JButton getBtnTwitter() {
		if (btnTwitter == null) {
			btnTwitter = new JButton();
			btnTwitter.setIcon(new ImageIcon(getClass().getResource("/follow_us_on_twitter_small.png")));
			btnTwitter.setToolTipText("Follow us on Twitter for latest tools and news from Zentrix");
			btnTwitter.setBorderPainted(false);
			btnTwitter.setOpaque(false);
			btnTwitter.setBorder(null);
			btnTwitter.setContentAreaFilled(false);
			btnTwitter.setRolloverIcon(new ImageIcon(getClass().getResource("/follow_us_on_twitter_small_glow.png")));
			btnTwitter.setIconTextGap(0);
			btnTwitter.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTwitter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnTwitterActionActionPerformed(evt);
				}
			});
		}
		return btnTwitter;
	}

	private JButton getBtnTechnimi() {
		if (btnTechnimi == null) {
			btnTechnimi = new JButton();
			btnTechnimi.setIcon(new ImageIcon(getClass().getResource("/discuss_on_technimi_small.png")));
			btnTechnimi.setToolTipText("Discuss on Corvel, the first Technical Networking site. See what others have to say about the tools of Zentrix.");
			btnTechnimi.setBorderPainted(false);
			btnTechnimi.setOpaque(false);
			btnTechnimi.setBorder(null);
			btnTechnimi.setContentAreaFilled(false);
			btnTechnimi.setRolloverIcon(new ImageIcon(getClass().getResource("/discuss_on_technimi_small_glow.png")));
			btnTechnimi.setIconTextGap(0);
			btnTechnimi.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTechnimi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnTechnimiActionActionPerformed(evt);
				}
			});
		}
		return btnTechnimi;
	}

	private JButton getBtnFacebook() {
		if (btnFacebook == null) {
			btnFacebook = new JButton();
			btnFacebook.setIcon(new ImageIcon(getClass().getResource("/become_a_fan_on_facebook_small.png")));
			btnFacebook.setToolTipText("Become a fan of Zentrix on facebook to motivate us bring more free tools for you.");
			btnFacebook.setMaximumSize(new Dimension(160, 105));
			btnFacebook.setBorderPainted(false);
			btnFacebook.setOpaque(false);
			btnFacebook.setBorder(null);
			btnFacebook.setContentAreaFilled(false);
			btnFacebook.setRolloverIcon(new ImageIcon(getClass().getResource("/become_a_fan_on_facebook_small_glow.png")));
			btnFacebook.setIconTextGap(0);
			btnFacebook.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnFacebook.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnFacebookActionActionPerformed(evt);
				}
			});
		}
		return btnFacebook;
	}

	private JButton getBtnTopBanner() {
		if (btnTopBanner == null) {
			btnTopBanner = new JButton();
			btnTopBanner.setIcon(new ImageIcon(getClass().getResource("/ZenravioYouTubeVideoMergerBanner.png")));
			btnTopBanner.setToolTipText("Zentrix YouTube Video Merger");
			btnTopBanner.setOpaque(false);
			btnTopBanner.setBorder(null);
			btnTopBanner.setContentAreaFilled(false);
			btnTopBanner.setBounds(0, 0, 500, 100);
			btnTopBanner.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btnTopBanner.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnTopBannerActionActionPerformed(evt);
				}
			});
		}
		return btnTopBanner;
	}

	/**
	 * Must run before any Swing component is created, which is why main calls it before posting
	 * the frame's construction to the event thread.
	 */
	private static void installLnF() {
		try {
			String lnfClassname = PREFERRED_LOOK_AND_FEEL;
			if (lnfClassname == null)
				lnfClassname = UIManager.getCrossPlatformLookAndFeelClassName();
			UIManager.setLookAndFeel(lnfClassname);			
		} catch (Exception e) {
			// If the look and feel cannot be loaded, the error is printed and Swing keeps its
			// default look and feel; the program carries on.
			System.err.println("Cannot install " + PREFERRED_LOOK_AND_FEEL
					+ " on this platform:" + e.getMessage());
		}
	}

	/**
	 * @param args
	 *            The command line arguments
	 */
	public static void main(String args[]) {
		installLnF();
		// The frame is built and shown on the event dispatch thread, as Swing requires for
		// component creation.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ZenravioYouTubeVideoMergerFrame frame = new ZenravioYouTubeVideoMergerFrame();
				frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
				frame.setTitle("Zentrix YouTube Video Merger 1.0");
				// Gives the content pane the 500 by 400 size from initComponents, so pack grows
				// the frame by its decorations and the content area stays exactly 500 by 400 for
				// the absolute bounds.
				frame.getContentPane().setPreferredSize(frame.getSize());
				frame.pack();
				// Passing null centres the window on the screen.
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Runs the checks and the merge on a new thread so the event dispatch thread is free to paint
	 * the wait animation. The Merge button is disabled until this merge ends, so a second click
	 * cannot start another merge into the same file. Every exit path below calls hideWait, so the
	 * label is hidden and the button enabled again whether the merge succeeds, fails or a source
	 * is missing.
	 */
	private void btnMergeActionActionPerformed(ActionEvent evt) {

		// Disabling happens on the event thread before the worker starts, so the button is already
		// off when the worker begins.
		getBtnMerge().setEnabled(false);
		showWait();
		Thread t = new Thread(new Runnable() {
			public void run() {

				// The text is used exactly as typed; a relative path is resolved against the
				// process working directory.
				File source1 = new File(getTxtInputFile1().getText());
				File source2 = new File(getTxtInputFile2().getText());

				// Input 1 is checked first, so when both sources are missing only the first one is
				// reported.
				if(!source1.exists()) {
					JOptionPane.showMessageDialog(null, "Source file does not exist: " + source1);
					hideWait();
					return;
				}

				if(!source2.exists()) {
					JOptionPane.showMessageDialog(null, "Source file does not exist: " + source2);
					hideWait();
					return;
				}

				try {
					// The paths are passed in the order input 1, input 2, output; the output path
					// is not checked here, so any problem with it surfaces as an exception from
					// the merge.
					Merge.concatenate(getTxtInputFile1().getText(), getTxtInputFile2().getText(), getTxtOutputFile().getText());
					JOptionPane.showMessageDialog(null, "Merged file successfully created at " + getTxtOutputFile().getText());
					hideWait();
					return;
				} catch(Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Unable to merge the files. \nPlease make sure that the files to be merged have same width and height.\nFor more information click the Help button");
					hideWait();
					return;
				}		
			}
		});
		t.start();
	}

	/**
	 * The chooser starts in the user's home directory unless the input 1 field already holds text,
	 * in which case it starts from that path.
	 */
	private void btnInputFile1ActionActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));
		if(getTxtInputFile1().getText().trim().length() > 0) {
			fileChooser = new JFileChooser(getTxtInputFile1().getText());
		}

		FileFilter flvFilter = new ExtensionFileFilter("YouTube Video File", new String[] {"FLV"});
		fileChooser.addChoosableFileFilter(flvFilter);
		// Only an approved choice updates the field; cancelling or closing the dialog leaves the
		// previous text in place.
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			getTxtInputFile1().setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Picks the start location by priority: the output field's own text, then input 1's text,
	 * otherwise the home directory.
	 */
	private void btnOutputFileActionActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));
		if(getTxtOutputFile().getText().trim().length() > 0) {
			fileChooser = new JFileChooser(getTxtOutputFile().getText());	
		} else if(getTxtInputFile1().getText().trim().length() > 0) {
			fileChooser = new JFileChooser(getTxtInputFile1().getText());
		}

		FileFilter flvFilter = new ExtensionFileFilter("YouTube Video File", new String[] {"FLV"});
		fileChooser.addChoosableFileFilter(flvFilter);
		// The text field receives the chosen file's absolute path, whether or not that file exists
		// yet.
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			getTxtOutputFile().setText(fileChooser.getSelectedFile().getAbsolutePath());			
		}
	}

	/**
	 * Opens a fixed help page in the default browser; the handlers below follow the same steps
	 * with their own addresses.
	 */
	private void btnHelpActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://www.zentrix.example/component/content/article/id/15";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			// A malformed address raises URISyntaxException here, and a browser launch failure
			// raises IOException; both are only printed, and the user gets no dialog.
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void btnTopBannerActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://www.zentrix.example/";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void btnFacebookActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://www.facebook.com/pages/Zentrix/000000000000000";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void btnTechnimiActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://www.corvel.example/index.php?do=/group/zentrix/forum/";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void btnTwitterActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://twitter.com/zentrix";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private void btnMoreDownloadsActionActionPerformed(ActionEvent evt) {
		try {
			String myURL = "http://www.zentrix.example";
			Desktop myNewBrowserDesktop = Desktop.getDesktop();
			URI myNewLocation = new URI(myURL);
			myNewBrowserDesktop.browse(myNewLocation);
		} catch (URISyntaxException use) {
			use.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Same start-location priority as the output chooser: this field's text, then input 1's text,
	 * then the home directory, so the second file is easy to pick from the first file's folder.
	 */
	private void btnInputFile2ActionActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));
		if(getTxtInputFile2().getText().trim().length() > 0) {
			fileChooser = new JFileChooser(getTxtInputFile2().getText());
		} else if(getTxtInputFile1().getText().trim().length() > 0) {
			fileChooser = new JFileChooser(getTxtInputFile1().getText());
		}

		FileFilter flvFilter = new ExtensionFileFilter("YouTube Video File", new String[] {"FLV"});
		fileChooser.addChoosableFileFilter(flvFilter);
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			getTxtInputFile2().setText(fileChooser.getSelectedFile().getAbsolutePath());			
		}
	}

	/**
	 * Flips the wait label's visibility on the event thread, then pauses the calling thread for
	 * 250 ms; an interrupt only ends the pause early.
	 */
	private void toggleWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(getLblWait().isVisible()) {
						getLblWait().setVisible(false);	
					} else {
						getLblWait().setVisible(true);
					}
				}
			});			
			Thread.sleep(250);
		} catch (InterruptedException ex) {
		}
	}
	
	/**
	 * The label change is posted to the event thread rather than made directly, so the pause below
	 * runs on the calling thread before the label update has necessarily happened.
	 */
	private void showWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getLblWait().setVisible(true);
				}
			});
			Thread.sleep(250);
		} catch (InterruptedException ex) {
		}
	}

	/**
	 * Called from the merge thread, so the change is posted to the event dispatch thread rather
	 * than made directly. It also enables the Merge button again. The caller pauses 250 ms the same
	 * way as in showWait.
	 */
	private void hideWait() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getLblWait().setVisible(false);	
					// The button is enabled again inside the same posted task that hides the
					// label, so both changes appear together.
					getBtnMerge().setEnabled(true);
				}
			});			
			Thread.sleep(250);
		} catch (InterruptedException ex) {
		}
	}
}
