/*
 * Plays Nokia tone-format sound data once per play call; when looping is set, the listener replays
 * the sound each time it reports SOUND_STOPPED.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

class SoundPlayer implements SoundListener {
    private Sound sound;
    private boolean looping;
    
    SoundPlayer(byte[] data){
        sound = new Sound(data, Sound.FORMAT_TONE);
        sound.setSoundListener(this);
        looping = false;
    }
    
    public void release(){
        // Cleared first so the stop below cannot trigger a replay.
        looping = false;
        sound.stop();
        sound.release();
        sound = null;
    }
    
    
    public void play(){
        sound.play(1);
    }
    
    public void stop(){
        sound.stop();
    }
    
    public void setLooping(boolean looping){
        this.looping = looping;
    }
    
    public void soundStateChanged(Sound sound, int eventType){
        if(eventType == Sound.SOUND_STOPPED && looping){
            play();
        }
    }
}
