/*
 * Speaks navigation prompts aloud through the iFlytek speech synthesizer. A single shared instance
 * comes from getInstance, and init must run before anything is spoken, because it creates the
 * synthesizer and applies its parameters; until then startSpeaking and stopSpeaking do nothing. As
 * a navigation listener it reacts only to onGetNavigationText, passing the text to startSpeaking.
 * destroy stops and releases the synthesizer and clears the shared instance, so the next
 * getInstance builds a new one.
 */
package com.fennemex.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成管理类
 *
 */
public class TTSController implements AMapNaviListener {


    // 语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * Shared instance, created lazily by getInstance and reset to null by destroy.
     */
    private static TTSController ttsManager;
    private Context mContext;

    private TTSController(Context context) {
        // The application context is kept so the long-lived singleton holds no reference to a
        // short-lived Activity passed in.
        this.mContext = context.getApplicationContext();
    }

    public static TTSController getInstance(Context context) {
        // The context argument matters only on the first call; later calls return the existing
        // instance whatever context they pass.
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    // 初始化语音合成监听。
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("SHIXIN", "InitListener init() code = " + code);
            // A nonzero code means the synthesizer failed to initialise, and the raw code is shown
            // to the user in a toast.
            if (code != 0) {
                Toast.makeText(mContext, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            }

        }
    };


    public void init() {
        // 设置你申请的应用appid
        StringBuffer param = new StringBuffer();
        param.append("appid=" + "YOUR_APP_ID");
        // Order matters: the utility is registered with the app id before the synthesizer is
        // created, and parameters are applied only after mTts is assigned, since
        // initSpeechSynthesizer dereferences it.
        SpeechUtility.createUtility(mContext, param.toString());
        // 使用SpeechSynthesizer 进行语音合成.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);

        initSpeechSynthesizer();
    }

    public void startSpeaking(String text) {
        if (mTts != null) {
            // Each call passes a listener whose callbacks all have empty bodies, so start,
            // progress, completion and errors are not observed.
            mTts.startSpeaking(text, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {

                }

                @Override
                public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

                }

                @Override
                public void onSpeakPaused() {

                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int percent, int beginPos, int endPos) {

                }

                @Override
                public void onCompleted(SpeechError speechError) {

                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

                }
            });
        }
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    /**
     * Must run after createSynthesizer has assigned mTts; with mTts null the first setParameter
     * call throws.
     */
    private void initSpeechSynthesizer() {


        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        mTts.setParameter("speed", "50");
        //设置合成音调
        mTts.setParameter("pitch", "50");
        //设置合成音量
        mTts.setParameter("volume", "50");

        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "wav");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");

    }

    /**
     * Clears the singleton only when a synthesizer exists; if init was never called, the instance
     * is kept and getInstance keeps returning it.
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            ttsManager = null;
        }
    }

    /**
     * This and the following navigation callbacks are required by the listener interface and have
     * empty bodies; only onGetNavigationText produces speech.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int naviType) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // The prompt text goes straight to the synthesizer and the type argument is ignored, so
        // every kind of prompt is spoken the same way.
        startSpeaking(text);
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {

    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }
}
