/* Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo: only named in listener signatures. */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
