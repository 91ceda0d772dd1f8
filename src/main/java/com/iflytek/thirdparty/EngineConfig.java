/*
 * Keeps engine parameters in a ParamBundle that setParam and setParams change and getParam reads;
 * selectEngineMode combines them with global engine settings and native library state to choose an
 * engine.
 */
package com.iflytek.thirdparty;

import android.text.TextUtils;

import com.iflytek.msc.MSC;

public abstract class EngineConfig 
{
	protected ParamBundle params = new ParamBundle();

	protected EngineMode selectEngineMode(String type, com.iflytek.speech.SpeechEngineInfo engineInfo)
	{
		//首先获取参数中设置的引擎模式
		EngineMode mode;
		String strMode = getParam("engine_mode");
		if("msc".equals(strMode))
		{
			mode = EngineMode.MSC;
		}
		else if("plus".equals(strMode))
		{
			mode = EngineMode.PLUS;
		}
		else
		{
			com.iflytek.cloud.EngineSettings ttsConfig = com.iflytek.cloud.EngineSettings.getInstance();
			// Without a global settings instance the mode falls back to MSC.
			if(ttsConfig == null)
				mode = EngineMode.MSC;
			else if(ttsConfig.getEngineMode()!=EngineMode.AUTO)
				mode = ttsConfig.getEngineMode();
			else
			{
				//如果模式是Auto
				if(!(MSC.isLoaded()))
					mode = EngineMode.PLUS;
				else
				{
					String engineType = getParam("engine_type");
					// With MSC loaded, local picks PLUS; mix picks PLUS only for a local engine,
					// so null engineInfo gives MSC.
					if("local".equals(engineType))
						mode = EngineMode.PLUS;
					else if("mix".equals(engineType))
					{
						//本地混合模式，对于在线是云端的，本地是离线的，选择离线
						//其他的选择云端
						if(engineInfo!=null&&engineInfo.isLocal())
							mode = EngineMode.PLUS;
						else
							mode = EngineMode.MSC;
					}
					else
						mode = EngineMode.MSC;
				}
			}
		}
		
		return mode;
	}

	public String getParam(String key)
	{
		// The key params returns the whole bundle as text instead of one entry.
		if("params".equals(key))
			return params.toString();

		return params.getString(key);
	}

	public boolean setParams(ParamBundle params)
	{
		this.params = params.copy();
		return true;
	}

	public boolean setParam(String key, String value)
	{
		boolean result = true;
		if(TextUtils.isEmpty(key))
		{
			result = false;
		}
		else if(key.equals("params"))
		{
			// For params, an empty value clears every entry; otherwise the text is parsed into the
			// bundle.
			if(TextUtils.isEmpty(value))
				params.clear();
			else
				params.parse(value);
		}
		else
		{
			if(TextUtils.isEmpty(value))
			{
				// An empty value removes the key, and the result is whatever remove reports.
				result = params.remove(key);
			}
			else
				this.params.put(key, value);
		}

		return result;
	}

	public enum EngineMode{MSC, PLUS, AUTO};
}
