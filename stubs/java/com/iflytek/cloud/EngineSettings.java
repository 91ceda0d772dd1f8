/* Stand-in for the iFlytek speech SDK's EngineSettings: one instance, engine mode AUTO. */
package com.iflytek.cloud;

import com.iflytek.thirdparty.EngineConfig;

public class EngineSettings {
    private static final EngineSettings INSTANCE = new EngineSettings();

    private EngineSettings() {
    }

    public static EngineSettings getInstance() {
        return INSTANCE;
    }

    public EngineConfig.EngineMode getEngineMode() {
        return EngineConfig.EngineMode.AUTO;
    }
}
