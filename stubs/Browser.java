// Browser stand-in: hosts the applet as a browser's Java plug-in would, and nothing more of a
// browser. It shows EventActivityList in a window, answers its parameters and code base, and prints
// the status line and each page that a real browser would load into a frame.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Browser extends Frame implements AppletStub, AppletContext {
	final EventActivityList applet = new EventActivityList();
	final Map<String, String> params = new HashMap<>();
	final List<String> shown = new ArrayList<>();
	String status = "";

	// Each argument is name=value: codebase, csLogin, csKey, csMode, background.
	public Browser(String... args) {
		super("EventActivityList");
		for (String arg : args) {
			int i = arg.indexOf('=');
			params.put(arg.substring(0, i), arg.substring(i + 1));
		}
		System.out.println(applet.getAppletInfo());
		for (String[] info : applet.getParameterInfo())
			System.out.println(String.join("\t", info));
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(580, 390));
		add(applet);
		pack();
		setVisible(true);
		applet.init();
		applet.start();
		validate();
	}
	public static void main(String[] args) {
		new Browser(args);
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() {
		try {
			return new URL(params.get("codebase"));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(List.of(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + target + ": " + url);
		shown.add(target + " " + url);
	}
	public void showStatus(String status) {
		System.out.println("status: " + status);
		this.status = status;
	}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
