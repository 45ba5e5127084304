/*
 * Reads a string from the application's manifest meta-data by key. It returns null when the
 * context or key is null, when the package or its meta-data is missing, or when the key has no
 * string value.
 */
package com.lorbemex.suv.d.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataReader {

	/**
	 * 从AndroidManifest.xml文件中读取metaData元素的数据。
	 * 
	 * 
	 * @param context
	 *            运行上下文环境。
	 * @param metaNode
	 *            要获取值的节点名称。
	 * @return 返回节点的值。
	 */
	public static String getMetaData(Context context, String metaNode) {
		String returnVal = null;
		if ((context != null) && (metaNode != null)) {
			try {
				ApplicationInfo ai = context
						.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (ai != null) {
					bundle = ai.metaData;
				}
				if (bundle != null) {
					// Bundle.getString returns null when the key is absent or its value is not a
					// String, such as an integer entry.
					returnVal = bundle.getString(metaNode);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return returnVal;
	}
}
