/*
 * Paints logo.png centred on white and hands control back to the MScreen through goBack, after a
 * two-second sleep on its own thread or on the first key press, whichever comes first. The done
 * flag, tested and set under the lock, lets goBack run only once when both happen.
 */
package com.priterio;

import com.priterio.ui.MScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The logo: shown for 2 seconds or until a key, then the screen goes on */
public class Logo extends Canvas implements Runnable {

	private MScreen screen = null;

	private Image image = null;

	private boolean done = false;

	public Logo(MScreen s) {
		screen = s;
		try {
			// A missing or unreadable image leaves image null, so paint draws only the white
			// background.
			image = Image.createImage("/logo.png");
		} catch (Exception e) {
		}
		new Thread(this).start();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		// MScreen's stored size is used when positive; otherwise the canvas size centres the
		// image.
		int w = MScreen.screenW > 0 ? MScreen.screenW : getWidth();
		int h = MScreen.screenH > 0 ? MScreen.screenH : getHeight();
		if (image != null)
			g.drawImage(image, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected void keyPressed(int keyCode) {
		next();
	}

	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		next();
	}

	private void next() {
		synchronized (this) {
			if (done)
				return;
			done = true;
		}
		// goBack runs outside the lock, so the screen change does not hold this canvas's monitor.
		screen.goBack();
	}
}
