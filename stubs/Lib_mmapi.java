import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// Replacement for the media library, through the emulator's players (javax.microedition.media).
// Each call returns 1 when it did its work and 0 when it failed.
public class Lib_mmapi {
	static Player player;

	public static String mp3file() {
		return "audio/mpeg";
	}

	public static String midifile() {
		return "audio/midi";
	}

	public static String wavefile() {
		return "audio/x-wav";
	}

	public static String amrfile() {
		return "audio/amr";
	}

	/**
	 * Replaces the loaded player with one for the file, of the type and at the volume given. A
	 * player that the emulator has closed already (a WAV player when it stops) is not closed again.
	 */
	public static int loadfilefs(String path, String type, int volume) {
		try {
			if (player != null && player.getState() != Player.CLOSED) {
				player.close();
			}
			player = null;
			player = Manager.createPlayer(Lib_jsr75i.open(path).openInputStream(), type);
			player.realize();
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int play() {
		try {
			player.start();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int pause() {
		try {
			player.stop();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
