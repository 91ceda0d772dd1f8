/*
 * Callback delivering a speech result, or audio byte chunks with their lengths, info and id.
 */
package com.iflytek.thirdparty;

import java.util.ArrayList;

/**
 * 音频数据回调接口。
 */
public interface AudioDataListener
{
	void onResult(com.iflytek.cloud.SpeechResult result);
	void onAudioData(ArrayList<byte[]> audios, int data_len, int audio_len, int audio_info, String audio_id);
}
