package eu.w4.ae.view.swt.widgets;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * The class <code>Sleak</code> shows the graphic resources (colors, fonts, images, GCs...) that
 * a display created with tracking on holds, counted by type, so that leaks can be seen: "Snap"
 * takes the current objects as reference, and "Diff" counts only those allocated since.
 * <br>
 */
public class Sleak {

    /**
     * Version control.
     */
    public static final String __VERSION = "$Id: Sleak.java $";

    /** The display tracked, the current one. */
    protected Display _display;

    /** The window of the tool. */
    protected Shell _shell;

    /** The counts shown. */
    protected List _list;

    /** The objects at the last snap. */
    protected Object[] _snapObjects = new Object[0];

    public Sleak() {
        _display = Display.getCurrent();
    }

    /**
     * Opens the window of the tool, showing the counts of all the tracked objects.
     */
    public void open() {
        _shell = new Shell(_display);
        _shell.setText("Sleak");
        _shell.setLayout(new GridLayout(3, true));
        _list = new List(_shell, SWT.BORDER | SWT.V_SCROLL);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 3;
        data.heightHint = 300;
        data.widthHint = 250;
        _list.setLayoutData(data);
        addButton("Refresh", 0);
        addButton("Snap", 1);
        addButton("Diff", 2);
        refresh(false);
        _shell.pack();
        _shell.open();
    }

    protected void addButton(String text, final int action) {
        Button button = new Button(_shell, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (action == 1) {
                    _snapObjects = _display.getDeviceData().objects;
                }
                refresh(action == 2);
            }
        });
    }

    /**
     * Lists the count of the tracked objects by type, only the ones not in the last snap if
     * diff is set. A display without tracking has no objects.
     */
    protected void refresh(boolean diff) {
        DeviceData info = _display.getDeviceData();
        Object[] objects = info.objects == null ? new Object[0] : info.objects;
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        int total = 0;
        for (int i = 0; i < objects.length; i++) {
            if (diff && isInSnap(objects[i])) {
                continue;
            }
            String type = objects[i].getClass().getName();
            type = type.substring(type.lastIndexOf('.') + 1);
            Integer count = counts.get(type);
            counts.put(type, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
            total++;
        }
        _list.removeAll();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            _list.add(entry.getKey() + ": " + entry.getValue());
        }
        _list.add("Total: " + total);
    }

    protected boolean isInSnap(Object object) {
        for (int i = 0; i < _snapObjects.length; i++) {
            if (_snapObjects[i] == object) {
                return true;
            }
        }
        return false;
    }
}
