/*
 * Drives the VelvoLin_2 MIDlet inside MicroEmulator's headless host and checks its screens, fields
 * and player after each step. Every test launches a fresh MIDlet, picks commands by label through
 * the display access and presses keys by calling the canvas's keyPressed by reflection. After each
 * command, settle waits for the emulator's event queue, so assertions see the screen the MIDlet
 * set. System.out is captured so the lines the AMR player prints on start can be matched against
 * the byte size of a section's audio resource.
 */
package VelvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.TextReader;

/** Runs the MIDlet in MicroEmulator's headless host and works it through its commands and keys. */
public class VelvoLin_2Test {

	private VelvoLin_2 midlet;
	/**
	 * The real System.out, kept so restoreOut can put it back after launch replaces it; otherwise
	 * later tests and the runner would print into a dead buffer.
	 */
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void launch() throws Exception {
		// Autoflush makes each println reach printed at once, so a check right after a command
		// already sees it.
		System.setOut(new PrintStream(printed, true));
		// The system class loader is the one the test classes come from, so the cast to VelvoLin_2
		// below matches and the tests can read the MIDlet's fields.
		Headless.main(new String[] { "--appclassloader", "system", "VelvoLin.VelvoLin_2" });
		midlet = (VelvoLin_2) MIDletBridge.getCurrentMIDlet();
		// Polls up to 100 times at 20 ms, about two seconds, for the title screen; if it never
		// shows, the loop just ends and the test's first check fails.
		for (int i = 0; i < 100 && !"Ayatul Qursi".equals(title()); i++) {
			Thread.sleep(20);
		}
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	private Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	private String title() {
		return current() == null ? null : current().getTitle();
	}

	/** The current screen's commands, in the order they were added. */
	private Vector commands() throws Exception {
		// getCommands is not public on Displayable, so this depends on the emulator's Displayable
		// declaring it.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return (Vector) getCommands.invoke(current());
	}

	private Vector labels() throws Exception {
		Vector labels = new Vector();
		for (Object command : commands()) {
			labels.addElement(((Command) command).getLabel());
		}
		return labels;
	}

	/** Picks the command by its label on the current screen, as a user does from the menu. */
	private void command(String label) throws Exception {
		// indexOf finds the first command with the label, so with duplicate labels only the first
		// can be picked.
		int index = labels().indexOf(label);
		assertTrue("no command " + label + " on " + labels(), index >= 0);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) commands().elementAt(index), current());
		settle();
	}

	/** Waits until the emulator's event queue has shown what the MIDlet set current. */
	private void settle() throws Exception {
		// After Exit there is no current MIDlet and no queue to wait on, so settle returns at
		// once.
		if (MIDletBridge.getCurrentMIDlet() == null) {
			return;
		}
		final Object done = new Object();
		// Holding done's lock while queueing means run cannot notify until wait releases the lock,
		// so the wake-up is never lost.
		synchronized (done) {
			// callSerially runs after the events already queued, so when it fires, the screen
			// change from the command has been handled; wait(2000) keeps a stalled queue from
			// hanging the test.
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(2000);
		}
	}

	private void key(int keyCode) throws Exception {
		// Unlike command, a key runs synchronously on the test thread and needs no settle.
		Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
		keyPressed.setAccessible(true);
		keyPressed.invoke(midlet.canvas, keyCode);
	}

	private void game(int action) throws Exception {
		// getKeyCode turns a game action such as Canvas.DOWN into this device's key code, so tests
		// do not depend on a keypad layout.
		key(midlet.canvas.getKeyCode(action));
	}

	private String[] lines() {
		return new String[] { midlet.line1, midlet.line2, midlet.line3, midlet.line4, midlet.line5, midlet.line6 };
	}

	private static String resource(String name) throws Exception {
		InputStream in = VelvoLin_2.class.getResourceAsStream(name);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// ISO-8859-1 maps each byte to one char, so the string's length is the file's byte count,
		// which the playback tests compare with the player's printed size.
		for (int b = in.read(); b >= 0; b = in.read()) {
			data.write(b);
		}
		return new String(data.toByteArray(), "ISO-8859-1");
	}

	private void assertShowsSection(int section) throws Exception {
		assertEquals(section, midlet.surah);
		// Only line1 is checked, as a prefix of the section's text file, which is enough to tell
		// sections apart.
		assertTrue(midlet.line1, midlet.line1.length() > 0 && resource(section + "-1.sys").startsWith(midlet.line1));
	}

	@Test
	public void launchShowsTitleWithItsCommands() throws Exception {
		assertEquals("Ayatul Qursi", title());
		Vector labels = labels();
		assertTrue(labels.contains("Exit"));
		assertTrue(labels.contains("Start..."));
		assertTrue(labels.contains("About"));
	}

	@Test
	public void startReadsSectionOneWrappedToTheScreen() throws Exception {
		command("Start...");
		assertSame(midlet.canvas, current());
		assertEquals(resource("1-1.sys"), midlet.quranText);
		assertEquals(156, midlet.textWidth);
		assertEquals(8, midlet.textX);
		assertEquals(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), midlet.font);
		StringBuffer shown = new StringBuffer();
		for (String line : lines()) {
			assertTrue(line, line.length() > 0 && midlet.font.stringWidth(line) <= midlet.textWidth);
			shown.append(line).append(' ');
		}
		// Lines were split at spaces and newlines, so joining them with single spaces and turning
		// newlines into spaces lets the first page be checked as a prefix of the text.
		String text = resource("1-1.sys").replace('\n', ' ');
		assertTrue(shown.toString(), text.startsWith(shown.toString()));
		assertTrue("more than one page", midlet.reader.hasMoreElements());
	}

	@Test
	public void downShowsTheNextPageAndUpGoesBack() throws Exception {
		command("Start...");
		String[] first = lines();
		// A separate reader over the same text, moved past the six lines of the first page, yields
		// the lines DOWN should show.
		TextReader reader = new TextReader(midlet.font, resource("1-1.sys"), midlet.textWidth);
		for (int i = 0; i < 6; i++) {
			reader.nextElement();
		}
		game(Canvas.DOWN);
		assertEquals(reader.nextElement(), midlet.line1);
		assertEquals(reader.nextElement(), midlet.line2);
		game(Canvas.UP);
		assertEquals(java.util.Arrays.asList(first), java.util.Arrays.asList(lines()));
	}

	@Test
	public void rightAndLeftChangeSectionWithinOneToNine() throws Exception {
		command("Start...");
		// RIGHT gives section 2, two LEFTs stop at 1, and ten RIGHTs from 1 stop at 9.
		game(Canvas.RIGHT);
		assertShowsSection(2);
		game(Canvas.LEFT);
		game(Canvas.LEFT);
		assertShowsSection(1);
		for (int i = 0; i < 10; i++) {
			game(Canvas.RIGHT);
		}
		assertShowsSection(9);
	}

	@Test
	public void readerRules() {
		Font font = midlet.font;
		// The width fits exactly "aaa bbb", so "ccc" starts a new line; the blank line between "d"
		// and the w's yields "", and the 20 w's come back as pieces that each fit and rejoin into
		// the word.
		int width = font.stringWidth("aaa bbb");
		TextReader reader = new TextReader(font, "aaa bbb ccc\nd\n\n" + "wwwwwwwwwwwwwwwwwwww", width);
		assertEquals("aaa bbb", reader.nextElement());
		assertEquals("ccc", reader.nextElement());
		assertEquals("d", reader.nextElement());
		assertEquals("", reader.nextElement());
		StringBuffer word = new StringBuffer();
		while (reader.hasMoreElements()) {
			String piece = (String) reader.nextElement();
			assertTrue(piece, piece.length() > 0 && font.stringWidth(piece) <= width);
			word.append(piece);
		}
		assertEquals("wwwwwwwwwwwwwwwwwwww", word.toString());
		// Past the end nextElement gives "" instead of throwing, and reset rewinds to the first
		// line.
		assertEquals("", reader.nextElement());
		assertFalse(reader.hasMoreElements());
		reader.reset();
		assertTrue(reader.hasMoreElements());
		assertEquals("aaa bbb", reader.nextElement());
	}

	@Test
	public void startPlaysSectionOneAtLevel75() throws Exception {
		command("Start...");
		assertEquals(Player.STARTED, midlet.getPlayer().getState());
		assertEquals(75, midlet.getVolumeControl().getLevel());
		// The printed byte count ties the started player to section 1's audio, 1.ini.
		assertTrue(printed.toString(), printed.toString().contains("started " + resource("1.ini").length() + " bytes"));
	}

	@Test
	public void stopStartAndPause() throws Exception {
		command("Start...");
		Player first = midlet.getPlayer();
		// Stop closes the player rather than stopping it, and swaps Stop for Start; Start after
		// RIGHT then plays section 2's audio.
		command("Stop");
		assertEquals(Player.CLOSED, first.getState());
		assertTrue(labels().contains("Start"));
		assertFalse(labels().contains("Stop"));
		game(Canvas.RIGHT);
		command("Start");
		assertEquals(Player.STARTED, midlet.getPlayer().getState());
		assertTrue(printed.toString().contains("started " + resource("2.ini").length() + " bytes"));
		assertTrue(labels().contains("Stop"));
		assertFalse(labels().contains("Start"));
		// Pause leaves the player PREFETCHED, not closed.
		command("Pause");
		assertEquals(Player.PREFETCHED, midlet.getPlayer().getState());
	}

	@Test
	public void volumeKeysAndCommandsSetTheLevel() throws Exception {
		command("Start...");
		// From 75, keys '1' and '*' lower by 10 and '3' and '#' raise by 10, giving 65, 75, 65,
		// 75; two Raise Volume commands then end at 100 and one Lower Volume gives 75.
		int[] keys = { '1', '3', '*', '#' };
		int[] levels = { 65, 75, 65, 75 };
		for (int i = 0; i < keys.length; i++) {
			key(keys[i]);
			assertEquals(levels[i], midlet.getVolume());
			assertEquals(levels[i], midlet.getVolumeControl().getLevel());
		}
		command("Raise Volume");
		command("Raise Volume");
		assertEquals(100, midlet.getVolume());
		assertEquals(100, midlet.getVolumeControl().getLevel());
		command("Lower Volume");
		assertEquals(75, midlet.getVolumeControl().getLevel());
	}

	@Test
	public void sectionWithoutAudioStillShowsItsText() throws Exception {
		// The audio file is renamed in the built resources so it cannot be found, and finally
		// restores it even if Start fails; the text must still show with no player.
		File audio = new File(VelvoLin_2.class.getResource("1.ini").toURI());
		File hidden = new File(audio.getPath() + ".hidden");
		assertTrue(audio.renameTo(hidden));
		try {
			command("Start...");
		} finally {
			hidden.renameTo(audio);
		}
		assertSame(midlet.canvas, current());
		assertShowsSection(1);
		assertNull(midlet.getPlayer());
	}

	@Test
	public void aboutOpensAndTitleReturns() throws Exception {
		command("About");
		assertSame(midlet.get_aboutForm(), current());
		command("Title");
		assertEquals("Ayatul Qursi", title());
	}

	@Test
	public void helpOpensAndItsBackReturnsToSectionOne() throws Exception {
		// Nonzero surah and part prove that Help's command labeled About resets both to 1 on the
		// way back to the title.
		midlet.surah = 5;
		midlet.part = 2;
		command("Help");
		assertSame(midlet.get_helpForm(), current());
		command("About");
		assertEquals("Ayatul Qursi", title());
		assertEquals(1, midlet.surah);
		assertEquals(1, midlet.part);
	}

	@Test
	public void readingTitleReturnsAtSectionOne() throws Exception {
		command("Start...");
		game(Canvas.RIGHT);
		command("Title");
		assertEquals("Ayatul Qursi", title());
		assertEquals(1, midlet.surah);
	}

	@Test
	public void exitOnTitleEndsTheMIDlet() throws Exception {
		command("Exit");
		assertNull(MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitWhileReadingEndsTheMIDlet() throws Exception {
		command("Start...");
		command("Stop");
		command("Exit");
		assertNull(MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseAppStopsThePlayer() throws Exception {
		command("Start...");
		// Calling pauseApp directly stands for the host pausing the MIDlet; the player must be
		// stopped to PREFETCHED, not closed.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(Player.PREFETCHED, midlet.getPlayer().getState());
	}
}
