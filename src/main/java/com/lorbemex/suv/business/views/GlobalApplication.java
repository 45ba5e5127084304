/*
 * Application class extending FrontiaApplication; onCreate only runs the base class startup.
 */
package com.lorbemex.suv.business.views;

import com.baidu.frontia.FrontiaApplication;

public class GlobalApplication extends FrontiaApplication{
	
	private static GlobalApplication instance=new GlobalApplication();
	@Override
	public void onCreate() {
		super.onCreate();
	}


}
