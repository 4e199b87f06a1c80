// Stand-in for the Nokia sound API's listener (phone sound device): told when a sound's state
// changes.
package com.nokia.mid.sound;

public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
