/*
 * Stand-in for the iFlytek speech SDK's error type SpeechError: only the type of
 * SynthesizerListener.onCompleted's parameter, which the stand-in synthesizer passes as null
 * (no error).
 */
package com.iflytek.cloud;

public class SpeechError {
}
