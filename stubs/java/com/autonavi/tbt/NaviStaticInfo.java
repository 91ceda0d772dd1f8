/* Stand-in for the AMap navigation SDK's com.autonavi.tbt.NaviStaticInfo: only named in listener signatures. */
package com.autonavi.tbt;

public class NaviStaticInfo {
}
