/*
 * Shows a small Swing window where the user picks a studio mode and the beta and cloud flags, then
 * starts the application. Each click writes straight into static fields of SessionBehavior, so the
 * last choice made before Start is what the application sees. Start resolves the ini file path,
 * calls LyMain's startApplication with it, and then disposes the window. To find the ini path, the
 * code reads STUDIO_HOME_DIR from the studio ini under the parent of the working directory. If
 * that key is absent, it uses a per-id folder under the user home, and StudioInitializer completes
 * the install there.
 */
package eu.w4.ac;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.other.SessionBehavior.STUDIO_MODE;
import eu.w4.ac.install.StudioInitializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import leon.app.LyMain;
import leon.misc.LyString;

public class ACDevMain extends LyMain implements ActionListener
{
	/**
	 * Runs when the class loads, before main, so every StudioInitializer call made from this class
	 * sees this application name.
	 */
	static
	{
		StudioInitializer.APPLICATION_NAME = "application_composer";
	}

	public static String INI_FILE = "application_composer.ini";
	public static String DIR_NAME = ".application_composer";

	JFrame _frame = new JFrame("Choose AC Mode");

	public ACDevMain()
	{
		_frame.getContentPane().add(panelPrincipal(), BorderLayout.CENTER);
		_frame.pack();
		_frame.setVisible(true);
	}

	/**
	 * setSelected does not fire an action event, so MODE is set to BF here by hand to match the
	 * radio button that starts out selected.
	 */
	public Component panelPrincipal()
	{
		JRadioButton bfButton = new JRadioButton("Business First");
		bfButton.setMnemonic(KeyEvent.VK_B);
		// The mode action commands must equal STUDIO_MODE constant names, because actionPerformed
		// passes them to valueOf.
		bfButton.setActionCommand("BF");
		bfButton.setSelected(true);
		SessionBehavior.MODE = STUDIO_MODE.BF;

		JRadioButton freeButton = new JRadioButton("Leonardi Free");
		freeButton.setMnemonic(KeyEvent.VK_F);
		freeButton.setActionCommand("FREE");

		JRadioButton liteButton = new JRadioButton("Leonardi Lite");
		liteButton.setMnemonic(KeyEvent.VK_L);
		liteButton.setActionCommand("LITE");

		ButtonGroup group = new ButtonGroup();
		group.add(bfButton);
		group.add(freeButton);
		group.add(liteButton);

		JCheckBox betaMode = new JCheckBox("Activate Beta mode");
		betaMode.setActionCommand("beta");

		JCheckBox cloudMode = new JCheckBox("Activate Cloud mode");
		cloudMode.setActionCommand("cloud");
		cloudMode.setSelected(true);

		JButton validate = new JButton("Start");
		validate.setActionCommand("validate");

		bfButton.addActionListener(this);
		freeButton.addActionListener(this);
		liteButton.addActionListener(this);
		betaMode.addActionListener(this);
		cloudMode.addActionListener(this);
		validate.addActionListener(this);

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Six rows, one for each component added below, in the order they are added; the Lite
		// button is shown above Free.
		pane.setLayout(new GridLayout(6, 1, 2, 2));
		pane.add(bfButton);
		pane.add(liteButton);
		pane.add(freeButton);
		pane.add(cloudMode);
		pane.add(betaMode);
		pane.add(validate);

		return pane;
	}

	public static void main(String[] args)
	{
		// Set before the window is built, so it is in place before startApplication runs.
		System.setProperty("WF_JNI_MODE", "false");
		new ACDevMain();
	}
	
