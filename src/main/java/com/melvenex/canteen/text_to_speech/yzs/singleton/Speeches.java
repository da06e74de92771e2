/*
 * Provides one process-wide text-to-speech object that forwards every call to whichever engine is
 * current. It starts with a stub that ignores all calls. init asks for phone-state and storage
 * permissions; once they are granted it swaps in a YzsTextToSpeech with the chosen voice, while a
 * denial or cancel sets the stub again. Calls made before the permission result arrives do
 * nothing.
 */
package com.melvenex.canteen.text_to_speech.yzs.singleton;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.text_to_speech.PLAY_MODE;
import com.melvenex.canteen.text_to_speech.Speed;
import com.melvenex.canteen.text_to_speech.TextToSpeech;
import com.melvenex.canteen.text_to_speech.yzs.Voice;
import com.melvenex.canteen.text_to_speech.yzs.YzsTextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class Speeches implements TextToSpeech {

    private static final Speeches ourInstance = new Speeches();

    public static Speeches getInstance() {
        return ourInstance;
    }

    private Speeches() {

    }


    /**
     * Replaced from the permission callbacks; play, stop and setSpeed use whatever engine this
     * holds at the moment of the call.
     */
    private TextToSpeech textToSpeech = new StubTextToSpeech();

    /**
     * Same as the two-argument init, using the LIN_ZHI_LING voice.
     */
    public void init(final Context context){
        String[] requeripermission;
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.READ_PHONE_STATE);
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // READ_EXTERNAL_STORAGE is requested only on API level 16 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        requeripermission = permission.toArray(new String[permission.size()]);
        getPermission(context, requeripermission, Voice.LIN_ZHI_LING);
    }


    public void init(final Context context, final Voice voice){
        String[] requeripermission;
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.READ_PHONE_STATE);
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        requeripermission = permission.toArray(new String[permission.size()]);
        getPermission(context, requeripermission, voice);

    }

    @Override
    public void stop() {
        textToSpeech.stop();
    }

    @Override
    public void play(String text) {
        textToSpeech.play(text);
    }

    @Override
    public void play(String text, PLAY_MODE playMode) {
        textToSpeech.play(text,playMode);
    }

    @Override
    public void setSpeed(Speed speed) {
        textToSpeech.setSpeed(speed);
    }

    /**
     * Each result replaces the current engine, so the voice from the latest init whose permissions
     * come back is the one that plays. The context is kept by the callback until that result
     * arrives.
     */
    public void getPermission(final Context context, String[] permissions, final Voice voice){
        Permissions.getInstance().requestPermissions(permissions, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissionsGranted) {
                textToSpeech = new YzsTextToSpeech(context,voice);
            }

            @Override
            public void onDenied(String[] permissionsDenied) {
                textToSpeech = new StubTextToSpeech();
            }

            @Override
            public void onCanceled() {
                textToSpeech = new StubTextToSpeech();
            }
        });
    }

}
