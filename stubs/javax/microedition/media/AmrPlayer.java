/*
 * Stand-in for the phone's AMR player, made by the stand-in Manager beside it. It keeps the
 * MMAPI player states and events and its own VolumeControl, and prints what the phone would
 * play instead of playing it.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

class AmrPlayer extends BasicPlayer implements VolumeControl {

	private static final String HEADER = "#!AMR\n";

	private final int size;
	private final String type;
	private int level = 100;
	private boolean muted;
	private long mediaTime;
	private long startedAt;

	AmrPlayer(byte[] data, String type) throws MediaException {
		if (data.length < HEADER.length() || !new String(data, 0, HEADER.length()).equals(HEADER)) {
			throw new MediaException("not AMR data");
		}
		this.size = data.length;
		this.type = type;
	}

	private void checkOpen() {
		if (getState() == CLOSED) {
			throw new IllegalStateException("player closed");
		}
	}

	private void send(String event, Object data) {
		for (int i = 0; i < getListenersVector().size(); i++) {
			((PlayerListener) getListenersVector().elementAt(i)).playerUpdate(this, event, data);
		}
	}

	public void realize() {
		checkOpen();
		if (getState() == UNREALIZED) {
			setState(REALIZED);
		}
	}

	public void prefetch() {
		realize();
		if (getState() == REALIZED) {
			setState(PREFETCHED);
		}
	}

	/**
	 * Unlike a real MMAPI player, start here plays nothing and never sends END_OF_MEDIA, so the
	 * state stays STARTED until stop, deallocate or close.
	 */
	public void start() {
		prefetch();
		if (getState() == PREFETCHED) {
			setState(STARTED);
			startedAt = System.currentTimeMillis();
			System.out.println("AMR player: started " + size + " bytes of " + type + " at level " + level);
			send(PlayerListener.STARTED, new Long(mediaTime));
		}
	}

	public void stop() {
		checkOpen();
		if (getState() == STARTED) {
			mediaTime = getMediaTime();
			setState(PREFETCHED);
			System.out.println("AMR player: stopped at " + mediaTime / 1000 + " ms");
			send(PlayerListener.STOPPED, new Long(mediaTime));
		}
	}

	public void deallocate() {
		stop();
		if (getState() == PREFETCHED) {
			setState(REALIZED);
		}
	}

	/**
	 * A second close throws IllegalStateException in this stub, while MMAPI ignores close on a
	 * closed player.
	 */
	public void close() {
		checkOpen();
		setState(CLOSED);
		System.out.println("AMR player: closed");
		send(PlayerListener.CLOSED, null);
	}

	public long getMediaTime() {
		checkOpen();
		if (getState() == STARTED) {
			return mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
		}
		return mediaTime;
	}

	public String getContentType() {
		checkOpen();
		return type;
	}

	public Control getControl(String name) {
		checkOpen();
		if (getState() == UNREALIZED) {
			throw new IllegalStateException("player not realized");
		}
		if (name.equals("VolumeControl")) {
			return this;
		}
		return null;
	}

	public Control[] getControls() {
		return new Control[] { getControl("VolumeControl") };
	}

	public int setLevel(int newLevel) {
		newLevel = Math.max(0, Math.min(100, newLevel));
		if (newLevel != level) {
			level = newLevel;
			System.out.println("AMR player: level " + level);
		}
		return level;
	}

	public int getLevel() {
		return level;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}
}
