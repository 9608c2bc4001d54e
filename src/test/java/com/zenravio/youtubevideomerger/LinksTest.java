/*
 * Clicks each link button in turn and checks that the URL it opened shows up as the next line of
 * the log file whose path the BROWSER_STUB_LOG environment variable gives. The expected table
 * pairs each button with its URL, so line i of the log must come from the i-th click.
 */
package com.zenravio.youtubevideomerger;

import static com.zenravio.youtubevideomerger.TestWindow.children;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * <p>The six link buttons, which need the launcher stubs/run so that the stand-in browser gets
 * their URLs; the build hands it BROWSER_STUB_LOG.</p>
 */
public class LinksTest {

	@Test
	public void eachLinkButtonOpensItsPageInTheBrowser() throws Exception {
		File log = new File(System.getenv("BROWSER_STUB_LOG"));
		// Without this, lines left from an earlier run would shift every index.
		log.delete();
		List<JButton> buttons = children(TestWindow.frame().getContentPane(), JButton.class);
		// The link buttons sit inside the first JPanel of the content pane, so they are looked up
		// apart from the top-level buttons.
		List<JButton> links = children(children(TestWindow.frame().getContentPane(), JPanel.class).get(0), JButton.class);
		Object[][] expected = {
				{buttons.get(4), "http://www.zentrix.example/component/content/article/id/15"},
				{buttons.get(0), "http://www.zentrix.example/"},
				{links.get(0), "http://www.facebook.com/pages/Zentrix/000000000000000"},
				{links.get(1), "http://www.corvel.example/index.php?do=/group/zentrix/forum/"},
				{links.get(2), "http://twitter.com/zentrix"},
				{links.get(3), "http://www.zentrix.example"}};
		// Guards index 4: if the frame's button order changes, this fails before any URL is
		// compared.
		assertEquals("Help", buttons.get(4).getText());
		for (int i = 0; i < expected.length; i++) {
			TestWindow.click((JButton) expected[i][0]);
			List<String> opened = Collections.emptyList();
			// Polls up to 100 times 100 ms, 10 seconds, until the log has more than i lines; while
			// the log does not exist yet the last list is kept.
			for (int wait = 0; wait < 100 && opened.size() <= i; wait++) {
				Thread.sleep(100);
				opened = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : opened;
			}
			// A click that logged nothing fails against "nothing opened" instead of throwing
			// IndexOutOfBoundsException.
			assertEquals(expected[i][1], opened.size() > i ? opened.get(i) : "nothing opened");
		}
	}
}
