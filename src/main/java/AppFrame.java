/*
 * AWT window whose paint draws the fixed text GavaOne at pixel position 60,100.
 */
import java.awt.Frame;
import java.awt.Graphics;

class AppFrame extends Frame {
	public void paint(Graphics g) {
		g.drawString("GavaOne", 60, 100);
	}
}
