/*
 * Stand-in for the phone's AMR sound device. MicroEmulator's own Manager plays no AMR, so this
 * class takes its place on the class path. createPlayer gives an AmrPlayer, which checks the data
 * and keeps the player states, but plays no sound: it prints a line for each start, stop, close
 * and level change instead.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = stream.read(buffer)) > 0) {
			data.write(buffer, 0, count);
		}
		return new AmrPlayer(data.toByteArray(), type);
	}
}