	/**
	 * Takes the parent of the working directory as the base, so "C:\work\studio\bin" becomes
	 * "C:/work/studio". If args holds two or more entries, args[1] is returned as is and no
	 * install step runs.
	 */
	public static String initAndGetIniFile(String id, String[] args)
	{
		String userDir = System.getProperty("user.dir");
		int pos = userDir.lastIndexOf(File.separator);
		// A separator at index 0, as in "/bin", leaves the path whole.
		if (pos > 0)
		{
			userDir = userDir.substring(0, pos);
		}
		userDir = LyString.replace(userDir, "\\", "/");
		File userDirFile = new File(userDir);

		String iniFile = null;
		if (args!=null && args.length>1)
		{
			iniFile = args[1];
		}
		else
		{
			String studioHomeDir = getPropertyValueFromIniFile(userDirFile.getAbsolutePath(), "STUDIO_HOME_DIR");
			String userHomeProp = System.getProperty("user.home");
			if (studioHomeDir==null)
			{
				// With user.home "/home/u" and id "eu.w4.ac", this gives
				// "/home/u/.application_composer/eu.w4.ac".
				studioHomeDir = userHomeProp +File.separator +DIR_NAME +File.separator +id;
			}
			// studio home dir can contain "$user.home$" => we want to address user home
			studioHomeDir = studioHomeDir.replace("$user.home$", userHomeProp);
			studioHomeDir = studioHomeDir.replace("\\\\",""+File.separatorChar);// doubled backslashes become the platform separator
			// A backslash before a space, as written in the ini file, is reduced to a plain space.
			studioHomeDir = studioHomeDir.replace("\\ "," ");

			File applicationHomeFile = new File(studioHomeDir);

			StudioInitializer initializer = new StudioInitializer(userDirFile.getAbsolutePath(), applicationHomeFile.getAbsolutePath(), false);
			initializer.completeInstall();

			iniFile = applicationHomeFile.getAbsolutePath() + File.separator + INI_FILE;
		}
		return iniFile;
	}

	/**
	 * Returns the text after "key=" on the first line that starts with it, untrimmed; for the line
	 * "STUDIO_HOME_DIR=/opt/s" it returns "/opt/s". Returns null if the file is missing, the key
	 * is absent, or reading fails.
	 */
	public static String getPropertyValueFromIniFile(String baseDirectory, String key)
	{
		String iniPath = StudioInitializer.getStudioIniPath(baseDirectory);
		File file = new File(iniPath);
		if (file!=null && file.exists())
		{
			key = key +"=";
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String txt = reader.readLine();
				while (txt!=null)
				{
					if (txt.startsWith(key))
					{
						reader.close();
						return txt.substring(key.length());
					}
					txt = reader.readLine();
				}
				reader.close();

			}
			catch (Exception e)
			{
				System.err.println(e.getMessage());
			}
		}
		else
		{
			return null;
		}
		return null;
	}

    @Override
    public void actionPerformed(ActionEvent e)
    {
    	String actionCommand = e.getActionCommand();

    	if ("validate".equals(actionCommand))
    	{
    		String id = "eu.w4.ac";
    		// With null args, the second-argument branch is skipped, so the path is always
    		// resolved and the install step always runs.
    		String iniFile = initAndGetIniFile(id, null);
    		startApplication(id, iniFile);
    		// The window is hidden and disposed only after startApplication has returned.
    		_frame.setVisible(false);
    		_frame.dispose();
    	}
    	else if ("beta".equals(actionCommand))
    	{
    		JCheckBox box = (JCheckBox) e.getSource();
    		SessionBehavior.BETA_STATUS = box.isSelected();
    	}
    	else if ("cloud".equals(actionCommand))
    	{
    		JCheckBox box = (JCheckBox) e.getSource();
    		SessionBehavior.CLOUD_STATUS = box.isSelected();
    	}
    	else
    	{
    		try
    		{
    			// Any other command is taken as a mode name; if valueOf rejects it, the mode falls
    			// back to BF.
    			SessionBehavior.MODE = STUDIO_MODE.valueOf(actionCommand);
    		}
    		catch (Throwable fnfe)
    		{
    			SessionBehavior.MODE = STUDIO_MODE.BF;
    		}
    	}
    }
}
