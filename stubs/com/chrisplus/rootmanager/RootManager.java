/*
 * Stand-in for the RootManager library (not served by any registry): asks the machine's su for
 * root. The su command is "su" on the PATH, or the file the system property "rootmanager.su" names.
 */
package com.chrisplus.rootmanager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RootManager {
	private static RootManager instance;

	public static synchronized RootManager getInstance() {
		if (instance == null) {
			instance = new RootManager();
		}
		return instance;
	}

	/**
	 * True when su runs "id" as uid 0.
	 */
	public boolean grantPermission() {
		String output = run("id");
		return output != null && output.contains("uid=0");
	}

	/**
	 * Runs the command through su; true when it exits with 0.
	 */
	public boolean runCommand(String command) {
		return run(command) != null;
	}

	/** The command's output, or null when su is missing or the command fails. */
	private String run(String command) {
		try {
			Process process = new ProcessBuilder(System.getProperty("rootmanager.su", "su"), "-c", command)
					.redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return process.waitFor() == 0 ? out.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
