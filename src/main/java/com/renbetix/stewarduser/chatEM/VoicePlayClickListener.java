/*
 * Audio goes to the loudspeaker or the call stream according to the SDK's speaker option.
 * isPlaying and currentPlayListener are static and shared by every listener, so any tap can stop
 * another message's playback. stopPlayVoice undoes playVoice on a second tap, on completion and on
 * failure: it releases the player, restores normal audio mode, clears the shared state and
 * refreshes the adapter.
 */
package com.renbetix.stewarduser.chatEM;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.renbetix.stewarduser.activity.ChatActivity;

import java.io.File;

/**
 * Plays a voice message on a tap, one at a time: a tap on the playing one stops it. While it
 * plays, the chat's playMsgId names the message.
 */
public class VoicePlayClickListener implements View.OnClickListener {
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;
    private final EMMessage message;
    private final BaseAdapter adapter;
    private final ChatActivity activity;
    private MediaPlayer mediaPlayer;

    public VoicePlayClickListener(EMMessage message, ImageView voiceIcon, TextView stat, BaseAdapter adapter, ChatActivity activity, String username) {
        this.message = message;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Computed before stopping, because stopPlayVoice clears activity.playMsgId and the
            // comparison would then always fail.
            boolean same = message.getMsgId().equals(activity.playMsgId);
            // isPlaying implies currentPlayListener was set in playVoice, so this stops whichever
            // listener started playback, which may belong to a different message.
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        File file = new File(((VoiceMessageBody) message.getBody()).getLocalUrl());
        // If the local voice file is missing, the tap does nothing beyond stopping any earlier
        // playback.
        if (file.exists()) {
            playVoice(file.getAbsolutePath());
        }
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        isPlaying = false;
        activity.playMsgId = null;
        adapter.notifyDataSetChanged();
    }

    private void playVoice(String path) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean speaker = EMChatManager.getInstance().getChatOptions().getUseSpeaker();
        // Without the speaker option, MODE_IN_COMMUNICATION with the speakerphone off sends audio
        // to the earpiece. The stream type below matches that mode.
        audioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // State is set only after prepare succeeds, so a bad file never leaves isPlaying true.
            isPlaying = true;
            currentPlayListener = this;
            activity.playMsgId = message.getMsgId();
            mediaPlayer.start();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayVoice();
        }
    }
}
