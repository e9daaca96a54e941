/*
 * Shows an undecorated frame titled with the application name, centred on screen, with the given
 * icon, keeping its owner.
 */
package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

class SplashFrame2
		   extends JFrame
{
	final AppContext4 owner;

	SplashFrame2(AppContext4 owner, String appname, Image icon)
	{
		super(appname);

		this.owner = owner;

		setUndecorated(true);

		setVisible(true);

		setLocationRelativeTo(null);

		setIconImage(icon);

	}
}
