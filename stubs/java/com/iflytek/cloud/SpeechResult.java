/* Stand-in for the iFlytek speech SDK's SpeechResult: only named in AudioDataListener. */
package com.iflytek.cloud;

public class SpeechResult {
}
