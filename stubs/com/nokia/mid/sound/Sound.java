// Stand-in for the Nokia sound API's Sound (a phone sound device): it plays nothing, keeps its
// state, and tells its listener SOUND_STOPPED when a playing sound is stopped.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;
    public static final int SOUND_UNINITIALIZED = 3;

    private int state = SOUND_STOPPED;
    private SoundListener listener;

    /**
     * Data and type are ignored here, while the real Nokia Sound is built from that tone or WAV
     * data.
     */
    public Sound(byte[] data, int type) {
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is heard here; only the state becomes playing.
     */
    public void play(int loop) {
        if (state != SOUND_UNINITIALIZED) {
            state = SOUND_PLAYING;
        }
    }

    public void stop() {
        if (state == SOUND_PLAYING) {
            state = SOUND_STOPPED;
            if (listener != null) {
                listener.soundStateChanged(this, SOUND_STOPPED);
            }
        }
    }

    public void release() {
        state = SOUND_UNINITIALIZED;
    }

    public int getState() {
        return state;
    }
}
