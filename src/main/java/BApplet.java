import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.List;

public class BApplet extends Applet {
	private static final long serialVersionUID = 1L;

	// A list's selections are handed on to handleEvent(AWTEvent). Buttons and checkboxes get no
	// listener, so AWT still delivers their clicks to action(Event, Object).
	public void addObject(Component component, int x, int y, int w, int h) {
		add(component);
		component.setBounds(x, y, w, h);
		if (component instanceof List)
			((List) component).addItemListener(event -> handleEvent(event));
	}
	public boolean handleEvent(AWTEvent event) {
		return false;
	}
	// For example, "FFFFFF" gives white.
	public Color stringToColor(String s) {
		return new Color(Integer.parseInt(s, 16));
	}
}
