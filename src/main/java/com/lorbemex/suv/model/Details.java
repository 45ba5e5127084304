/*
 * Bean holding strings for a version name, a version code, a URL and three description variants.
 * Every field starts null and changes only through its setter. The getters return the same
 * references, with no parsing or checks.
 */
package com.lorbemex.suv.model;

//具体信息
public final class Details
{

	private String version;
	private String versionCode;
	private String url;
	private String descriptionCn;
	private String descriptionEn;
	private String descriptionTr;
	
	public final String getVersionCode() 
	{
		return versionCode;
	}
	
	public final String getVersion()
	{
		return version;
	}
	
	public final void setVersion(String version)
	{
		this.version = version;
	}
	
	public final String getUrl()
	{
		return url;
	}
	
	public final void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}
	
	public final String getDescriptionCn() 
	{
		return descriptionCn;
	}
	
	public final void setUrl(String url)
	{
		this.url = url; 
	}
	
	public final String getDescriptionEn()
	{
		return descriptionEn;
	}
	
	public final void setDescriptionCn(String descriptionCn)
	{
		this.descriptionCn = descriptionCn;
	}
	
	public final String getDescriptionTr()
	{
		return descriptionTr;
	}
	
	public final void setDescriptionEn(String descriptionEn)
	{
		this.descriptionEn = descriptionEn;
	}
	
	public final void setDescriptionTr(String descriptionTr)
	{
		this.descriptionTr =descriptionTr;
	}

	
}
