// Stand-in for RongCloud IMKit's RongExtension (not served here): the input bar of a conversation —
// text input, the hidden send/voice/plugin toggles the app's own buttons click, and the plugin board.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private final LinearLayout pluginBoard;
    private final TextView voiceHint;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.rc_ext_bar, this);
        input = findViewById(R.id.rc_edit_text);
        pluginBoard = findViewById(R.id.rc_plugin_board);
        voiceHint = findViewById(R.id.rc_voice_hint);
        findViewById(R.id.rc_send_toggle).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                input.setText(null);
                send(TextMessage.obtain(text));
            }
        });
        // Tapping this toggle starts recording and tapping it again sends; IMKit's input bar
        // records only while its voice button is held down.
        findViewById(R.id.rc_voice_toggle).setOnClickListener(v -> {
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            if (pluginBoard.getVisibility() == VISIBLE) {
                collapseExtension();
            } else {
                showPluginBoard();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (conversationType == Conversation.ConversationType.GROUP && count > 0 && s.charAt(start + count - 1) == '@') {
                    RongMentionManager.getInstance().onMentionTyped(RongExtension.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Set by the conversation fragment that holds this bar. */
    public void setConversation(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return input;
    }

    /** Hides the plugin board. */
    public void collapseExtension() {
        pluginBoard.setVisibility(GONE);
    }

    /** Hands an activity result of the fragment to the plugins of the board. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Sends a content to this bar's conversation. */
    public void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    private void showPluginBoard() {
        pluginBoard.removeAllViews();
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        for (IPluginModule plugin : plugins) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            item.setOnClickListener(v -> plugin.onClick(fragment, this));
            pluginBoard.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pluginBoard.setVisibility(VISIBLE);
    }

    /** First tap of the voice toggle records, the second sends what was recorded. */
    private void startRecording() {
        voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFile.getPath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        recordStart = System.currentTimeMillis();
        voiceHint.setVisibility(VISIBLE);
    }

    private void stopRecording() {
        voiceHint.setVisibility(GONE);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (recorded) {
            // Elapsed milliseconds are rounded up to whole seconds, with at least one: 1,001 ms
            // gives (1001 + 999) / 1000 = 2, and 300 ms gives 1. A very short recording is still
            // sent here, while IMKit's recorder drops a recording that is too short and shows a
            // hint.
            int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart + 999) / 1000);
            send(VoiceMessage.obtain(Uri.fromFile(voiceFile), seconds));
        }
    }
}
