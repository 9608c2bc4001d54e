/*
 * Drives the shared window from TestWindow: checks the layout that main builds, then opens each
 * Select button's file chooser, checks where it starts and what it filters, and approves a file to
 * see its absolute path land in the matching field. Rows are indexes into the content pane's text
 * fields, and the nth Select button is taken to belong to row n. Since every test shares one
 * window, each test first sets the fields its chooser depends on. MergeTest reuses setField and
 * the row constants.
 */
package com.zenravio.youtubevideomerger;

import static com.zenravio.youtubevideomerger.TestWindow.children;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * <p>Starting the program, and the three Select buttons.</p>
 */
public class ZenravioYouTubeVideoMergerFrameTest {

	// The order in which the frame adds its file rows
	static final int INPUT_1 = 0;
	static final int OUTPUT = 1;
	static final int INPUT_2 = 2;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Text fields come back in the order they were added, which the row constants follow.
	 */
	static JTextField field(int row) throws Exception {
		return children(TestWindow.frame().getContentPane(), JTextField.class).get(row);
	}

	/**
	 * Runs on the event dispatch thread and waits, so the text is in place before the next step
	 * reads it.
	 */
	static void setField(final int row, final String text) throws Exception {
		final JTextField field = field(row);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private JFileChooser openChooser(int row) throws Exception {
		int selects = 0;
		for (JButton button : children(TestWindow.frame().getContentPane(), JButton.class)) {
			// The post-increment compares before counting, so only Select buttons are counted and
			// the first one is row 0.
			if ("Select".equals(button.getText()) && selects++ == row) {
				// Not waited for, since the chooser dialog is modal.
				TestWindow.click(button);
			}
		}
		return TestWindow.waitForDialogWith(JFileChooser.class);
	}

	/**
	 * Approves file in the chooser and checks that its path lands in the row's field.
	 */
	private void choose(final JFileChooser chooser, final File file, int row) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				// Approving closes the dialog as if the user had chosen the file.
				chooser.approveSelection();
			}
		});
		// Waits for the click's handler, which fills the field once the dialog has closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(file.getAbsolutePath(), field(row).getText());
	}

	@Test
	public void mainShowsTheWholeWindow() throws Exception {
		assertNotNull("main showed no window", TestWindow.frame());
		Container content = TestWindow.frame().getContentPane();
		// The content pane must be exactly 500 by 400.
		assertEquals(new Dimension(500, 400), content.getSize());
		assertEquals(3, children(content, JTextField.class).size());
		List<JButton> buttons = children(content, JButton.class);
		assertEquals(6, buttons.size());
		// An icon width above zero shows its image was loaded.
		assertTrue(buttons.get(0).getIcon().getIconWidth() > 0);
		assertTrue(children(content, JLabel.class).get(3).getIcon().getIconWidth() > 0);
		JPanel links = children(content, JPanel.class).get(0);
		for (JButton link : children(links, JButton.class)) {
			assertTrue(link.getIcon().getIconWidth() > 0 && link.getRolloverIcon().getIconWidth() > 0);
		}
		// Four components, matching the four link URLs LinksTest expects from this panel.
		assertEquals(4, links.getComponentCount());
	}

	@Test
	public void selectInputFile1OffersTheFlvFilterFromTheHomeFolder() throws Exception {
		// With input 1 empty, the chooser must fall back to the home folder.
		setField(INPUT_1, "");
		JFileChooser chooser = openChooser(INPUT_1);
		assertEquals(new File(System.getProperty("user.home")), chooser.getCurrentDirectory());
		// Index 0 is the chooser's own accept-all filter, so the added filter is at index 1.
		FileFilter flv = chooser.getChoosableFileFilters()[1];
		assertEquals("YouTube Video File", flv.getDescription());
		// Upper-case extensions pass as well, and folders stay visible so the user can browse.
		assertTrue(flv.accept(new File("clip.flv")) && flv.accept(new File("CLIP.FLV")) && flv.accept(folder.getRoot()));
		assertFalse(flv.accept(new File("clip.mp4")));
		choose(chooser, new File(folder.getRoot(), "one.flv"), INPUT_1);
	}

	@Test
	public void selectInputFile2StartsNextToInputFile1() throws Exception {
		// newFile creates the file, and its parent folder is where the input 2 chooser must start.
		File first = folder.newFile("one.flv");
		setField(INPUT_1, first.getPath());
		setField(INPUT_2, "");
		JFileChooser chooser = openChooser(INPUT_2);
		assertEquals(folder.getRoot(), chooser.getCurrentDirectory());
		choose(chooser, new File(folder.getRoot(), "two.flv"), INPUT_2);
	}

	@Test
	public void selectMergedFileStartsAtItsOwnField() throws Exception {
		// The output field holds a folder, so that chooser must open inside it rather than next to
		// input 1.
		File own = folder.newFolder("merged");
		setField(INPUT_1, folder.newFile("one.flv").getPath());
		setField(OUTPUT, own.getPath());
		JFileChooser chooser = openChooser(OUTPUT);
		assertEquals(own, chooser.getCurrentDirectory());
		choose(chooser, new File(own, "both.flv"), OUTPUT);
	}
}
