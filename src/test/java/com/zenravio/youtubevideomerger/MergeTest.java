/*
 * Builds small FLV files byte by byte with flv and tag, writes them to a temporary folder, and
 * runs them through the Merge button of the shared window or straight through Merge.concatenate.
 * The expected result is itself built with flv, so a test passes only when the merged bytes equal
 * a file written directly with the shifted timestamps and summed duration. The merge helper drives
 * the window in a fixed order: fill the three fields, click, read and close the result dialog,
 * then wait until Merge is enabled again.
 */
package com.zenravio.youtubevideomerger;

import static com.zenravio.youtubevideomerger.ZenravioYouTubeVideoMergerFrameTest.INPUT_1;
import static com.zenravio.youtubevideomerger.ZenravioYouTubeVideoMergerFrameTest.INPUT_2;
import static com.zenravio.youtubevideomerger.ZenravioYouTubeVideoMergerFrameTest.OUTPUT;
import static com.zenravio.youtubevideomerger.ZenravioYouTubeVideoMergerFrameTest.setField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * <p>The Merge button, and the FLV rules that Merge.concatenate rests on.</p>
 */
public class MergeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return An FLV file: an onMetaData tag with duration and width unless duration is null,
	 *         then a video tag at each timestamp
	 */
	private static byte[] flv(Double duration, double width, int... timestamps) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("FLV");
		// Version 1, flags 1 (video only), data offset 9, then a PreviousTagSize0 of 0; Merge ORs
		// the flags of both inputs, 1 | 1 = 1, so its own header comes out byte for byte the same.
		out.write(new byte[] {1, 1, 0, 0, 0, 9, 0, 0, 0, 0});
		if (duration != null) {
			ByteArrayOutputStream metaData = new ByteArrayOutputStream();
			DataOutputStream amf = new DataOutputStream(metaData);
			// AMF0 string marker 2; writeUTF then puts the 2-byte length before the ASCII name,
			// the 13 bytes that findMetaData compares.
			amf.write(2);
			amf.writeUTF("onMetaData");
			// ECMA array marker 8 followed by a 4-byte count of 2 properties.
			amf.write(new byte[] {8, 0, 0, 0, 2});
			amf.writeUTF("duration");
			// Each property is a writeUTF name, number marker 0 and an 8-byte double, the layout
			// indexOfNumber looks for.
			amf.write(0);
			amf.writeDouble(duration);
			amf.writeUTF("width");
			amf.write(0);
			amf.writeDouble(width);
			// An empty name and marker 9 end the array.
			amf.write(new byte[] {0, 0, 9});
			// Type 18, script data, at time 0.
			tag(out, 18, 0, metaData.toByteArray());
		}
		for (int time : timestamps) {
			// Type 9 video tags, each with a 2-byte body.
			tag(out, 9, time, new byte[] {0x12, 0x34});
		}
		return bytes.toByteArray();
	}

	private static void tag(DataOutputStream out, int type, int time, byte[] data) throws IOException {
		out.write(type);
		// The 3-byte data size is a zero byte then a short, so a body must stay under 65536 bytes.
		out.write(0);
		out.writeShort(data.length);
		// The lower 24 bits go out big-endian and the top 8 bits last as the extended byte;
		// 17000500 is 0x01036834, written 03, 68 34, then 01.
		out.write(time >> 16);
		out.writeShort(time);
		out.write(time >>> 24);
		// Stream ID, three zero bytes.
		out.write(new byte[3]);
		out.write(data);
		// PreviousTagSize is header plus body, the same value Merge.writeTag writes from
		// tag.length.
		out.writeInt(11 + data.length);
	}

	private String write(String name, byte[] data) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), data);
		return file.getPath();
	}

	/**
	 * Fills the three fields, clicks Merge and closes the dialog that follows. Merge stays disabled
	 * until the merge ends.
	 * 
	 * @return The dialog's message
	 */
	private String merge(String input1, String input2, String output) throws Exception {
		setField(INPUT_1, input1);
		setField(INPUT_2, input2);
		setField(OUTPUT, output);
		JButton merge = null;
		// Finds the button by its text, so the test does not depend on its place among the
		// buttons.
		for (JButton button : TestWindow.children(TestWindow.frame().getContentPane(), JButton.class)) {
			if ("Merge".equals(button.getText())) {
				merge = button;
			}
		}
		// Clicks without waiting, since the result dialog is modal and would block this thread.
		TestWindow.click(merge);
		// Waits up to 200 times 50 ms for the result dialog.
		final JOptionPane pane = TestWindow.waitForDialogWith(JOptionPane.class);
		// A second click must not start another merge while this one runs.
		assertFalse(merge.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Setting the value closes the dialog as if OK had been pressed.
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
		// Polls up to 5 seconds for the merge to finish and Merge to come back on.
		for (int i = 0; i < 100 && !merge.isEnabled(); i++) {
			Thread.sleep(50);
		}
		assertTrue(merge.isEnabled());
		return pane.getMessage().toString();
	}

	@Test
	public void mergeJoinsInput2AfterInput1WithTheSummedDuration() throws Exception {
		// Shift is round(17000.5 × 1000) = 17000500 ms, so input 2's tags at 0 and 40 land at
		// 17000500 and 17000540; the duration becomes 17000.5 + 0.25 = 17000.75, and input 2's
		// onMetaData tag is dropped.
		String one = write("one.flv", flv(17000.5, 320, 0, 40));
		String two = write("two.flv", flv(0.25, 320, 0, 40));
		File both = new File(folder.getRoot(), "both.flv");
		assertEquals("Merged file successfully created at " + both.getPath(), merge(one, two, both.getPath()));
		// 17000500 ms needs the timestamp's extended byte.
		assertArrayEquals(flv(17000.75, 320, 0, 40, 17000500, 17000540), Files.readAllBytes(both.toPath()));
	}

	@Test
	public void withoutADurationInput2StartsAtTheLastTagOfInput1() throws Exception {
		// Input 1 has no onMetaData, so the shift is its last timestamp, 80, moving input 2's 0
		// and 40 to 80 and 120; the output has no metadata tag at all.
		String one = write("one.flv", flv(null, 0, 0, 40, 80));
		String two = write("two.flv", flv(0.25, 320, 0, 40));
		File both = new File(folder.getRoot(), "both.flv");
		Merge.concatenate(one, two, both.getPath());
		assertArrayEquals(flv(null, 0, 0, 40, 80, 80, 120), Files.readAllBytes(both.toPath()));
	}

	@Test
	public void failuresShowTheirMessageAndWriteNoMergedFile() throws Exception {
		String good = write("good.flv", flv(1.0, 320, 0));
		String wide = write("wide.flv", flv(1.0, 640, 0));
		String notFlv = write("clip.mp4", "not a video".getBytes("UTF-8"));
		byte[] whole = flv(1.0, 320, 0, 40);
		// Dropping 2 bytes cuts into the last PreviousTagSize, so reading that input ends early.
		String cut = write("cut.flv", Arrays.copyOf(whole, whole.length - 2));
		String missing = new File(folder.getRoot(), "missing.flv").getPath();
		String both = new File(folder.getRoot(), "both.flv").getPath();

		// A missing input gets its own message, unlike the four cases that follow.
		assertEquals("Source file does not exist: " + missing, merge(good, missing, both));
		// In turn: a file without the FLV signature, a cut file, widths 320 and 640, and an empty
		// output path.
		String[][] failures = {{notFlv, good, both}, {good, cut, both}, {good, wide, both}, {good, good, ""}};
		for (String[] fields : failures) {
			String message = merge(fields[0], fields[1], fields[2]);
			assertTrue(Arrays.toString(fields) + ": " + message, message.startsWith("Unable to merge the files."));
		}
		// Only good, wide, clip.mp4 and cut remain, so no failure left a both.flv behind.
		assertEquals(4, folder.getRoot().list().length);
	}
}
