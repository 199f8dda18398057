/*
 * Runs EventActivityList in a Browser and checks what it does against a RegistrationServer loaded
 * from DATA or a variant of it. serve writes the data to a temporary file and starts the server on
 * a port the system picks, and open builds a Browser on that port, which runs init and start
 * before returning. The helpers find components by type and label and dispatch synthetic events on
 * the AWT event thread. Assertions read the Browser's shown pages and status line and the server's
 * attendance and autoInsertMode. close disposes every Browser that open made and stops the server,
 * so each test must call serve before open.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;

// Each test starts the applet in the browser stand-in against a server stand-in of its own, and
// drives it as a clerk does.
public class EventActivityListTest {
	/**
	 * Gives Golf (17) capacity 20, Tennis (18) capacity 2 and Wine (19) capacity 1. Person 42
	 * already attends 17, and the row "40 19" leaves Wine 1 - 1 = 0 places. Both logins map to
	 * registrant 42, clerk with auto insert mode 0 and auto with mode 1.
	 */
	static final String DATA = "activity 17 20 Golf\nactivity 18 2 Tennis\nactivity 19 1 Wine\n"
			+ "attendance 42 17\nattendance 40 19\nlogin clerk 42 0\nlogin auto 42 1\n";
	RegistrationServer server;
	java.util.List<Browser> browsers = new ArrayList<>();

	@After
	public void close() {
		browsers.forEach(Browser::dispose);
		server.server.stop(0);
	}
	void serve(String data) throws Exception {
		Path file = Files.createTempFile("registration", ".txt");
		Files.writeString(file, data);
		// Port 0 lets the system choose a free port, so open and base read it back from the
		// server's address.
		server = new RegistrationServer(0, file.toString());
	}
	Browser open(String login, String key, String mode) {
		// Browser splits each argument at its first '=', so a key such as "42=abc" reaches csKey
		// whole.
		Browser browser = new Browser("codebase=http://localhost:" + server.server.getAddress().getPort() + "/mill/java/",
				"csLogin=" + login, "csKey=" + key, "csMode=" + mode);
		browsers.add(browser);
		return browser;
	}
	Browser clerk() throws Exception {
		serve(DATA);
		return open("clerk", "42=abc", "1");
	}
	<T extends Component> T find(Browser browser, Class<T> type, String text) {
		// A List matches whatever the text is, and a Button or Checkbox matches when its label
		// contains the text. The first match in the applet's component order wins, and no match
		// fails the test with the text as the message.
		for (Component c : browser.applet.getComponents())
			if (type.isInstance(c) && (c instanceof List || (c instanceof Button ? ((Button) c).getLabel()
					: ((Checkbox) c).getLabel()).contains(text)))
				return type.cast(c);
		throw new AssertionError(text);
	}
	List list(Browser browser) {
		return find(browser, List.class, "");
	}
	String labels(Browser browser) {
		// Joins every Label's text with '|', so a test can look for one message with contains.
		StringBuilder s = new StringBuilder();
		for (Component c : browser.applet.getComponents())
			if (c instanceof Label)
				s.append(((Label) c).getText()).append('|');
		return s.toString();
	}
	void dispatch(Component c, AWTEvent event) throws Exception {
		// invokeAndWait returns only after the applet's handler has run on the event thread, so
		// the next assertion sees its effects.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(event));
	}
	void click(Browser browser, String label) throws Exception {
		Button button = find(browser, Button.class, label);
		dispatch(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
	}
	void tick(Browser browser, String label, boolean state) throws Exception {
		Checkbox box = find(browser, Checkbox.class, label);
		// Checkbox.setState fires no ItemEvent, so the state is set first and the event is sent by
		// hand, letting the handler read the new state.
		box.setState(state);
		dispatch(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}
	void select(Browser browser, int... rows) throws Exception {
		List list = list(browser);
		for (int row : rows) {
			// List.select fires no ItemEvent either, so each row gets its own event in the order
			// given.
			list.select(row);
			dispatch(list, new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
		}
	}
	String last(Browser browser) {
		// The most recent showDocument call, recorded by Browser as the target frame, a space,
		// then the URL.
		return browser.shown.get(browser.shown.size() - 1);
	}
	String base() {
		// "data" is the target frame, and the "../../" stays in the expected URL because the URL
		// is built on the codebase string as given.
		return "data http://localhost:" + server.server.getAddress().getPort() + "/mill/java/../../scripts/mill/";
	}

	@Test
	public void startMarksAssignedAndFullActivities() throws Exception {
		Browser browser = clerk();
		assertArrayEquals(new String[] {"Golf***", "Tennis", "Wine(full)"}, list(browser).getItems());
		assertFalse(list(browser).isMultipleMode());
		String labels = labels(browser);
		assertTrue(labels, labels.contains("Manual Entry Mode is activated."));
		assertTrue(labels, labels.contains(" ***   Indicates this Activity has already been assigned."));
		assertTrue(labels, labels.contains("(full) Indicates this Activity is full and cannot be assigned."));
		assertFalse(find(browser, Checkbox.class, "New Guest").isEnabled());
	}

	@Test
	public void startWithoutActivitiesShowsDisabledPlaceholder() throws Exception {
		// With no activity lines the server's list reply is empty, so the list holds only the
		// disabled placeholder and no legends are shown.
		serve("login clerk 42 0\n");
		Browser browser = open("clerk", "42", "1");
		assertArrayEquals(new String[] {"No Activities exist for this Event."}, list(browser).getItems());
		assertFalse(list(browser).isEnabled());
		assertFalse(labels(browser).contains("Indicates"));
	}

	@Test
	public void manualOkOpensFormOneForTheSelectedActivity() throws Exception {
		Browser browser = clerk();
		select(browser, 1);
		click(browser, "Ok");
		assertEquals(base() + "millevt.dll?FormOne?foLogin=clerk&foFile=153&foMode=-2&foKey=18", last(browser));
		tick(browser, "Defaults", true);
		click(browser, "Ok");
		assertEquals(base() + "millevt.dll?FormOne?foLogin=clerk&foFile=153&foMode=-6&foKey=18", last(browser));
	}

	@Test
	public void manualOkWithSecondModeLetterXSendsActivityAndKey() throws Exception {
		serve(DATA);
		Browser browser = open("clerk", "42", "1x");
		select(browser, 1);
		click(browser, "Ok");
		assertEquals(base() + "millevt.dll?FormOne?foLogin=clerk&foFile=155&foMode=-2&foKey=18--42&foSpecial=1x", last(browser));
	}

	@Test
	public void manualOkOnAssignedFullOrNoRowOpensNothingAndWarns() throws Exception {
		Browser browser = clerk();
		click(browser, "Ok");
		select(browser, 0);
		click(browser, "Ok");
		assertTrue(labels(browser).contains("The Guest has already been added to the highlighted activity!"));
		select(browser, 2);
		click(browser, "Ok");
		assertTrue(labels(browser).contains("The highlighted activity is full and cannot be assigned!"));
		assertTrue(browser.shown.isEmpty());
	}

	@Test
	public void selectingARowAfterWarningsBringsTheLegendsBack() throws Exception {
		Browser browser = clerk();
		select(browser, 0);
		click(browser, "Ok");
		select(browser, 2);
		click(browser, "Ok");
		select(browser, 1);
		String labels = labels(browser);
		assertTrue(labels, labels.contains(" ***   Indicates this Activity has already been assigned."));
		assertTrue(labels, labels.contains("(full) Indicates this Activity is full and cannot be assigned."));
	}

	@Test
	public void autoOkInsertsSelectedRowsThenOpensLastGuest() throws Exception {
		serve(DATA.replace("activity 19 1", "activity 19 2"));
		Browser browser = open("auto", "42=abc", "1");
		assertTrue(list(browser).isMultipleMode());
		select(browser, 0, 1, 2);
		click(browser, "Ok");
		assertEquals(java.util.List.of("42 17", "40 19", "42 18", "42 19"), server.attendance);
		assertEquals(base() + "millevt.dll?PageTwo?ptLogin=auto&ptDisplay=54&ptArg=&ptTrailer=#5442", last(browser));
		assertArrayEquals(new String[] {"Golf***", "Tennis***", "Wine***"}, list(open("auto", "42=abc", "1")).getItems());
	}

	@Test
	public void autoOkWithOptionInsertsForTheKeyAndOpensTheOption() throws Exception {
		serve(DATA + "activity 20 5 Cruise\n");
		Browser browser = open("auto", "43", "1x");
		select(browser, 1, 2, 3);
		tick(browser, "Fee", true);
		click(browser, "Ok");
		assertTrue(server.attendance.contains("43 18"));
		assertTrue(server.attendance.contains("43 20"));
		assertEquals(base() + "millevt.dll?FormOne?foLogin=auto&foFile=60&foMode=-2&foKey=0", last(browser));
	}

	@Test
	public void autoOkStopsAtFirstErrorReplyAndShowsIt() throws Exception {
		serve(DATA.replace("activity 19 1", "activity 19 2"));
		Browser browser = open("auto", "42=abc", "1");
		server.attendance.addAll(java.util.List.of("40 18", "41 18"));
		select(browser, 1, 2);
		click(browser, "Ok");
		assertEquals("*Activity 18 is unknown or has no place left.", browser.status);
		assertFalse(server.attendance.contains("42 19"));
		assertTrue(last(browser).endsWith("ptDisplay=54&ptArg=&ptTrailer=#5442"));
	}

	@Test
	public void cancelOpensTheGuestPage() throws Exception {
		Browser browser = clerk();
		click(browser, "Cancel");
		assertEquals(base() + "millevt.dll?PageTwo?ptLogin=clerk&ptDisplay=54&ptArg=&ptTrailer=", last(browser));
	}

	@Test
	public void switchingModeSavesItAndReloads() throws Exception {
		serve(DATA);
		Browser browser = open("clerk", "42", "1x");
		tick(browser, "Auto Insert", true);
		tick(browser, "Auto Insert", false);
		assertTrue(list(browser).isEnabled());
		tick(browser, "Auto Insert", true);
		assertTrue(labels(browser).contains("Click Ok now to activate Auto Insert Mode."));
		assertFalse(list(browser).isEnabled());
		click(browser, "Ok");
		assertEquals("1", server.autoInsertMode.get("clerk"));
		assertEquals(base() + "millevt.dll?JavaOne?joLogin=clerk&joFile=&joMode=1x&joArg=42", last(browser));
		browser = open("clerk", "42=abc", "1");
		assertTrue(labels(browser).contains("Auto Insert Mode is activated."));
		tick(browser, "Auto Insert", false);
		assertTrue(labels(browser).contains("Click Ok now to deactivate Auto Insert Mode."));
		click(browser, "Cancel");
		assertEquals("0", server.autoInsertMode.get("clerk"));
		assertTrue(last(browser).endsWith("JavaOne?joLogin=clerk&joFile=&joMode=1&joArg=42=abc"));
	}

	@Test
	public void completeListClearsSelectionAndEnablesOptions() throws Exception {
		Browser browser = clerk();
		select(browser, 1);
		tick(browser, "complete", true);
		assertEquals(-1, list(browser).getSelectedIndex());
		assertTrue(find(browser, Checkbox.class, "New Guest").isEnabled());
		click(browser, "Ok");
		assertTrue(last(browser).endsWith("PageTwo?ptLogin=clerk&ptDisplay=54&ptArg=&ptTrailer=#5442"));
		tick(browser, "New Guest", true);
		click(browser, "Ok");
		assertEquals(base() + "millid.dll?NextID?User=clerk&File=54&nameid=NEWNAME&addrcity=&addrstate=&coreprefyr=", last(browser));
		tick(browser, "Fee", true);
		click(browser, "Ok");
		assertTrue(last(browser).endsWith("FormOne?foLogin=clerk&foFile=60&foMode=-2&foKey=0"));
		tick(browser, "New Registrant", true);
		click(browser, "Ok");
		assertEquals(base().replace("data", "header") + "millevt.dll?PageTwo?ptLogin=clerk&ptDisplay=2101&ptArg=21&ptTrailer=3", last(browser));
		tick(browser, "complete", false);
		assertFalse(find(browser, Checkbox.class, "New Registrant").isEnabled());
	}

	@Test
	public void unreachableServerGoesToStatusLine() throws Exception {
		serve(DATA);
		server.server.stop(0);
		Browser browser = open("clerk", "42=abc", "1");
		assertTrue(browser.status, browser.status.startsWith("Stream Error: GenEventFun--"));
		assertEquals(0, list(browser).getItemCount());
	}
}
