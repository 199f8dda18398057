import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Applet that lists an event's activities and turns the user's choices into HTTP GET requests to
 * server scripts. docall builds each request from the code base. Depending on the query number, it
 * either reads the reply lines into fields or shows the URL in a named browser frame.
 */
public class EventActivityList extends BApplet {
	private static final long serialVersionUID = -153179771001537320L;

	/**
	 * m_list1 holds the text shown for each activity and m_list2 holds that activity's key at the
	 * same index. Both lists must always be edited together so that index i names the same
	 * activity in each.
	 */
	private List m_list1;
	private List m_list2 = new List(12, false);
	private Label m_label[] = new Label[14];
	private Button m_b[] = new Button[5];
	/**
	 * m_nAutoActivitySave keeps the mode the server reported through query 7, and m_nAutoActivity
	 * follows the m_check5 checkbox; they differ only while a toggled mode is unsaved. m_nRow
	 * counts the reply lines docall has read.
	 */
	private int m_nRow,  m_nAutoActivity,  m_nAutoActivitySave;
	private String m_stringURL = "";
	private String m_csLogin = "";
	private String m_csKey = "";
	private String m_csMode = "";
	/**
	 * These three fields are written only by docall's reply parsing for queries 6, 13 and 11.
	 * Callers clear them or rely on docall clearing them, then read them once the call returns.
	 */
	private String m_csAttendance = "";
	private String m_csAvailability = "";
	private String m_csLastKey = "";
	private Checkbox m_check1 = new Checkbox("Guest's Activity list is complete.");
	private Checkbox m_check5 = new Checkbox("Use Auto Insert Mode.");
	private Checkbox m_check6 = new Checkbox("Insert Attendance Row with Defaults.");
	/**
	 * The group lets at most one of m_check2, m_check3 and m_check4 be checked; action and
	 * ActivityLoop test them in that order.
	 */
	private CheckboxGroup m_group = new CheckboxGroup();
	private Checkbox m_check2 = new Checkbox("Add A New Guest to this Registrant", m_group, false);
	private Checkbox m_check3 = new Checkbox("Enter Fee for this Registrant", m_group, false);
	private Checkbox m_check4 = new Checkbox("Add A New Registrant to this Event", m_group, false);
	/**
	 * Set in init once any row gets a "***" or "(full)" marker; handleEvent uses them to bring
	 * back the legend lines after warnings replace them.
	 */
	private boolean m_bStars = false;
	private boolean m_bFull = false;

	private final String PARAM_csLogin = "csLogin";
	private final String PARAM_csFile = "csFile";
	private final String PARAM_csKey = "csKey";
	private final String PARAM_csMode = "csMode";

