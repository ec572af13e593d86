import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.microedition.media.Player;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The media player and the video stand-in, on a WAV, a MIDI and a 3GP file written for the test. */
public class MediaTest extends Shell {
	@BeforeClass
	public static void media() throws Exception {
		File media = new File(c, "media");
		media.mkdirs();
		// A 440 Hz tone: four seconds of it in tone.wav, a minute in beep.wav.
		byte[] tone = new byte[8000 * 60];
		for (int i = 0; i < tone.length; i++) {
			// Amplitude 60 keeps the signed 8-bit samples inside -128..127.
			tone[i] = (byte) (60 * Math.sin(i * 2 * Math.PI * 440 / 8000));
		}
		// 8 kHz, 8-bit, mono, signed, little-endian.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		// Only 8000 * 4 frames are written: 4 s, the 4000000 µs media time checked below.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, 8000 * 4),
				AudioFileFormat.Type.WAVE, new File(media, "tone.wav"));
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, tone.length),
				AudioFileFormat.Type.WAVE, new File(media, "beep.wav"));
		// Eight quarter notes at 120 beats a minute.
		Sequence song = new Sequence(Sequence.PPQ, 24);
		Track track = song.createTrack();
		for (int i = 0; i < 8; i++) {
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 90), i * 24));
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), i * 24 + 23));
		}
		MidiSystem.write(song, 0, new File(media, "song.mid"));
		// Only the AMR magic line and no audio, so loading fails.
		write(new File(media, "voice.amr"), "#!AMR\n".getBytes());
		// An MP4 header: ftyp, then moov with a version 0 mvhd of 1500 units at 1000 a second.
		ByteArrayOutputStream clip = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(clip);
		// ftyp box: 4 size + 4 type + 4 brand + 4 minor version = 16.
		out.writeInt(16);
		out.writeBytes("ftyp3gp4");
		out.writeInt(0);
		// moov size = its 8-byte header + the 108-byte mvhd.
		out.writeInt(8 + 108);
		out.writeBytes("moov");
		// 8 header + version/flags, creation, modification, timescale and duration at 4 each + 80
		// = 108.
		out.writeInt(108);
		out.writeBytes("mvhd");
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		// Timescale 1000 and duration 1500 give the 1.5 s the video test waits for.
		out.writeInt(1000);
		out.writeInt(1500);
		out.write(new byte[80]);
		write(new File(media, "clip.3gp"), clip.toByteArray());
	}

	@Before
	public void open() throws Exception {
		myComputer();
		enter("c:/media/", "c:/", "media/");
	}

	static void play(String name) throws Exception {
		click(50, row(name));
		// Window 1 is the media player.
		until(() -> M.activewindow == 1 && M.wmpfilename.equals(name), 10);
	}

	/** The loaded MIDI player is started and its media time goes on. */
	static void playing() throws Exception {
		Player player = Lib_mmapi.player;
		until(() -> player.getState() == Player.STARTED, 10);
		long time = player.getMediaTime();
		// A rising media time shows real playback, not only the STARTED state.
		until(() -> player.getMediaTime() > time, 10);
	}

	@Test
	public void midiPlaysStopsPlaysAgainMinimizesAndCloses() throws Exception {
		play("song.mid");
		assertEquals(-1, M.wmpisactive);
		playing();
		// (25, H - 26) stops: back to PREFETCHED with the time held. (10, H - 26) plays again.
		click(25, H - 26);
		assertEquals(Player.PREFETCHED, Lib_mmapi.player.getState());
		long time = Lib_mmapi.player.getMediaTime();
		Thread.sleep(300);
		assertEquals(time, Lib_mmapi.player.getMediaTime());
		click(10, H - 26);
		playing();
		// (W - 37, 5) minimizes and (100, H - 8) on the taskbar restores. Playback goes on in
		// between.
		click(W - 37, 5);
		assertEquals(0, M.activewindow);
		playing();
		click(100, H - 8);
		assertEquals(1, M.activewindow);
		// (W - 10, 5) closes the window and stops the player.
		click(W - 10, 5);
		assertEquals(0, M.wmpisactive);
		assertEquals(Player.PREFETCHED, Lib_mmapi.player.getState());
	}

	@Test
	public void aSecondFileStopsTheFirstAndPlays() throws Exception {
		play("song.mid");
		Player first = Lib_mmapi.player;
		playing();
		// Back to My Computer (window 4) without closing the player, so the next file replaces a
		// playing one.
		M.activewindow = 4;
		// The null speaker takes a whole WAV at once, so its media time is at the end at once.
		play("tone.wav");
		assertNotEquals(Player.STARTED, first.getState());
		// media is 1 after a load and 0 after a failed one.
		assertEquals(1, M.media);
		until(() -> Lib_mmapi.player.getMediaTime() == 4000000, 10);
		click(W - 10, 5);
	}

	/**
	 * The emulator closes a WAV player itself when its line stops, so stopping it and closing it
	 * again at once must not break the loading of every later file.
	 */
	@Test
	public void filesOpenedWhileAWavPlaysLoadAndPlay() throws Exception {
		for (int round = 0; round < 20; round++) {
			play(round % 2 == 0 ? "tone.wav" : "beep.wav");
			// The My Computer taskbar button, reached while the WAV still plays.
			click(67, H - 8);
		}
		play("song.mid");
		playing();
		click(W - 10, 5);
	}

	@Test
	public void anAmrOrAMissingFileOpensThePlayerAndItsLoadingFails() throws Exception {
		play("voice.amr");
		assertEquals(0, M.media);
		M.activewindow = 4;
		File gone = new File(c, "media/gone.wav");
		write(gone, new byte[1]);
		// Listed by a refresh, then deleted before the click, so opening it fails.
		click(W - 7, 25);
		at(50, row("gone.wav"));
		gone.delete();
		hold(FIRE);
		until(() -> M.wmpfilename.equals("gone.wav"), 10);
		assertEquals(0, M.media);
		click(W - 10, 5);
	}

	@Test
	public void videoShowsItsAreaForTheDurationInItsHeader() throws Exception {
		at(50, row("clip.3gp"));
		long begin = System.currentTimeMillis();
		hold(FIRE);
		// The video area is black at the centre while it is shown.
		shows(W / 2, H / 2, 0);
		until(() -> M.keycode == 0, 10);
		long shown = System.currentTimeMillis() - begin;
		// The 1500 ms duration is the lower bound. 3000 ms leaves slack.
		assertTrue(shown >= 1500 && shown < 3000);
		assertEquals(1500, Lib_videocnv.get_duration());
	}
}
