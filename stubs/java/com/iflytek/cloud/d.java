/*
 * Stand-in for the iFlytek speech SDK's error type com.iflytek.cloud.d (name kept): only the type
 * of j.onCompleted's parameter, which the stand-in synthesizer passes as null (no error).
 */
package com.iflytek.cloud;

public class d {
}