	public EventActivityList() {
		super();
	}
	public String getAppletInfo() {
		return "Name: EventActivityList\r\n" + "Author: Dana Holloway\r\n" + "Created with Microsoft Visual J++ Version 1.1";
	}
	/**
	 * Each row gives a parameter's name, type and description for the applet host.
	 */
	public String[][] getParameterInfo() {

		String[][] info = { 
				{PARAM_csLogin,	"String",	""},
				{PARAM_csFile,	"String",	""},
				{PARAM_csKey,	"String",	""}, 
				{PARAM_csMode,	"String",	""}
		};
		return info;
	}
	/**
	 * init reads the parameters, asks the server for the saved mode, builds the controls for that
	 * mode, loads the activities, and then marks each one as already assigned or full.
	 */
	public void init() {
		String param;

		if ((param = getParameter(PARAM_csLogin)) != null) {
			m_csLogin = param;
		}
		if ((param = getParameter(PARAM_csKey)) != null) {
			m_csKey = param;
		}
		if ((param = getParameter(PARAM_csMode)) != null) {
			m_csMode = param;
		}
		super.init();
		if ((param = getParameter("background")) != null) {
			setBackground(stringToColor(param));
		} else {
			setBackground(stringToColor("FFFFFF"));
		}
		// The mode must be loaded here, before any test of m_nAutoActivity below. Query 7 also
		// sets m_nAutoActivitySave equal to it, so the mode starts out as unchanged.
		docall(7, "");
		// No layout manager is used, so each component keeps only the bounds it is given.
		setLayout(null);

		m_label[0] = new Label("");
		m_label[1] = new Label("");
		m_label[2] = new Label("");
		m_label[3] = new Label("");
		m_label[4] = new Label("");
		m_label[6] = new Label("");
		m_label[10] = new Label("");
		m_label[11] = new Label("");
		m_label[7] = new Label("Activities");
		m_label[8] = new Label("");
		m_label[9] = new Label("");
		m_label[0].setAlignment(Label.CENTER);
		m_label[1].setAlignment(Label.CENTER);
		m_label[2].setAlignment(Label.CENTER);
		m_label[8].setAlignment(Label.CENTER);
		m_label[9].setAlignment(Label.CENTER);
		m_b[0] = new Button("Ok");
		m_b[1] = new Button("Cancel");
		
		// In manual mode the three options stay disabled until m_check1 is ticked in action. In
		// auto mode m_check1 is forced on and locked, so the options are open from the start.
		if (m_nAutoActivity == 0) {  // Auto Off
			m_label[0].setText("Manual Entry Mode is activated.  Select one Activity and click Ok to be prompted");
			m_label[1].setText("for the creation of Attendance and Items rows.");
			m_check2.setEnabled(false);
			m_check3.setEnabled(false);
			m_check4.setEnabled(false);
		} else {
			m_label[0].setText("Auto Insert Mode is activated.");
			m_label[1].setText("Select any set of Activities listed below.  For each Activity");
			m_label[2].setText("selected, an attendance row will be created, without further data entry prompts.");
			m_check5.setLabel("Auto Insert Mode");
			m_check5.setState(true);
			m_check6.setState(false);
			m_check1.setState(true);
			m_check1.setEnabled(false);
			m_check2.setEnabled(true);
			m_check3.setEnabled(true);
			m_check4.setEnabled(true);
			m_check6.setEnabled(false);
		}
		ChangeDirections(m_check5.getState());
		// The list allows several selections only in auto mode, where ActivityLoop walks every
		// selected index. Manual mode's query 1 reads a single selected index.
		m_list1 = new List(12, m_nAutoActivity == 1);
		addObject(m_label[0], 4,  2,  560,  14);
		addObject(m_label[1], 4, 16,  560,  14);
		addObject(m_label[2], 4, 30,  560,  14);
		addObject(m_label[7], 85, 52, 90, 14);
		addObject(m_label[10], 175, 41,  360,  14);
		addObject(m_label[6], 175, 52,  360,  14);
		addObject(m_list1, 85, 66,  400, 156);
		addObject(m_label[8], 4, 225,  560,  14);
		addObject(m_label[9], 4, 239,  560,  14);
		addObject(m_check5, 192, 255,  280,  14);
		addObject(m_check6, 192, 272,  275,  14);
		addObject(m_check1, 192, 289,  275,  14);
		addObject(m_check2, 192, 307,  275,  14);
		addObject(m_check3, 192, 323,  275,  14);
		addObject(m_check4, 192, 340,  275,  14);
		addObject(m_b[0], 143, 354, 130,  20);
		addObject(m_b[1], 305, 354, 130,  20);

		int i = 0;
		// Query 0 appends one row to both lists for each non-empty reply line.
		docall(0, "");
		int k = m_list2.getItemCount();
		String temp, column1;
		column1 = "";
		// Each key is checked first against attendance (query 6), then for space (query 13). A
		// match such as key "A12" answered with "A12" turns "Golf" into "Golf***" and the key into
		// "***". Items are removed and re-added at the same index to keep both lists aligned. k
		// comes from m_list2, so when the placeholder row for an empty event is the only row, the
		// loop does not run.
		for (i = 0; i < k; i++) {
			temp = "";
			column1 = m_list2.getItem(i);
			column1 = column1.trim();
			m_csAttendance = "";
			docall(6, column1); // Look for the guest name in the attendance table for this activity --- already registered
			if (m_csAttendance.compareTo(column1) == 0) {
				temp = m_list1.getItem(i);
				temp.trim();
				temp += "***";
				m_bStars = true;
				m_list1.remove(i);
				m_list1.add(temp, i);
				m_list2.remove(i);
				m_list2.add("***", i);
				m_label[6].setText(" ***   Indicates this Activity has already been assigned.");
			} else {  // Check the activity to see if it is full --- if so deactivate it.			
				m_csAvailability = "";
				docall(13, column1);  // Check whether this activity has space left
				if (m_csAvailability.compareTo("0") == 0) { // FULL
					temp = m_list1.getItem(i);
					temp.trim();
					temp += "(full)";
					m_bFull = true;
					m_list1.remove(i);
					m_list1.add(temp, i);
					m_list2.remove(i);
					m_list2.add("(full)", i);
					m_label[10].setText("(full) Indicates this Activity is full and cannot be assigned.");
				}
			}
		}
	}
	private void ChangeDirections(boolean bState) {
		// The mode has only been toggled when the two values differ. Then Ok only saves the new
		// mode, so the list is disabled. When toggled back, it is enabled again if it holds
		// activities. During init both values are equal and m_list1 is not yet built.
		if (m_nAutoActivity != m_nAutoActivitySave) {
			if (!m_check5.getState()) {
				m_label[8].setText("Click Ok now to deactivate Auto Insert Mode.");
			} else {
				m_label[8].setText("Click Ok now to activate Auto Insert Mode.");
			}
			// Clears the second line of the auto-mode directions, which would otherwise stay on
			// screen.
			m_label[9].setText("");
			m_list1.setEnabled(false);			
		} else {
			if (m_list1 != null)
				m_list1.setEnabled(m_list2.getItemCount() > 0);
			// bState is m_check5's state: manual directions when false, two-line auto directions
			// when true.
			if (!bState) {
				m_label[8].setText("Select a desired data entry option and click Ok, or Cancel to close.");
			} else {
				m_label[8].setText("After activities have been selected, choose one of the additional options");
				m_label[9].setText("below to continue Registration.  Then click Ok.");
			}
		}
	}
	public void destroy() {}
	/**
	 * Draws a one-pixel black frame, inset by one pixel, using the rectangle getBounds returns.
	 */
	public void paint(Graphics g) {
		g.setColor(Color.black);

		Rectangle rc = getBounds();
		g.drawRect(rc.x + 1, rc.y + 1, rc.width - 2, rc.height - 2);
	}
	public void start() {}
	public void stop() {}
	/**
	 * Shows the text in the browser's status line through the applet context.
	 */
	public void show_message(String s) {
		getAppletContext().showStatus(s);
	}
	/**
	 * Runs for Ok in auto mode. It sends query 10 for each selected activity, then one navigation
	 * request chosen from the option group. With no option chosen, it fetches the last guest key
	 * and opens the guest page at it.
	 */
	private void ActivityLoop() {
		int i;
		int nRow[];
		String temp = "";
		boolean bCont = true;

		// Rows marked "***" or "(full)" are skipped. The loop stops at the first row whose request fails.
		nRow = m_list1.getSelectedIndexes();
		for (i = 0; i < nRow.length && bCont; i++) {
			temp = m_list2.getItem(nRow[i]);
			if (temp.compareTo("***") != 0 && temp.compareTo("(full)") != 0)
				bCont = docall(10, temp);
		}
		if (m_check2.getState()) 
			docall(3, "");
		else if (m_check3.getState())
			docall(5, "");
		else if (m_check4.getState())
			docall(4, "");
		else {
			docall(11, "");		
			docall(2, "");
		}
	}
	/**
	 * Builds the URL for nQuery from the code base and a script path, then opens a connection.
	 * Queries 1 to 5 and 9 only show the URL in a frame. The others read the reply line by line
	 * into fields. It returns false after a bad URL, a connection, stream or read error, or a
	 * reply line starting with '*'. The error text goes to the status line and standard output.
	 */
	private boolean docall(int nQuery, String temp) {
		String value,  prompt;
		prompt = "";
		String temp2 = getCodeBase().toString();

		// Query 3 and query 13 each use their own script; every other query uses the third path.
		if (nQuery == 3)
			temp2 = temp2 + "../../scripts/mill/millid.dll?";
		else if (nQuery == 13)
			temp2 = temp2 + "../../scripts/mill/Millmoon.dll?";			
		else
			temp2 = temp2 + "../../scripts/mill/millevt.dll?";
		switch (nQuery) {
			case 0: {
				value = "";
				prompt = "GenEventFun--";
				value = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				temp2 = value + "&gfArg1=&gfArg2=&gfMode=2";
				break;
			}
			case 1: {
				value = "";
				prompt = "Form One--";
				// Nothing selected, or a marked row, sends no request; returning true still counts
				// as success.
				if (m_list1.getSelectedIndex() == -1)
					return true;
				temp = m_list2.getItem(m_list1.getSelectedIndex());
				temp = temp.trim();
				if (temp.compareTo("***") == 0) {
					m_label[6].setText("The Guest has already been added to the highlighted activity!");
					m_list1.requestFocus();
					return true;
				}
				if (temp.compareTo("(full)") == 0) {
					m_label[10].setText("The highlighted activity is full and cannot be assigned!");
					m_list1.requestFocus();
					return true;
				}
				// When the second character of m_csMode is 'x', foFile is "155" and the key gets
				// "--" plus m_csKey. For example, mode "1x", key "A12" and m_csKey "K9" give
				// foKey=A12--K9 and foSpecial=1x. A mode of one character or less gives "153".
				if (m_csMode.length() > 1) {
					if (m_csMode.charAt(1) == 'x') {
						value = "155";
						temp = temp + "--" + m_csKey;
					}
				} else {
					value = "153";
				}
				value = temp2 + "FormOne?foLogin=" + m_csLogin + "&foFile=" + value + "&foMode=";
				// m_check6 picks foMode -6 rather than -2.
				if (m_check6.getState())
					temp2 = value + "-6&foKey=" + temp;
				else
					temp2 = value + "-2&foKey=" + temp;				
				if (m_csMode.length() > 1)
					temp2 += "&foSpecial=" + m_csMode;
				break;
			}
			case 2: { // Goto Guest
				value = "";
				prompt = "Goto Guest--";
				value = temp2 + "PageTwo?ptLogin=" + m_csLogin + "&ptDisplay=54&ptArg=&ptTrailer=";
				// The key fetched by query 11 is added as a "#54" anchor so the page opens at that
				// guest.
				if (m_csLastKey.length() > 0) {
					value += "#54" + m_csLastKey;
				}
				temp2 = value;
				break;
			}
			case 3: { // Create a new ID
				value = "";
				prompt = "Registration Create--";
				value = temp2 + "NextID?User=" + m_csLogin + "&File=54&nameid=NEWNAME&addrcity=&addrstate=&coreprefyr=";
				temp2 = value;
				break;
			}
			case 4:  // Goto Guest Create
				value = "";
				prompt = "Guest Create--";
				temp2 = temp2 + "PageTwo?ptLogin=" + m_csLogin + "&ptDisplay=2101&ptArg=21&ptTrailer=3";
				break;

			case 5:
				value = "";
				prompt = "Fee Create--";
				temp2 = temp2 + "FormOne?foLogin=" + m_csLogin + "&foFile=60&foMode=-2&foKey=0";
				break;

			case 6: { // Check attendance table for key
				value = "";
				// Only the part of m_csKey before the first '=' is sent. For example, "K9=3" sends
				// "K9", and a key without '=' is sent whole.
				int i = m_csKey.indexOf("=");
				if (i == -1)
					i = m_csKey.length();
				String key = m_csKey.substring(0, i);
				key.trim();
				prompt = "GenEventFun--";
				value = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				value = value + "&gfArg1=" + key + "&gfArg2=" + temp;
				temp2 = value + "&gfMode=4";
				break;
			}
			case 7: { // Get AutoActivity state
				value = "";
				prompt = "GenEventFun--";
				value = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				value = value + "&gfArg1=&gfArg2=";
				temp2 = value + "&gfMode=5";
				break;
			}
			case 8: { // Set the m_nAutoActivity State
				value = "";
				prompt = "GenEventFun--";
				value = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				value = value + "&gfArg1=" + m_nAutoActivity + "&gfArg2=";
				temp2 = value + "&gfMode=6";
				break;
			}
			case 9: { // Reload through JavaOne
				value = "";
				prompt = "Java One--";
				value = temp2 + "JavaOne?joLogin=" + m_csLogin + "&joFile=&joMode=";
				// joMode is "1" when m_csKey contains '=' and "1x" when it does not.
				if (m_csKey.indexOf("=") > -1)
					value += "1";
				else
					value += "1x";
				value += "&joArg=" + m_csKey;
				temp2 = value;
				break;
			}
			case 10: { // Activity Loop
				value = "";
				temp = temp.trim();
				String key = temp;
				// Follows the same mode and key rule as query 1. Query 10's reply lines are read
				// but not stored; only the success result matters to ActivityLoop.
				if (m_csMode.length() > 1) {
					if (m_csMode.charAt(1) == 'x') {
						value = "155";
						key = key + "--" + m_csKey;
					}
				} else {
					value = "153";
				}
				prompt = "Activity Loop--";
				String query = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				query = query + "&gfArg1=" + value + "&gfArg2=" + key;
				temp2 = query + "&gfMode=7";
				break;
			}
			case 11: { // Get the last guest number for Goto
				value = "";
				prompt = "LastKey--";
				value = temp2 + "GenEventFun?gfLogin=" + m_csLogin;
				value = value + "&gfArg1=&gfArg2=";
				temp2 = value + "&gfMode=12";
				break;
			}
			case 13: { // Get Activity Availability Status
				value = "";
				prompt = "CheckData--";
				temp2 = temp2 + "CheckData?User=" + m_csLogin + "&Type=A&Data=" + temp;
				break;
			}
		}
		m_stringURL = "";
		m_stringURL = temp2;
		m_stringURL.trim();

		URL url;
		try {
			url = new URL(temp2);
		} 
		catch (MalformedURLException malformedurlexception) {
			show_message("URL Error: " + prompt + malformedurlexception);
			System.out.println("Event Activity Maint Error -- URL: " + prompt + malformedurlexception);
			return false;
		}
		URLConnection urlconnection;
		try {
			urlconnection = url.openConnection();
		} catch (IOException ioexception) {
			show_message("Connection Error: " + prompt + ioexception);
			System.out.println("Event Activity Maint Error -- openconnection: " + prompt + ioexception);
			return false;
		}
		// Caching is turned off so each reply reflects the current server data.
		urlconnection.setUseCaches(false);
		// Navigation queries never read the connection. The browser loads the URL into "header"
		// for query 4 and into "data" for the rest.
		if ((nQuery >= 1 && nQuery <= 5) || nQuery == 9) {
			if (nQuery == 4) getAppletContext().showDocument(url, "header");
			else getAppletContext().showDocument(url, "data");
			return true;
		}
		BufferedReader reader; // Open the URL for reading data.
		try {
			reader = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
		} catch (IOException ioexception) {
			show_message("Stream Error: " + prompt + ioexception);
			System.out.println("Event Activity Maint Error -- datainputstream: " + prompt + ioexception);
			return false;
		}
		// Reset for every reading query. Query 0 uses this count afterward to detect an empty
		// activity list.
		m_nRow = 0; // Keep reading data.
		do {
			try {
				value = reader.readLine();
			} catch (IOException ioexception) {
				try { reader.close(); } catch (IOException closeexception) {}
				show_message("readline Error: " + prompt + ioexception);
				System.out.println("Event Activity Maint Error -- readline: " + prompt + ioexception);
				return false;
			}
			if (value == null)
				break;
			// A line starting with '*' is taken as a server error and ends the call with false.
			// Lines handled before it, such as list rows already added by query 0, stay in place.
			if (value.length() > 0 && value.charAt(0) == '*') {
				try { reader.close(); } catch (IOException ioexception) {}
				show_message(value);
				System.out.println("Event Activity Maint Error -- ODBC error: " + prompt + value);
				return false;
			}

			// Counted before the empty-line test, so a reply made only of blank lines still counts
			// as rows.
			m_nRow++;
			int m = value.length();
			switch (nQuery) {
			// Only the first '<' splits the line. For example, "Golf Day<A12" gives the name "Golf
			// Day" and the key "A12". Any later '<' stays in the key, and a line without '<' gets
			// an empty key.
			case 0: // Activity list load: display text before '<', key after it
				if (m > 0) {
					int k = 0;
					String name = "";
					String key = "";
					for (int s = 0; s < m; s++) {
						char c = value.charAt(s);
						if (k == 0 && c == '<') {
							k = 1;
							continue;
						}
						if (k == 0)
							name += c;
						else
							key += c;
					}
					m_list1.add(name);
					m_list2.add(key);
				}
				break;
			case 6: // Check Attendance Table for Key
				// For queries 6, 11 and 13 each line overwrites the field, so the last line read
				// is what the caller sees.
				m_csAttendance = "";
				m_csAttendance = value;
				m_csAttendance = m_csAttendance.trim();
				break;
			case 7:
				// A reply starting with a digit is parsed as the mode, for example "1" gives auto
				// mode. Anything else, or no reply, leaves manual mode (0).
				if (m > 0 && Character.isDigit(value.charAt(0)))
					m_nAutoActivity = Integer.parseInt(value);
				else
					m_nAutoActivity = 0;					
				m_nAutoActivitySave = m_nAutoActivity;
				break;

			case 11:
				m_csLastKey = "";
				if (m > 0 && value.charAt(0) != '*') {
					m_csLastKey = value;
					m_csLastKey = m_csLastKey.trim();
				}
				break;
			case 13: // Check Activity for Available Space
				m_csAvailability = "";
				m_csAvailability = value;
				m_csAvailability = m_csAvailability.trim();
				break;
			}
		} while (true);
		try { reader.close(); } catch (IOException ioexception) {}
		if (nQuery == 0) {
			if (m_nRow == 0) {
				// The placeholder goes into m_list1 only, so m_list2 stays empty. The marking loop
				// and ChangeDirections therefore see zero activities.
				m_list1.add("No Activities exist for this Event.");
				m_list1.setEnabled(false);
			}
		} else if (nQuery == 6) {
			m_list1.requestFocus();
		}
		return true;
	}
	/**
	 * On a change of list selection, restores the legend lines that query 1's warnings may have
	 * replaced, or clears them when no row is marked. The event then goes to the superclass's
	 * processEvent.
	 */
	public boolean handleEvent(AWTEvent event) {
		if (event.getID() == ItemEvent.ITEM_STATE_CHANGED && event.getSource() == m_list1) {
			if (!m_bStars) {
				m_label[6].setText("");
			} else {
				m_label[6].setText(" ***   Indicates this Activity has already been assigned.");
			}
			if (!m_bFull) {
				m_label[10].setText("");
			} else {
				m_label[10].setText("(full) Indicates this Activity is full and cannot be assigned.");
			}
		}
		super.processEvent(event);
		return true;
	}
	public boolean action(Event event, Object obj) {
		if (event.target == m_b[0] || event.target == m_b[1]) {
			// While a mode change is unsaved, either button stores the new mode (query 8) and
			// reloads the page through query 9.
			if (m_nAutoActivity != m_nAutoActivitySave) {  // Set Auto Activity for this Event
				docall(8, "");
				docall(9, "");
			} else {
				// Cancel is tested before the options, so the later branches run only for Ok in
				// manual mode. An option wins over m_check1, and a single-activity form (query 1)
				// is the last choice.
				if (event.target == m_b[0] && m_nAutoActivity == 1) 
					ActivityLoop();
				else if (event.target == m_b[1]) 
					docall(2, "");
				else if (m_check2.getState()) 
					docall(3, "");
				else if (m_check3.getState()) 
					docall(5, "");
				else if (m_check4.getState()) 
					docall(4, "");
				else if (m_check1.getState()) {
					docall(11, "");		
					docall(2, "");
				}
				else if (event.target == m_b[0]) 
					docall(1, "");
			}
		} else if (event.target == m_check1) {
			// Ticking "list complete" clears every selection and opens the three options, with the
			// fee option reset. Unticking locks them again.
			if (m_check1.getState()) {
				int nCount = m_list1.getItemCount();
				for (int i = 0; i < nCount; i++)
					m_list1.deselect(i);
				m_check2.setEnabled(true);
				m_check3.setEnabled(true);
				m_check4.setEnabled(true);
				m_check3.setState(false);				
			} else {
				m_check2.setEnabled(false);
				m_check3.setEnabled(false);
				m_check4.setEnabled(false);
			}
		} else if (event.target == m_check5) {
			// Toggling back to the saved mode makes the two mode fields equal again, so
			// ChangeDirections restores the normal directions.
			if (m_check5.getState())
				m_nAutoActivity = 1;
			else
				m_nAutoActivity = 0;
			ChangeDirections(m_check5.getState());
		}
		return true;
	}
}
