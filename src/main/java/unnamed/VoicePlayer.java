package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（整公里提醒），基于系统 TextToSpeech；引擎未就绪时先缓存最后一句，就绪后播报.
 */
public final class VoicePlayer implements TextToSpeech.OnInitListener {

    private static final String TAG = "VoicePlayer";

    private static VoicePlayer instance;

    private final TextToSpeech tts;
    private boolean ready;
    private String pending;

    private VoicePlayer(Context context) {
        tts = new TextToSpeech(context, this);
    }

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer(AppContextHolder.appContext());
        }
        return instance;
    }

    @Override
    public synchronized void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.getDefault());
            ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
            if (!ready) {
                ready = tts.setLanguage(Locale.CHINESE) >= TextToSpeech.LANG_AVAILABLE;
            }
        }
        Logger.info(TAG, "tts init status = " + status + ", ready = " + ready);
        if (ready && pending != null) {
            speak(pending);
            pending = null;
        }
    }

    /**
     * 播报一句话，打断正在播报的内容.
     */
    public synchronized void speak(String text) {
        if (!ready) {
            pending = text;
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "exercise");
    }
}
