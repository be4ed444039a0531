/*
 * Plays MIDI music through MMAPI players loaded from the /mid/ resource folder. The constructor
 * creates, realizes and prefetches one player per file and sets the first to loop forever. play
 * relies on those players: it first stops every other player, then restarts the requested one from
 * its beginning only when it is not already playing. A loading failure is printed and the loop
 * moves on; failures in play and stop are ignored.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager
{
  static String[] midiFiles = {"menu.mid"};
  static String[] mimeTypes = {"audio/midi"};
  private static Player[] midiPlayers = new Player[1];
  /**
   * play does nothing unless this is 0; it is separate from GameCanvas.soundOff.
   */
  static int muted = 0;
  static int lastPlayed = 0;

  public SoundManager()
  {
    for (int i = 0; i < midiPlayers.length; i++)
    {
      InputStream inputStream = getClass().getResourceAsStream("/mid/" + midiFiles[i]);
      try
      {
        midiPlayers[i] = Manager.createPlayer(inputStream, mimeTypes[i]);
        midiPlayers[i].realize();
        midiPlayers[i].prefetch();
        if (i == 0) {
          midiPlayers[i].setLoopCount(-1);
        } else if (i == 1) {
          midiPlayers[i].setLoopCount(1);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void play(int index)
  {
    if (muted == 0) {
      stopOthers(index);
      try
      {
        if (midiPlayers[index].getState() != Player.STARTED)
        {
          // Rewinding to 0 makes a stopped track begin again from its start instead of resuming.
          midiPlayers[index].setMediaTime(0L);
          midiPlayers[index].start();
        }
      }
      catch (MediaException e) {
        return;
      } catch (Exception e) {
      }
    }
  }

  public static final void stop(int index)
  {
    try
    {
      if (midiPlayers[index] != null) midiPlayers[index].stop();
      return;
    } catch (MediaException e) {
    }
  }

  public static final void stopOthers(int index)
  {
    for (int i = 0; i < midiPlayers.length; i++)
    {
      if (i == index) {
        continue;
      }
      try
      {
        if (midiPlayers[i] != null) midiPlayers[i].stop();
      } catch (MediaException e) {
      }
    }
  }

  public static final void stopAll()
  {
    for (int i = 0; i < midiPlayers.length; i++) {
      try
      {
        if (midiPlayers[i] != null) midiPlayers[i].stop();
      } catch (MediaException e) {
      }
    }
  }

  public static final void closeAll()
  {
    for (int i = 0; i < midiPlayers.length; i++) {
      if (midiPlayers[i] != null) midiPlayers[i].close();
    }
  }
}
