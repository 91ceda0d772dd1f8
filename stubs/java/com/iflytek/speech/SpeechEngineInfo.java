/* Stand-in for the iFlytek speech SDK's SpeechEngineInfo: no local engine here. */
package com.iflytek.speech;

public class SpeechEngineInfo {
    public boolean isLocal() {
        return false;
    }
}
