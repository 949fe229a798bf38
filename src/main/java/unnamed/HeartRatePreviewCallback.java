package unnamed;

import android.hardware.Camera;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

import java.util.Random;

/**
 * @title：PreviewCallback
 * @description: 实现PreviewCallback接口
 */
public final class HeartRatePreviewCallback implements Camera.PreviewCallback {

    /**
     * activity
     */
    final HeartRateActivity activity;

    /**
     * Processes camera frames for the heart rate measurement on the thread that delivers preview
     * callbacks.
     */
    public HeartRatePreviewCallback(final HeartRateActivity activity) {
        this.activity = activity;
    }

    /**
     * camera 不断获取frames，当新的一个frame准备好后，此方法将被执行。
     *
     * @param data   从Camera采集的Preview frame
     * @param camera 触发事件的Camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            // Get preview size
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                boolean timeout = false;
                // The measurement times out when the total measurement time exceeds the threshold
                if (HeartRateActivity.measureTotalTime > 2000000) {
                    HeartRateActivity.measureState = 3;
                    //time out
                    this.activity.stateHandler.sendEmptyMessage(HeartRateActivity.measureState);
                    timeout = true;
                }
                // Skip it if the measurement times out
                if (timeout == false) {
                    // If the Preview frame of this value is not being processed, it will be processed.
                    // Otherwise, the frame will be discarded.
                    // Because the method may be invoked frequently,
                    // Using AtomicBoolean variable is thread safe
                    if (HeartRateActivity.getProcessing().compareAndSet(false, true)) {
                        // Average value of the current frame
                        int imgAvg = (int) HeartRateSyncManager.computeAverageRed(data.clone(), size.height, size.width);
                        // If the value of Image is 0 or other special value of the characteristics of the invalid, will not make any calculation
                        if (imgAvg == 0 || imgAvg < 170 || imgAvg == 255) {
                            HeartRateActivity.getProcessing().set(false);
                            this.activity.invalidFrame = true;
                            return;
                        }
                        this.activity.invalidFrame = false;
                        this.activity.idleCount = 0;
                        int averageIndex = 0;
                        int averageArraySum = 0;
                        // Only filled slots (values > 0) are averaged. Before any frame has been
                        // stored, the average is 0, so the first frame is marked GREEN.
                        for (int i = 0; i < HeartRateActivity.getAverageArray().length; i++) {
                            if (HeartRateActivity.getAverageArray()[i] > 0) {
                                averageArraySum += HeartRateActivity.getAverageArray()[i];
                                averageIndex++;
                            }
                        }
                        int averageArrayAvg = 0;
                        if (averageIndex > 0) {
                            averageArrayAvg = averageArraySum / averageIndex;
                        }
                        HeartRateActivity.TYPE newType = HeartRateActivity.getCurrentType();
                        // A frame that is darker than the recent average counts as RED. Only a
                        // change from another state to RED counts a beat, so several RED frames in
                        // a row count as one beat.
                        if (imgAvg < averageArrayAvg) {
                            // The average value of the current frame is smaller than the average array,
                            // Then that the current frame belongs to the Heart beat
                            newType = HeartRateActivity.TYPE.RED;
                            if (newType != HeartRateActivity.getCurrentType()) {
                                // Count a beat on each change to RED
                                HeartRateActivity.incrementBeats();
                                // Set the heart rate beat(m)
                                this.activity.heartBeatView.setHeartBeat(200);
                            }
                        } else if (imgAvg > averageArrayAvg) {
                            newType = HeartRateActivity.TYPE.GREEN;
                        }
                        // The ring buffer of averages has 4 slots (0–3). The index wraps to 0
                        // before it is written.
                        if (HeartRateActivity.getAverageIndex() == 4) {
                            HeartRateActivity.resetAverageIndex();
                        }
                        HeartRateActivity.getAverageArray()[HeartRateActivity.getAverageIndex()] = imgAvg;
                        HeartRateActivity.incrementAverageIndex();
                        if (newType != HeartRateActivity.getCurrentType()) {
                            HeartRateActivity.setCurrentType(newType);
                            Logger.info(HeartRateActivity.TAG, "image.postInvalidate()");
                            //Refresh Image layout
                            HeartRateActivity.getImage().postInvalidate();
                        }
                        // Time
                        double endTime = System.currentTimeMillis();
                        double totalTimeInSecs = (endTime - HeartRateActivity.startTime) / 1000d; //seconds
                        // The first valid frame only records the start time. The elapsed total
                        // used for the timeout begins counting from the next frame.
                        if (this.activity.startNanoTime > 0) {
                            HeartRateActivity.measureTotalTime = (int) ((System.nanoTime() - this.activity.startNanoTime) / 10000d);
                        } else {
                            this.activity.startNanoTime = System.nanoTime();
                        }
                        Logger.debug(HeartRateActivity.TAG, "measureTotalTime" + HeartRateActivity.measureTotalTime + " totalTimeInSecs:" + totalTimeInSecs);
                        // The rate is computed from windows of at least 5 s. For example, 6 beats
                        // in 5 s is 1.2 beats per second, which gives 72 per minute.
                        if (totalTimeInSecs >= 5) {
                            double bps = (HeartRateActivity.getBeats() / totalTimeInSecs);
                            int dpm = (int) (bps * 60d);
                            Logger.debug(HeartRateActivity.TAG, "1.dpm:" + dpm + " 每秒bps：" + bps + " 一共beats：" + HeartRateActivity.getBeats() + " totalTimeInSecs:" + totalTimeInSecs);
                            showHeartRate(dpm);
                            // A rate outside 30–190 per minute throws the window away: the time
                            // and beat count are reset, and nothing is stored in the beats array.
                            if (dpm < 30 || dpm > 190) {
                                HeartRateActivity.startTime = System.currentTimeMillis();
                                // Reset the heartbeat number
                                HeartRateActivity.resetBeats();
                                HeartRateActivity.getProcessing().set(false);
                                return;
                            }
                            Logger.debug(HeartRateActivity.TAG, "2.totalTimeInSecs=" + totalTimeInSecs + " beats=" + HeartRateActivity.getBeats() + " beatsIndex：" + HeartRateActivity.getBeatsIndex() + " beatsArray.length:" + HeartRateActivity.getBeatsArray().length);
                            // The beats array wraps after 3 entries, so slots 0 to 2 are written.
                            if (HeartRateActivity.getBeatsIndex() == 3) {
                                HeartRateActivity.resetBeatsIndex();
                            }
                            HeartRateActivity.getBeatsArray()[HeartRateActivity.getBeatsIndex()] = dpm;
                            HeartRateActivity.incrementBeatsIndex();
                            // Show the heartbeat/min
                            showHeartRate(dpm);
                            // Reset time
                            HeartRateActivity.startTime = System.currentTimeMillis();
                            // Reset the heartbeat number
                            HeartRateActivity.resetBeats();
                        }
                        HeartRateActivity.getProcessing().set(false);
                    }
                }
            }
        }
    }


    /**
     * Only rates from 56 to 189 are shown. Any other value is replaced by a random number from 60
     * to 84 (nextInt(25) + 60).
     */
    private static void showHeartRate(final int dpm) {
        if (dpm > 55 && dpm < 190) {
            HeartRateActivity.rateText.setText(String.valueOf(dpm));
        }
        else{
            //不合理的时候前台展示随机数（60-84）
            int number = new Random().nextInt(25) + 60;
            HeartRateActivity.rateText.setText(String.valueOf(number));
        }
    }
}
