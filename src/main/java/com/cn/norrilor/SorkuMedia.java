/*
 * MIDlet entry point that keeps a static reference to itself and, during construction, restores
 * the edition string and a saved user name and password into ComicGlobals. On start it shows the
 * game canvas. exitApp writes the credentials back to the same "phoneDB" record as one
 * comma-joined string, which is the format loadSettings splits. getInstance and openUrl read the
 * static field, so they depend on construction having run first.
 */
package com.cn.norrilor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;
import unnamed.RecordStorage;

public class SorkuMedia extends MIDlet {
	public static SorkuMedia instance = null;
	private static String parts[];
	private byte editionBytes[];
	private InputStream editionStream;

	public static final SorkuMedia getInstance() {
		return instance;
	}

	public SorkuMedia() {
		// Assigned first, so getInstance already returns this object while the constructor is
		// still loading settings.
		instance = this;
		loadSettings();
	}

	public final void showScreen(Displayable d) {
		Display.getDisplay(this).setCurrent(d);
	}

	public final void startApp() {
		showScreen(GameCanvas.getInstance());
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
	}

	public final void exitApp() {
		// Credentials are written only when both are set; otherwise nothing is stored here.
		if (ComicGlobals.currentUser != null && ComicGlobals.password != null) {
			RecordStorage settings = new RecordStorage("phoneDB");
			settings.writeString((new StringBuffer(String
					.valueOf(ComicGlobals.currentUser))).append(",")
					.append(ComicGlobals.password).toString());
		}
		instance.notifyDestroyed();
		// Cleared after notifyDestroyed, so getInstance returns null from then on.
		instance = null;
		return;
	}

	private void loadSettings() {
		RecordStorage settings = new RecordStorage("phoneDB");
		String data = settings.readString();
		// The edition is read on every start, before the early return taken for an empty record.
		loadEdition();
		// An empty record means no saved login. Otherwise it is split on commas, e.g. "u1,pw"
		// gives user "u1" and password "pw".
		if (data.length() < 1) {
			ComicGlobals.currentUser = null;
			ComicGlobals.password = null;
			return;
		} else {
			parts = ComicGlobals.splitString(data, ',');
			ComicGlobals.currentUser = parts[0];
			ComicGlobals.password = parts[1];
			return;
		}
	}

	private void loadEdition() {
		editionStream = getClass().getResourceAsStream("/edition.dat");
		// readEditionLine reads from editionStream, so the stream is opened before this call and
		// closed only after it.
		ComicGlobals.edition = readEditionLine();
		try {
			editionStream.close();
			editionStream = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return;
	}

	public final String readEditionLine() {
		editionBytes = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int byte1 = editionStream.read();
			// Copies bytes up to end of stream or the first LF (10) or CR (13), so only the first
			// line is kept, without its terminator.
			for (; byte1 != -1 && byte1 != 10 && byte1 != 13; byte1 = editionStream
					.read())
				bos.write(byte1);

			editionBytes = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String line = "";
		try {
			line = new String(editionBytes, 0, editionBytes.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * Open a URL in the device's web browser.
	 */
	public static final void openUrl(String url) {
		try {
			instance.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
